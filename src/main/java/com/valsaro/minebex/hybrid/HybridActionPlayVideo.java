/*
 * Passes the video id and full-screen flag to the video player route, then reports completion
 * right away. The page gets the same empty answer whether or not navigation succeeded.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "跳转到播放视频的页面",
        maintainer = "owen.price")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, type = "String", desc = "视频地址", name = "videoId"),
        @ParamsDefine(necessary = false, type = "Boolean", desc = "是否为全屏", name = "full_screen")
})
@HyResultDefine(resp = {
})
public class HybridActionPlayVideo implements HybridAction {
    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        String videoId = obj.optString("videoId");
        // A missing "full_screen" means false.
        boolean fullScreen = obj.optBoolean("full_screen", false);

        Bundle bundle = new Bundle();
        // The player receives the video id under the key "path", not "videoId".
        bundle.putString("path", videoId);
        bundle.putBoolean("full_screen", fullScreen);
        // The type is always 1 for videos started from this action.
        bundle.putInt("type", 1);
        // The return value of HBRouter.open is ignored.
        HBRouter.open(context, "beidian://bb/base/video_player", bundle);

        callback.actionDidFinish(null, null);
    }
}
