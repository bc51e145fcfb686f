package com.valsaro.beidian.bdlive.event;

/**
 * Posted on EventBus when the live room's product list is touched outside its panel, so the
 * screen below can react to the touch.
 */
public class LiveCartOutsideTouchEvent {
}
