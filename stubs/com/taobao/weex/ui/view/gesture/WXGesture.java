/*
 * Stand-in for the Weex engine (com.taobao.weex): the gesture handler a component's view passes
 * its touches to. Weex's JS engine is not part of this build: pages never render, and a render
 * reports an exception to the render listener.
 */
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

public class WXGesture implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
