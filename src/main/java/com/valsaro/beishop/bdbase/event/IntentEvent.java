/*
 * Event that wraps an Android Intent in a public field, stored unchanged.
 */
package com.valsaro.beishop.bdbase.event;

import android.content.Intent;

/**
 * @Description: 携带 Intent 的事件
 */
public class IntentEvent {
    public Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }
}
