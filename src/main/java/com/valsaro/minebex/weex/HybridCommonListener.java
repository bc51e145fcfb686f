package com.valsaro.minebex.weex;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WEEX框架通用回调接口
 */
public interface HybridCommonListener {
    /**
     * Batch form of saveImgWithCheck: takes a JSON array of images instead of a single URL.
     */
    void saveImgsWithCheck(JSONArray callJSON, String callBackId);

    void saveImgWithCheck(String imgUrl, String callBackId);

    void createShareView(JSONObject hbtext, JSONObject hbimg, String platform, int side);

    Bitmap getShareBitmap();
}
