/*
 * Stand-in for the Weex engine (com.taobao.weex): a callback into page JS. Weex's JS engine is
 * not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
