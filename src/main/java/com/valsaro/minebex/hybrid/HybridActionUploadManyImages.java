/*
 * Opens UploadMultiImageActivity so a web page can pick and upload several images. doAction reads
 * basedir and max_pic_count, puts them in a Bundle under the same key names, launches the activity
 * through ActivityLauncher2 and then hands the hybrid callback to
 * UploadMultiImageActivity.setCallback; the callback is not finished here.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.upload.UploadMultiImageActivity;
import com.valsaro.minebex.utils.ActivityLauncher2;

import org.json.JSONObject;

@HyDefine(desc = "选择相册多图后上传，callback 图片链接", log = "2018年8月20日", maintainer = "alex.morgan")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, name = "max_pic_count", type = "String", desc = "图片数量"),
        @ParamsDefine(necessary = true, name = "basedir", type = "String", desc = "bucket"),
})
@HyResultDefine(resp = {
})

public class HybridActionUploadManyImages implements HybridAction {
    // Used both as JSON parameter names and as Bundle keys, so the same strings name each value on
    // both sides.
    public static final String MAX_PIC_COUNT = "max_pic_count";
    public static final String BASE_DIR = "basedir";

    private Activity mActivity;

    @Override
    public void doAction(final JSONObject params, WebView webview, Context activityContext, HybridActionCallback callback) {
        final String baseDir = params.optString(BASE_DIR);
        // A missing or non-numeric max_pic_count gives 9; optInt converts a numeric string such as
        // "3" to 3, matching the String type in the annotation.
        final int maxPicCount = params.optInt(MAX_PIC_COUNT, 9);

        mActivity = (Activity) activityContext;
        Intent intent = new Intent();
        intent.setClass(mActivity, UploadMultiImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_PIC_COUNT, maxPicCount);
        bundle.putString(BASE_DIR, baseDir);
        intent.putExtras(bundle);
        ActivityLauncher2.startActivity(mActivity, intent);

        // The callback reaches the activity through a static setter called after the launch, not
        // through the intent.
        UploadMultiImageActivity.setCallback(callback);

    }

}
