/*
 * Opens the image preview screen for a list of image paths sent by a web page. If the context is
 * an Activity that is already destroyed, it returns early and sends no callback. Otherwise it
 * copies the "data" array into a string list and starts the preview activity through
 * ActivityLauncher2, with that list and a start index. The page receives true once the launch call
 * returns, or an invalid-parameter error when "data" is missing or is not an array.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览图片
 */
@HyDefine(
    desc = "预览图片",
    log = "2020年1月2日",
    maintainer = "sam.taylor"
)
@HyParamDefine(
    param = {
        @ParamsDefine(
            name = "data",
            desc = "图片路径",
            type = "Array",
            necessary = false
        )
    }
)
@HyResultDefine(
    resp = {
        @ParamsDefine(
            name = "data",
            desc = "跳转是否成功",
            type = "Boolean",
            necessary = false
        )
    }
)
public class HybridActionDisplayImg implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {
        // A destroyed Activity gets no callback at all, so the page's call stays unanswered.
        if (context != null && context instanceof Activity){
            if (BdUtils.isActivityDestroyed((Activity)context)){
                return;
            }
        }
        try {
            // getJSONArray throws JSONException when data is absent or not an array, which sends
            // control to the catch below.
            JSONArray imgUrl = params.getJSONArray("data");
            List<String> imgs = new ArrayList<>();
            for (int i = 0;i<imgUrl.length(); i++){
                // Each slot is read with optString, so non-string entries such as numbers become
                // their text form and the list keeps one element per array slot.
                imgs.add(imgUrl.optString(i));
            }

            Intent intent = ActivityLauncher.getImagePreviewIntent(context);
            intent.putStringArrayListExtra("images", (ArrayList) imgs);
            // The preview always opens at the first image, index 0, however long the list is.
            intent.putExtra("index", 0);
            ActivityLauncher2.startActivity((Activity)context, intent);
            // true means only that startActivity returned, not that any image loaded.
            action.actionDidFinish(null, true);
        }catch (JSONException e){
            action.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }

}
