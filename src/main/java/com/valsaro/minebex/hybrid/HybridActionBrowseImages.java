/*
 * Opens a full-screen image viewer from a web page. doAction checks that the images array is
 * present and non-empty, converts it to a string list and hands the list and starting index to
 * startDisplayImageActivity, which launches the viewer with an animation. An empty or missing
 * array is reported as an invalid-parameter error and nothing opens.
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
import com.valsaro.minebex.compat.image.DisplayImageActivity;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HyDefine(desc = "贝店查看大图（带保存图片）", log = "2020年01月01日", maintainer = "sam.taylor")
@HyParamDefine(param = {
        @ParamsDefine(name = "images", desc = "图片数组", type = "Array", necessary = true),
        @ParamsDefine(name = "currentIndex", desc = "当前索引", type = "Int", necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionBrowseImages implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridActionCallback callback) {
        JSONArray images = data.optJSONArray("images");
        // Defaults to 0 when absent, and it is not checked against the list size here.
        int currentIndex = data.optInt("currentIndex");
        if (images != null && images.length() > 0) {
            ArrayList<String> imageList = generateImageList(images);
            startDisplayImageActivity(context, imageList, currentIndex);
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("images/null or length = 0"), null);
        }

    }

    // The context is cast to Activity, so a non-Activity context throws ClassCastException, which
    // doAction does not catch.
    public void startDisplayImageActivity(Context context, ArrayList<String> images, int selectedIndex) {
        Intent intent = new Intent(context, DisplayImageActivity.class);
        intent.putExtra("index", selectedIndex);
        intent.putStringArrayListExtra("images", images);
        BdUtils.startActivityWithAnim((Activity) context, intent);
    }

    private ArrayList<String> generateImageList(JSONArray images) {
        ArrayList<String> res = new ArrayList<>();
        // Keeps the array's order and length, so an index into the JSON array points at the same
        // image; entries that are not strings become their text form.
        for (int i = 0; i < images.length(); i++) {
            res.add(images.optString(i));
        }
        return res;
    }
}
