/*
 * Watches for user screenshots while a hybrid page is open and uploads each one with the page's
 * hybrid_id. doAction asks for storage read permission, starts FeedbackShotListenManager and
 * registers a screenshot listener that launches ScreenshotUploadTask. The action also registers
 * itself for close events, so onClose stops listening. The task uploads each file synchronously
 * off the main thread and reports the outcome as a toast.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.minebex.android.feedback.util.FeedbackShotListenManager;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import permissions.dispatcher.PermissionUtils;

import org.json.JSONObject;

/**
 * 用户截图时，将截图上传至 apollo
 */
@HyDefine(desc = "用户截图时，将截图上传至 apollo", log = "", maintainer = "maintainer.three")
@HyParamDefine(param = {
        @ParamsDefine(desc = "hybrid_id", name = "hybrid_id", necessary = true, type = "String"),
})
@HyResultDefine(resp = {})
public class HybridActionApolloTest implements HybridAction, LifeCycle.OnCloseListener {
    @Override
    public void doAction(JSONObject params, final WebView webView, final Context context, final HybridActionCallback callback) {
        final String hybridId = params.optString("hybrid_id");
        // 6.0申请权限
        if (context instanceof  Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                }
            }
        }
        // 开始监听
        FeedbackShotListenManager.getInstance(context).startScreenShotListen();

        // 截图监听设置
        FeedbackShotListenManager.getInstance(context).setOnScreenShotListener(new FeedbackShotListenManager.OnScreenShotListener() {
            @Override
            public void onScreenShot(String imagePath) {
                ToastUtils.show("");
                // upload image
                HybridActionApolloTest.ScreenshotUploadTask uploadTask = new HybridActionApolloTest.ScreenshotUploadTask();
                uploadTask.execute(imagePath, hybridId);
            }
        });
        ((LifeCycleListener) context).addListener(this);
        // The callback completes at once with a fixed message; upload results reach the user only
        // as toasts.
        callback.actionDidFinish(null, "callback has been set");
    }

    @Override
    public boolean onClose(Activity activity) {
        FeedbackShotListenManager.getInstance(activity).stopScreenShotListen();
        return true;
    }

    /**
     * 异步 task 实现截图上传
     */
    protected static class ScreenshotUploadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... imagePath) {
            return uploadScreenshot(imagePath);
        }

        @Override
        protected void onPostExecute(Boolean isUploadSuccess) {
            onUploadFinished(isUploadSuccess);
        }

        /**
         * Runs on the background thread and expects args[0] to be the image path and args[1] the
         * hybrid_id. Fewer than two args, or a file that does not exist, returns false without
         * sending a request.
         */
        protected Boolean uploadScreenshot(String... args) {
            if (args.length < 2) {
                // args 需要两个参数 image path & hybrid_id
                return false;
            }
            File image =  new File(args[0]);
            if (!image.exists()) {
                return false;
            }
            NetRequest multiFileNetRequest = new NetRequest();
            multiFileNetRequest.type(NetRequest.RequestType.UPLOAD)
                    .url("https://apollo.example/api/hybrid/uploadImage");
            multiFileNetRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
            multiFileNetRequest.addHeader("User-Agent", "" + DeviceUtils.getVersionName(AppGlobals.getApplication()));
            // The upload body carries the file, the hybrid_id and app_type "1". The User-Agent
            // header is set from the app version name.
            Map<String, Object> params = new HashMap<>();
            params.put("file", image);
            params.put("hybrid_id", args[1]);
            params.put("app_type", "1");
            multiFileNetRequest.body(params);
            // executeSync blocks until the response arrives, which is why this runs inside
            // doInBackground.
            Response response = NetClient.executeSync(multiFileNetRequest);
            if (response == null) {
                return  false;
            }else {
                // The result is true only when the response is successful and its JSON parses to
                // CommonData with success set. A parse exception or success false gives false.
                if (response.isSuccessful()) {
                    try {
                        CommonData data = JsonUtils.fromJson(response.body().string(), CommonData.class);
                        if (data.success) {
                            return true;
                        }
                    } catch (Exception e) {
                        // 请求失败
                        e.printStackTrace();
                        return false;
                    }
                }else {
                    // An unsuccessful response is closed when it has a body.
                    if (response.body() != null){
                        response.close();
                    }
                }
            }
            return false;
        }

        /**
         * Runs on the main thread after the upload and shows a toast for either outcome.
         */
        protected void onUploadFinished(Boolean isUploadSuccess) {
            super.onPostExecute(isUploadSuccess);
            if (isUploadSuccess) {
                ToastUtils.show("");
            }else {
                ToastUtils.show("");
            }
        }
    }
}
