package com.valsaro.beishop.bdbase.event;

// @Description:监听退出登陆用。
public class LogoutEvent {
}
