/*
 * Routes network traffic from both HTTP stacks through the inspector: NetClient and
 * OkHttpModelLoader are each reset, given the shared pooled event-listener factory and then
 * initialized. Only NetClient also gets the interceptor that captures response bodies. The
 * listener factory is set between each reset and initClient call.
 */
package com.taobao.weex.devtools.inspector.network;

import android.util.Log;

import com.valsaro.minebex.imageloader.okhttp.OkHttpModelLoader;
import com.valsaro.minebex.netlibrary.NetClient;
import com.taobao.weex.devtools.inspector.network.responsebody.GetResponseBodyInterceptor;

/**
 * 网络拦截封装工具<br/>
 */
public class NetworkProxyManager {

    public static void proxyHttpManager() {
        Log.e("WeexInspector", "proxyHttpManager-----------------");
        //网络性能拦截
        NetClient.reset();
        NetClient.setEventListenerFactory(WeexInspectorStaticticsEventListener.FACTORY);
        //网络请求response拦截
        NetClient.addInterceptor(new GetResponseBodyInterceptor());
        NetClient.initClient();

        //网络性能拦截
        OkHttpModelLoader.reset();
        OkHttpModelLoader.setEventListenerFactory(WeexInspectorStaticticsEventListener.FACTORY);
        OkHttpModelLoader.initClient();
    }
}
