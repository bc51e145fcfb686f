/*
 * Event object carrying an int type code; IMService posts it with type 1 once its shield-list
 * request succeeds.
 */
package com.valsaro.minebex.message.im.event;

/**
 * 屏蔽用户列表事件
 */
public class ShieldListEvent {
    public static final int TYPE_SHIELD_LIST = 1; //请求屏蔽列表接口成功

    int type;

    public ShieldListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
