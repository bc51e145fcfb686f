/*
 * Stand-in for the Weex engine (com.taobao.weex): how a page renders. Weex's JS engine is not
 * part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE, DATA_RENDER, DATA_RENDER_BINARY
}
