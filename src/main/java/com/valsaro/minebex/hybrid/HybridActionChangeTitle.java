/*
 * Sets the hosting screen's center title from a web page and prefers an image URL over text.
 * doAction needs the screen to be the base activity type. It then shows the image as a logo if one
 * is given, else the text, else it reports an invalid-parameter error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "用于更改当前页面的标题，可以有文字和图片两种样式。\n目前两端逻辑表现不一致：iOS在有image字段时(即使是空字符串)，优先使用图片作为标题，不显示文本；Android的图片则位于文字右侧。", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {
        @ParamsDefine(name = "title", desc = "文本标题", type = "String", necessary = false),
        @ParamsDefine(name = "image", desc = "图片标题", type = "String", necessary = false),
})
@HyResultDefine(resp = {})
public class HybridActionChangeTitle implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        // optString gives an empty string for missing keys, so absent and empty values are treated
        // the same.
        String title = data.optString("title");
        String image = data.optString("image");
        // When both image and title are non-empty, only the image is applied and the title text is
        // left as it was.
        if (context instanceof BaseActivity) {
            // 自定义 BD Title
            if (!TextUtils.isEmpty(image)) {
                ((BaseActivity) context).addCenterLogoByUrl(image);
                callback.actionDidFinish(null, null);
            } else if (!TextUtils.isEmpty(title)) {
                ((BaseActivity) context).setCenterTitle(title);
                callback.actionDidFinish(null, null);
            } else {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("title or image"), null);
            }
        } else {
            // Any other context gets the failed error, and the title is not changed.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
