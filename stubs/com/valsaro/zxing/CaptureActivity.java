/*
 * Stand-in for the zxing scanner screen (com.valsaro.zxing.CaptureActivity). The camera scanner is
 * not part of this build: the screen shows no preview and never decodes a frame; it only holds the
 * photo-picker button ("qr_guider") its subclasses set up. A result handed to handleScanResult is
 * returned to the caller as the "result" extra.
 */
package com.valsaro.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ImageView guider = new ImageView(this);
        guider.setId(getResources().getIdentifier("qr_guider", "id", getPackageName()));
        root.addView(guider, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    public void handleScanResult(Result result, Bitmap barcode, float scaleFactor) {
        Intent data = new Intent();
        data.putExtra("result", result.getText());
        setResult(RESULT_OK, data);
    }
}
