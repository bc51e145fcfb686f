/*
 * Stand-in for the Weex engine (com.taobao.weex): the adapters the app hands the engine at start;
 * kept, unused. Weex's JS engine is not part of this build: pages never render, and a render
 * reports an exception to the render listener.
 */
package com.taobao.weex;

public class InitConfig {
    private final Object imgAdapter;
    private final Object webSocketAdapterFactory;
    private final Object apmGenerater;
    private final Object jsExceptionAdapter;
    private final Object logAdapter;
    private final Object requestBitmapAdapter;

    private InitConfig(Builder b) {
        imgAdapter = b.imgAdapter;
        webSocketAdapterFactory = b.webSocketAdapterFactory;
        apmGenerater = b.apmGenerater;
        jsExceptionAdapter = b.jsExceptionAdapter;
        logAdapter = b.logAdapter;
        requestBitmapAdapter = b.requestBitmapAdapter;
    }

    public Object getImgAdapter() {
        return imgAdapter;
    }

    public Object getLogAdapter() {
        return logAdapter;
    }

    public static class Builder {
        private Object imgAdapter;
        private Object webSocketAdapterFactory;
        private Object apmGenerater;
        private Object jsExceptionAdapter;
        private Object logAdapter;
        private Object requestBitmapAdapter;

        public Builder setImgAdapter(Object adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(Object factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public Builder setApmGenerater(Object generater) {
            apmGenerater = generater;
            return this;
        }

        public Builder setJSExceptionAdapter(Object adapter) {
            jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setLogAdapter(Object adapter) {
            logAdapter = adapter;
            return this;
        }

        public Builder setRequestBitmapAdapter(Object adapter) {
            requestBitmapAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
