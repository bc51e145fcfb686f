/*
 * Stand-in for the Weex engine (com.taobao.weex): the built-in image component. Weex's JS engine
 * is not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;

public class WXImage extends WXComponent {
    public WXImage() {
    }

    public WXImage(WXSDKInstance instance) {
        super(instance);
    }
}
