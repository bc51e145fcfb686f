/*
 * Stand-in for Megvii's (Face++) bank card scanner screen. The scanner SDK and its licence are
 * not part of this build: the screen closes at once with RESULT_CANCELED, as when the user backs
 * out.
 */
package com.megvii.bankcardlib;

import android.app.Activity;
import android.os.Bundle;

public class BankCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
