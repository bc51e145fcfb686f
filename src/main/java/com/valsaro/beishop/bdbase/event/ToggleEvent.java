/*
 * Event that carries one boolean flag. The constructor sets it, but it stays publicly writable.
 */
package com.valsaro.beishop.bdbase.event;

/**
 * @Description: 切换事件
 */
public class ToggleEvent {
    public boolean flag;

    public ToggleEvent(boolean flag) {
        this.flag = flag;
    }
}
