package com.valsaro.beishop.mine.account.misc;

// EventBus 事件：登录页收到后自行关闭
public class EmptyAccountHolder {
}
