/*
 * Stand-in for the Weex engine (com.taobao.weex): one page instance. Weex's JS engine is not part
 * of this build: pages never render, and a render reports an exception to the render listener.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    /** The error code a render gets: the JS engine is missing. */
    public static final String ERR_ENGINE_NOT_AVAILABLE = "-1";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Map<String, Object> userTrackParameters = new HashMap<>();
    private final WXComponent rootComponent = new WXComponent();
    private final WXPerformance mWXPerformance = new WXPerformance();
    private IWXRenderListener renderListener;
    private RenderContainer renderContainer;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        renderContainer = container;
        rootComponent.setRealView(container);
    }

    public View getRootView() {
        return renderContainer;
    }

    public WXComponent getRootComponent() {
        return rootComponent;
    }

    public void addUserTrackParameter(String key, Object value) {
        userTrackParameters.put(key, value);
    }

    public Object getUserTrackParameter(String key) {
        return userTrackParameters.get(key);
    }

    /** Reports the missing engine to the render listener. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (listener != null && !destroyed) {
                    listener.onException(WXSDKInstance.this, ERR_ENGINE_NOT_AVAILABLE, "weex engine not available");
                }
            }
        });
    }

    /** No page runs, so there is nobody to receive the event. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /** No page runs, so a pause or stop changes nothing. */
    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    /** The page's activity is gone: the instance is destroyed. */
    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
    }

    public boolean isDestroy() {
        return destroyed;
    }
}
