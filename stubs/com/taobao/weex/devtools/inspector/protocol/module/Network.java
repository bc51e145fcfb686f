/*
 * Stand-in for the Weex engine (com.taobao.weex): the debugger's network domain: which inspector
 * request id belongs to which URL. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.devtools.inspector.protocol.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Network {
    public static final Map<String, String> mResponseIdMap = new ConcurrentHashMap<>();
}
