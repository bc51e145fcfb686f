/*
 * Contract for hybrid page helpers that supply a share bitmap, save one or more images, and create
 * a share view.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HybridCommonListener {
    Bitmap getShareBitmap();

    void saveImgWithCheck(String args, String func);

    void saveImgsWithCheck(JSONArray args, String func);

    void createShareView(JSONObject shareInfo, JSONObject posterInfo, String scene, int type);
}
