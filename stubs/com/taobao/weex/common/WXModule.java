/*
 * Stand-in for the Weex engine (com.taobao.weex): the base of native modules a page calls; the
 * engine sets the calling page's instance. Weex's JS engine is not part of this build: pages never
 * render.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
