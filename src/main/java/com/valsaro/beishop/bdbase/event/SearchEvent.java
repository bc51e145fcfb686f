package com.valsaro.beishop.bdbase.event;

// @Description: 搜索事件.
public class SearchEvent {

}
