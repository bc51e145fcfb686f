/*
 * Stand-in for Megvii's (Face++) ID card scanner screen. The scanner SDK and its licence are not
 * part of this build: the screen closes at once with RESULT_CANCELED, as when the user backs out.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
