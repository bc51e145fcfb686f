/*
 * Stand-in for the Weex engine (com.taobao.weex): builds one component of a registered type.
 * Weex's JS engine is not part of this build: pages never render.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public interface ComponentCreator {
    WXComponent createInstance(WXSDKInstance instance);
}
