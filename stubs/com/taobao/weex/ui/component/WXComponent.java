/*
 * Stand-in for the Weex engine (com.taobao.weex): the base of page components, holding the
 * component's view and laid-out height. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public class WXComponent {
    private View realView;
    private float layoutHeight;
    private WXSDKInstance instance;

    public WXComponent() {
    }

    public WXComponent(WXSDKInstance instance) {
        this.instance = instance;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    /** The page's context, or the view's when the component has no page. */
    public Context getContext() {
        if (instance != null) {
            return instance.getContext();
        }
        return realView == null ? null : realView.getContext();
    }

    /** Builds the component's view; the engine calls it when the page lays the component out. */
    protected View initComponentHostView(Context context) {
        return null;
    }

    public View getHostView() {
        return realView;
    }

    public View getRealView() {
        return realView;
    }

    public void setRealView(View view) {
        realView = view;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(float height) {
        layoutHeight = height;
    }

    /** The engine calls it when the page is torn down; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
