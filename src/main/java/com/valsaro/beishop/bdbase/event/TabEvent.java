package com.valsaro.beishop.bdbase.event;

/**
 * @Description: tab 事件
 */

public class TabEvent {
}
