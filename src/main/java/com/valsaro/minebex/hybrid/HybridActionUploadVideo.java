/*
 * Lets a web page pick one video, re-encode it into the app's cache, upload a frame from it as a
 * cover image and then upload the video itself, and report both URLs. doAction checks the two
 * bucket parameters, registers for activity results and launches the picker. onActivityResult
 * passes the chosen path to handleVideo, whose edit callback chains uploadThumbnail and then
 * uploadVideo. The callback and context saved in doAction are shared by every later step, so
 * doAction must run first on the same instance. Replies are JSON objects whose result field is 1
 * on success and 0 on failure.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.CacheDirs;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择视频并上传
 */
@HyDefine(maintainer = "alex.morgan", log = "2020年4月9日", desc = "上传视频")
@HyParamDefine(param = {
        @ParamsDefine(name = "imageBucket", necessary = true, type = "String", desc = "上传封面图目录"),
        @ParamsDefine(name = "videoBucket", necessary = true, type = "String", desc = "上传视频目录"),
        @ParamsDefine(name = "maxDuration", necessary = false, type = "Int", desc = "可上传最大时长(s)"),
        @ParamsDefine(name = "minDuration", necessary = false, type = "Int", desc = "可上传最小时长(s)")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "videoThumbnailUrl", necessary = false, type = "String", desc = "视频封面图地址"),
        @ParamsDefine(name = "videoUrl", necessary = false, type = "String", desc = "视频地址"),
        @ParamsDefine(name = "result", necessary = true, type = "Int", desc = "结果状态")
})
public class HybridActionUploadVideo implements HybridAction, LifeCycle.OnActivityResultListener {
    // Request code given to startActivityForResult and matched in onActivityResult, so results for
    // other requests are ignored.
    private static final int REQUEST_CODE_ALBUM = 1005;
    private static final int DEFAULT_MAX_DURATION = 3600;  //默认上传视频最大时长一小时
    private static final int DEFAULT_MIN_DURATION = 3;  //默认最小视频时长三秒
    private String imageBucket;  //封面图片上传目录
    private String videoBucket;  //视频上传目录
    // Both durations are in seconds, taken from the request or the defaults; both go to the
    // picker, and minDuration also goes to the editor in milliseconds.
    private int maxDuration;    //可上传最大视频时长(s)
    private int minDuration;    //可上传最小视频时长(s)
    private HybridActionCallback mCallback;
    private Context mContext;
    // Created in doAction; handleVideo returns early while it is null, so a result that arrives
    // without a prior doAction does nothing.
    private ImageUploadHelper imageUploadHelper;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // Kept for the asynchronous steps that finish after doAction returns.
        mCallback = hybridActionCallback;
        mContext = context;
        imageBucket = jsonObject.optString("imageBucket");
        // optString yields an empty string for a missing key, so a missing bucket and an empty
        // bucket both fail here, before any listener or picker is set up.
        if (TextUtils.isEmpty(imageBucket)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("imageBucket"), null);
            return;
        }
        videoBucket = jsonObject.optString("videoBucket");
        if (TextUtils.isEmpty(videoBucket)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("videoBucket"), null);
            return;
        }

        // optInt falls back to the default when the key is absent; for example, a request of {}
        // gives a maximum of 3600 s and a minimum of 3 s.
        maxDuration = jsonObject.optInt("maxDuration", DEFAULT_MAX_DURATION);
        minDuration = jsonObject.optInt("minDuration", DEFAULT_MIN_DURATION);

        // The listener registered here is removed again in onActivityResult.
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).addListener(this);
        }
        imageUploadHelper = new ImageUploadHelper(mContext, null);
        Intent intent = new Intent();
        // Picker started by class name; the extras ask for one video with none already selected,
        // limited to the duration range.
        intent.setClassName(mContext.getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("pick_extra_max_select_count", 1);
        intent.putExtra("pick_extra_has_select_count", 0);
        intent.putExtra("is_select_video", true);
        intent.putExtra("limit_video_time_size", maxDuration);
        intent.putExtra("limit_video_time_min_size", minDuration);
        // Only an Activity can start another activity for a result; for any other context nothing
        // is launched.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results skip the upload, but the listener is removed below in
        // every case, so this instance gets no later results.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("pick_extra_out_array");
            handleVideo(paths);
        }
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).removeListener(this);
        }
    }

    private void handleVideo(List<String> paths) {
        if (paths == null || paths.isEmpty() || imageUploadHelper == null) {
            return;
        }
        // Only the first picked path is used.
        String tempVideoPath = paths.get(0);
        if (TextUtils.isEmpty(tempVideoPath)) {
            return;
        }
        // Output name is made unique per call with System.nanoTime, giving a path such as
        // <cache>/videoCache/temp_123456789.mp4.
        String videoCachePath = CacheDirs.getDir(mContext, "videoCache").getAbsolutePath() + "/temp_" + System.nanoTime() + ".mp4";
        VideoEditor editor = new VideoEditor();
        editor.setEditType(0);
        // Seconds are converted to milliseconds; a minDuration of 3 becomes 3000.
        editor.setMinDuration((long) (minDuration * 1000));
        editor.setSourcePath(tempVideoPath);
        editor.setOutputPath(videoCachePath);
        editor.setSpeed(1.0f);
        editor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                showLoading("视频压缩中");
            }

            @Override
            public void onSuccess(String videoPath) {
                // The edited file, not the original pick, is what gets uploaded.
                uploadThumbnail(videoPath);
            }

            @Override
            public void onProgress(int i) {
                dismissLoading();
                callbackError();
            }

            @Override
            public void onError(int errCode) {
            }
        });
    }

    /**
     * 上传视频封面
     */
    private void uploadThumbnail(final String videoPath) {
        // The dialog shown here is dismissed before the video upload starts, so no dialog is shown
        // while the video itself uploads.
        showLoading("正在上传中");
        // A frame from the edited video is written to a file and uploaded into imageBucket; the
        // video upload starts only on success, and the thumbnail URL it returns is carried along.
        ImageUploadHelper.uploadImage(VideoFrameExtractor.extractFrameToFile(videoPath, 1L, 0, ""), new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String s, String thumbnailUrl) {
                dismissLoading();
                uploadVideo(thumbnailUrl, videoPath);
            }

            @Override
            public void onUploadError(String s) {
                dismissLoading();
                callbackError();
            }
        }, imageBucket);
    }

    /**
     * 上传视频
     */
    private void uploadVideo(final String thumbnailUrl, String videoPath) {
        // The video goes to videoBucket; success reports both URLs and failure reports result 0.
        imageUploadHelper.uploadVideo(videoBucket, videoPath, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String s, String videoUrl) {
                callbackSuccess(videoUrl, thumbnailUrl);
            }

            @Override
            public void onUploadError(String s) {
                callbackError();
            }
        });
    }

    /**
     * 回调成功
     */
    private void callbackSuccess(String videoUrl, String imageUrl) {
        // With no callback stored, nothing is reported.
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Keys match the ones declared in the result annotation.
                jsonObject.put("videoThumbnailUrl", imageUrl);
                jsonObject.put("videoUrl", videoUrl);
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

    // The loading dialog appears only for BaseActivity contexts; for any other context this call
    // and dismissLoading do nothing.
    private void showLoading(String msg) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoadingDialog(msg);
        }
    }

    private void dismissLoading() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoadingDialog();
        }
    }
}
