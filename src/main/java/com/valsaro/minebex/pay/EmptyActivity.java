package com.valsaro.minebex.pay;

import android.app.Activity;
import android.os.Bundle;

import com.valsaro.minebex.hybrid.HybridActionTradeConfirmForMemberCard;

/**
 * A blank screen the member-card trade action opens so the pay screen is launched from an
 * Activity: it runs the action's pending hook once, drops it, and closes.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridActionTradeConfirmForMemberCard.Hook hook = HybridActionTradeConfirmForMemberCard.sHook;
        HybridActionTradeConfirmForMemberCard.sHook = null;
        if (hook != null) {
            hook.launchPay(this);
        }
        finish();
    }
}
