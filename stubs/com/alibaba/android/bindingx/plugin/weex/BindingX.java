/*
 * Stand-in for BindingX's Weex plugin (com.alibaba.android.bindingx.plugin.weex.BindingX):
 * registering it makes the bindingx module known to the Weex engine stand-in; no page runs to use
 * it.
 */
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class BindingX {

    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", BindingX.class);
        WXSDKEngine.registerModule("binding", BindingX.class);
    }
}
