/*
 * Stand-in for the Weex engine (com.taobao.weex): the registry of component names;
 * WXSDKEngine.registerComponent fills it. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.ui;

import java.util.HashMap;
import java.util.Map;

public class WXComponentRegistry {
    private static final Map<String, SimpleComponentHolder> COMPONENTS = new HashMap<>();

    public static synchronized void registerComponent(String type, SimpleComponentHolder holder) {
        COMPONENTS.put(type, holder);
    }

    /** The holder registered under type, or null when no such component is registered. */
    public static synchronized SimpleComponentHolder getComponent(String type) {
        return COMPONENTS.get(type);
    }
}
