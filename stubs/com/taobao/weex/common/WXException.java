/*
 * Stand-in for the Weex engine (com.taobao.weex): its checked exception. Weex's JS engine is not
 * part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
