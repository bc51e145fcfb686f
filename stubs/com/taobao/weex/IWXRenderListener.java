/*
 * Stand-in for the Weex engine (com.taobao.weex): a page's render callbacks. Weex's JS engine is
 * not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
