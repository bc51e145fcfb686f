/*
 * Abstract base for Autumn card containers: subclasses implement load and renderData, and report
 * progress through statusChanged to at most one listener. The two shorter load overloads pass null
 * for the missing callbacks, so every implementation of the three-argument load must accept null
 * listeners. The key constants name the fields of a page config (api_url, api_method, api_host)
 * that AutumnBoxUtils and the list fragment read.
 */
package com.valsaro.minebex.bizview.autumn_box;

import androidx.annotation.IntDef;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Autumn卡片盒子容器
 */
public abstract class AutumnBox {
    /**
     * Source retention means the Status annotation is only checked by lint; at runtime any int can
     * reach onStatusChanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_PARSING, STATUS_LOADING, STATUS_LOADED, STATUS_FAILED, STATUS_CANCELLED})
    public @interface Status {
    }

    /**
     * 数据解析中
     */
    public static final int STATUS_PARSING = 0;
    /**
     * 数据加载中
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 数据加载完成
     */
    public static final int STATUS_LOADED = 2;
    /**
     * 数据加载失败
     */
    public static final int STATUS_FAILED = 3;
    /**
     * 加载取消
     */
    public static final int STATUS_CANCELLED = 4;
    /**
     * url 地址 key
     */
    public static final String API_URL_KEY = "api_url";
    /**
     * method 路由
     */
    public static final String API_METHOD_KEY = "api_method";
    /**
     * 接口服务 host key
     */
    public static final String API_HOST_KEY = "api_host";

    /**
     * 状态变化监听
     */
    protected OnStatusChangeListener statusListener;

    public AutumnBox() {
    }

    public void setStatusChangeListener(OnStatusChangeListener listener) {
        // Replaces any earlier listener; passing null turns status reporting off.
        statusListener = listener;
    }

    /**
     * Does nothing when no listener is set, so subclasses can report status at any point without a
     * null check.
     */
    protected void statusChanged(@Status int status) {
        if (statusListener != null) statusListener.onStatusChanged(status);
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(@Status int status);
    }

    /**
     * 数据加载成功回调
     */
    public interface OnLoadSuccessListener {
        void onSuccess(JsonObject result);
    }

    /**
     * 数据加载失败回调
     */
    public interface OnLoadErrorListener {
        void onError(Exception e);
    }

    /**
     * 加载数据
     */
    public void load(AutumnBoxApiRequest request) {
        // Both callbacks are null here, so the caller learns the outcome only through status
        // changes, if the subclass reports them.
        load(request, null, null);
    }

    /**
     * 加载数据
     */
    public void load(AutumnBoxApiRequest request, OnLoadSuccessListener successListener) {
        load(request, successListener, null);
    }

    /**
     * 加载数据
     */
    public abstract void load(AutumnBoxApiRequest request, OnLoadSuccessListener successListener, OnLoadErrorListener errorListener);

    /**
     * 渲染数据
     */
    public abstract void renderData(JsonObject result);
}
