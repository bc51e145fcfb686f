package com.valsaro.beishop.bdbase.event;

// @Description:滑动事件.
public class ScrollEvent {
}
