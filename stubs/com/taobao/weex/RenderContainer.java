/*
 * Stand-in for the Weex engine (com.taobao.weex): the view a page renders into. Weex's JS engine
 * is not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
