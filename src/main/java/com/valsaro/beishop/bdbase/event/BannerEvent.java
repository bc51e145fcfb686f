package com.valsaro.beishop.bdbase.event;

// @Description: 轮播图事件.
public class BannerEvent {

}
