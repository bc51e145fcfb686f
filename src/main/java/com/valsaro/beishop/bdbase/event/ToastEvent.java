/*
 * Event that carries a toast message string, stored as given, possibly null.
 */
package com.valsaro.beishop.bdbase.event;

/**
 * @Description: Toast 消息事件
 */
public class ToastEvent {
    public String message;

    public ToastEvent(String message) {
        this.message = message;
    }
}
