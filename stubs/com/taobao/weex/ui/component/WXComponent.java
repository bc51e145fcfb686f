/*
 * Stand-in for the Weex engine (com.taobao.weex): the base of page components, holding the
 * component's view and laid-out height. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.ui.component;

import android.view.View;

public class WXComponent {
    private View realView;
    private float layoutHeight;

    public View getRealView() {
        return realView;
    }

    public void setRealView(View view) {
        realView = view;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(float height) {
        layoutHeight = height;
    }
}
