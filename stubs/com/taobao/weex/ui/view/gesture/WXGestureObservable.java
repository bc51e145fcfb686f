/*
 * Stand-in for the Weex engine (com.taobao.weex): a view that passes its touches to a WXGesture.
 * Weex's JS engine is not part of this build: pages never render, and a render reports an
 * exception to the render listener.
 */
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    void registerGestureListener(WXGesture wxGesture);

    WXGesture getGestureListener();
}
