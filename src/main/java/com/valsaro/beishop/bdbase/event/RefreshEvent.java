package com.valsaro.beishop.bdbase.event;

// @Description: 刷新页面事件.
public class RefreshEvent {
}
