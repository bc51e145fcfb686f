/*
 * Activity base that keeps CountDownUtils going: each resume re-enables and starts it, and every
 * user interaction calls start again.
 */
package com.valsaro.beishop.bdbase;

import android.os.Bundle;

public class BdBaseCountDownActivity extends BdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Runs on each touch or key event the activity receives, so input keeps restarting the
        // countdown.
        CountDownUtils.getInstance().start();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountDownUtils.getInstance().setEnabled(true);
        CountDownUtils.getInstance().start();
    }
}
