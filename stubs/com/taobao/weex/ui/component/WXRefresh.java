/*
 * Stand-in for the Weex engine (com.taobao.weex): the built-in pull-to-refresh component. Weex's
 * JS engine is not part of this build: pages never render, and a render reports an exception to
 * the render listener.
 */
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;

public class WXRefresh extends WXComponent {
    public WXRefresh() {
    }

    public WXRefresh(WXSDKInstance instance) {
        super(instance);
    }
}
