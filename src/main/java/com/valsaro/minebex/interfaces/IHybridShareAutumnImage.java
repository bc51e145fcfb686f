package com.valsaro.minebex.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.json.JSONObject;

/**
 * Hybrid分享给好友 页面
 */
public interface IHybridShareAutumnImage {
    /**
     * context需要在 存在BaseActivity的地方进行关联，如：WebViewFragment
     * @param context
     */
    void attachContext(Context context);

    /**
     * 底图渲染
     * @param firstDVal 第一格Data
     * @param restDVals 其余Data
     * @param types     types
     */
    void renderShareImage(JSONObject firstDVal, JSONObject restDVals, List<String> types, int index);

    /**
     * 九图中的第index张图片
     * @param index
     * @return
     */
    Bitmap createShareImageForIndex(int index);

    /**
     * 单张
     * @return
     */
    Bitmap createShareImage();
}
