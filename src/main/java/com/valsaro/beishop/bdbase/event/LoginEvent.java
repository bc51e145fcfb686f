package com.valsaro.beishop.bdbase.event;

// @Description:监听登录广播用的空事件
public class LoginEvent {

}
