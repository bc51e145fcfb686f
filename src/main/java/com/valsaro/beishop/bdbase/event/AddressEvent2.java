package com.valsaro.beishop.bdbase.event;

/**
 * @Description: 地址事件.
 */
public class AddressEvent2 {
}
