/*
 * Opens a camera capture screen for a web page in image or video mode and returns the URLs that
 * screen reports. doAction registers this instance for activity results and starts
 * UploadWithCameraActivity with request code 1001 for images or 1002 for video, passing the bucket
 * settings as extras. onActivityResult picks the reply builder by request code and then
 * unregisters. The callback and context stored in doAction are used when the result arrives, so
 * doAction must come first.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.upload.UploadWithCameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(maintainer = "sam.taylor", log = "2020年7月13日", desc = "使用相机")
@HyParamDefine(param = {
        @ParamsDefine(name = "type", necessary = true, type = "String", desc = "相机使用类型"),
        @ParamsDefine(name = "imageBucket", necessary = false, type = "String", desc = "上传图片目录"),
        @ParamsDefine(name = "thumbnailBucket", necessary = false, type = "String", desc = "上传封面图目录"),
        @ParamsDefine(name = "videoBucket", necessary = false, type = "String", desc = "上传视频目录"),
        @ParamsDefine(name = "maxDuration", necessary = false, type = "Int", desc = "可上传最大时长(s)")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "result", necessary = true, type = "Int", desc = "结果状态"),
        @ParamsDefine(name = "type", necessary = false, type = "String", desc = "返回结果类型"),
        @ParamsDefine(name = "imageUrl", necessary = false, type = "String", desc = "图片地址"),
        @ParamsDefine(name = "videoThumbnailUrl", necessary = false, type = "String", desc = "视频封面图地址"),
        @ParamsDefine(name = "videoUrl", necessary = false, type = "String", desc = "视频地址")

})
public class HybridActionUseCamera implements HybridAction, LifeCycle.OnActivityResultListener {
    // Set in doAction and read when the camera screen returns.
    private HybridActionCallback mCallback;
    private Context mContext;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;
        mContext = context;
        // Registered before the screen starts; onActivityResult removes it.
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).addListener(this);
        }
        if (mContext instanceof Activity) {
            // A missing type defaults to "image"; a type other than image or video starts nothing.
            String type = jsonObject.optString("type", "image");
            if ("image".equals(type)) {
                // A missing imageBucket becomes an empty string and is passed on as is.
                String imageBucket = jsonObject.optString("imageBucket");
                Intent selectPicIntent = new Intent(mContext, UploadWithCameraActivity.class);
                selectPicIntent.putExtra("type", type);
                selectPicIntent.putExtra("imageBucket", imageBucket);
                ((Activity) mContext).startActivityForResult(selectPicIntent, 1001);
            } else if ("video".equals(type)) {
                Intent intent = new Intent(mContext, UploadWithCameraActivity.class);
                intent.putExtra("type", type);
                // When absent, both video buckets default to "bbhybrid" and maxDuration defaults
                // to 0.
                intent.putExtra("thumbnailBucket", jsonObject.optString("thumbnailBucket", "bbhybrid"));
                intent.putExtra("videoBucket", jsonObject.optString("videoBucket", "bbhybrid"));
                intent.putExtra("maxDuration", jsonObject.optInt("maxDuration", 0));
                ((Activity) mContext).startActivityForResult(intent, 1002);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK, such as a cancel, reports result 0 whatever the request code;
        // an OK result with another request code reports nothing.
        if (resultCode == Activity.RESULT_OK) {
            //拍照或拍视频返回的code为-1
            if (requestCode == 1001) {
                //拍照返回
                imageCallbackSuccess(data.getStringExtra("imageUrl"));
            } else if (requestCode == 1002) {
                //拍视频返回
                videoCallbackSuccess(data.getStringExtra("videoUrl"), data.getStringExtra("videoThumbnailUrl"));
            }
        } else {
            //未成功返回时回调失败
            callbackError();
        }
        // The listener is removed after every result, so later results do not reach this instance.
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).removeListener(this);
        }
    }

    /**
     * 拍照回调成功
     */
    private void imageCallbackSuccess(String imgUrl) {
        // Image replies carry type "image" beside the URL and result 1.
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "image");
                jsonObject.put("imageUrl", imgUrl);
                jsonObject.put("result", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, jsonObject);
        }
    }

    /**
     * 拍视频回调成功
     */
    private void videoCallbackSuccess(String videoUrl, String imgUrl) {
        // The thumbnail URL comes from the camera screen's videoThumbnailUrl extra, not from a
        // separate upload here.
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "video");
                jsonObject.put("videoUrl", videoUrl);
                jsonObject.put("videoThumbnailUrl", imgUrl);
                jsonObject.put("result", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, jsonObject);
        }
    }


    /**
     * 回调失败
     */
    private void callbackError() {
        // A failure reply holds only result 0.
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, jsonObject);
        }
    }
}
