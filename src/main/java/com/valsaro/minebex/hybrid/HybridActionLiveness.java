/*
 * Runs a face-liveness scan for a web page and returns the uploaded scan data to the page's
 * callback. doAction stores the callback and a soft reference to the host activity and registers
 * for lifecycle events. A background task then checks the license; on success the camera
 * permission is checked or requested, and LivenessActivity is started for a result. A successful
 * scan starts an upload chain: each image is uploaded in order, with uploadIndex as the shared
 * cursor, then the delta string is saved to a file and uploaded. The reply carries the delta URL
 * and all images, or only the first image's URL, and failures along the way end in callbackError.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beirong.beidai.config.AppFlavor;
import com.beirong.beidai.megvii.R;
import com.beirong.beidai.megvii.IdCardLicenseChecker;
import com.beirong.beidai.savefile.SaveFileListener;
import com.beirong.beidai.savefile.SaveFileTask;
import com.beirong.beidai.upload.ImageObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.hybrid.helper.ActivityChecker;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.megvii.livenesslib.LivenessActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(desc = "", log = "", maintainer = "")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", necessary = false, type = "String", name = "channel"), })
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", necessary = true, type = "Object", name = "data"), })
public class HybridActionLiveness implements HybridAction, LifeCycle.OnActivityResultListener,
        LifeCycle.OnRequestPermissionsResultListener {

    // Held softly so this action does not keep the host activity alive; several uses below check
    // get() for null before touching it.
    private SoftReference<BaseActivity> activityRef;
    private HybridActionCallback mCallback;
    // True whenever the request JSON has a "channel" key, whatever its value; it is passed to
    // LivenessActivity and picks the response shape in saveText.
    private boolean isQH = false;
    // Cursor into the image list for the upload chain; reset to 0 before each chain and advanced
    // after each successful image upload.
    private int uploadIndex = 0;
    // Request codes that onActivityResult and onRequestPermissionsResult match against to
    // recognise their own results.
    private static final int INTO_LIVENESSSCAN_PAGE = 124;
    private static final int REQUEST_CALL_CAMERA = 12;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, final Context context, HybridActionCallback hybridActionCallback) {
        // An activity that is already unavailable fails the call at once, before any state is
        // stored or listener registered.
        if (context instanceof Activity && ActivityChecker.isUnavailable((Activity) context)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        mCallback = hybridActionCallback;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        activityRef = new SoftReference<>((BaseActivity) context);
        // Registration is what routes onActivityResult and onRequestPermissionsResult from the
        // activity to this object.
        if (context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
        }
        // Only presence is tested, so {"channel": ""} still sets isQH to true.
        isQH = jsonObject.has("channel");

        checkEnv();
    }

    // Runs the license check off the main thread on the shared thread pool; the loading dialog is
    // shown before the check and dismissed after it.
    private void checkEnv() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return checkEnvInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean authResult) {
                onEnvCheckResult(authResult);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().showLoadingDialog("");
                }
            }

            protected Boolean checkEnvInBackground(Void... params) {
                // Runs on a background thread and reads the application context through the soft
                // reference.
                return IdCardLicenseChecker.checkLicense(activityRef.get().getApplicationContext());
            }

            protected void onEnvCheckResult(Boolean authResult) {
                super.onPostExecute(authResult);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingDialog();
                }
                // A failed check shows a toast and reports failure; a passed check moves on to the
                // permission step.
                if (!authResult) {
                    ToastUtils.show("");
                    callbackError();
                } else {
                    startLivenessWithCheckPermission(activityRef.get());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // requestPermissions needs API 23. If CAMERA is already held the scan starts directly;
    // otherwise the system prompt is shown and the answer arrives in onRequestPermissionsResult
    // under REQUEST_CALL_CAMERA.
    @TargetApi(23)
    private void startLivenessWithCheckPermission(Context activity) {
        if (PermissionUtils.hasSelfPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
            startLivenessVerify(activity);
        } else {
            if (activity instanceof Activity) {
                ((Activity) activity).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CALL_CAMERA);
            }
        }
    }

    // The scan result comes back through onActivityResult with INTO_LIVENESSSCAN_PAGE.
    private void startLivenessVerify(Context activity) {
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra("", isQH);
        ((Activity) activity).startActivityForResult(intent, INTO_LIVENESSSCAN_PAGE);
    }

    // Handles the camera prompt's answer. A cleared activity reference, or a reference that was
    // never set, reports failure. A grant starts the scan, and a denial reports failure and shows
    // the permission explanation dialog.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activityRef != null) {
            Context activity = activityRef.get();
            if (activity == null) {
                mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                return;
            }
            if (requestCode == REQUEST_CALL_CAMERA) {
                try {
                    // For an app targeting an SDK below 23 that still lacks CAMERA, only the
                    // explanation dialog is shown, and the method returns without calling the
                    // callback.
                    if (AppGlobals.getApplication().getApplicationInfo().targetSdkVersion < 23
                            && !PermissionUtils.hasSelfPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                        PermissionsHelper.showPermissionDialog((Activity) activity, getStringRes());
                        return;
                    }
                    // 有权限
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        startLivenessVerify(activity);
                    } else { // 无权限
                        // Failure is reported to the page before the dialog with the
                        // flavor-specific camera text is shown.
                        callbackError();
                        if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) activity, new String[]{})) {
                            PermissionsHelper.showPermissionDialog((Activity) activity, getStringRes());
                        } else {
                            PermissionsHelper.showPermissionDialog((Activity) activity, getStringRes());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here go to the crash reporter, and the callback is not called.
                    CrashReport.postCatchedException(e);

                }
            }
        } else {
            // activityRef is null only if doAction never reached the point of storing it.
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);

        }
    }

    // Any result for the host activity that is not an OK result for INTO_LIVENESSSCAN_PAGE ends
    // this action with a failure.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTO_LIVENESSSCAN_PAGE && resultCode == Activity.RESULT_OK) {
            // 对返回结果做解析
            int resultcode = data.getIntExtra("resultcode", 0);
            // The "resultcode" extra is compared to the resource id R.string.verify_success; the
            // default of 0 never equals a resource id, so a missing extra counts as failure.
            if (resultcode == R.string.verify_success) {
                String delta = data.getStringExtra("delta");
                ArrayList<ImageObject> imgList = data.getParcelableArrayListExtra("images");
                // The cursor is reset so that a repeated scan uploads from the first image again.
                uploadIndex = 0;
                uploadLivenessData(imgList, delta);
            } else {
                callbackError();
            }
        } else {
            callbackError();
        }
    }

    // Unregisters from the activity before reporting, so later activity results no longer reach
    // this object.
    private void callbackError() {
        if (activityRef != null && activityRef.get() instanceof LifeCycleListener) {
            ((LifeCycleListener) activityRef.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    // Runs one step of the upload chain and is re-entered after each image succeeds. With 2
    // images, indexes 0 and 1 upload, then 2 > 1 moves on to the delta text. An empty list gives 0
    // > -1 and goes straight to the text.
    private void uploadLivenessData(final List<ImageObject> imgList, final String deltaData) {
        BaseActivity baseActivity = null;
        if (activityRef != null && activityRef.get() != null) {
            baseActivity = activityRef.get();
        }
        final BaseActivity finalActivity = baseActivity;
        if (finalActivity == null || finalActivity.isFinishing()) {
            callbackError();
            return;
        }
        // Runs at every step, so the dialog is requested again for each image.
        finalActivity.showLoadingDialog("正在上传证件信息");

        if (uploadIndex > imgList.size() - 1) {
            uploadText(imgList, deltaData, finalActivity);
        } else {
            uploadImage(imgList, deltaData, finalActivity);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final List<ImageObject> imgList, final String deltaData, final BaseActivity finalActivity) {
        if (finalActivity == null) {
            callbackError();
            return;
        }
        // On success the image's localPath is swapped for its remote path before the cursor
        // advances, so the JSON reply carries remote paths only.
        final ImageObject image = imgList.get(uploadIndex);
        ImageUploadHelper.uploadFinanceImage(image.localPath, null, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String remotePath, String fileName) {
                image.remotePath = remotePath;
                image.localPath = null;
                uploadIndex++;
                uploadLivenessData(imgList, deltaData);
            }

            @Override
            public void onUploadError(String errotMsg) {
                if (finalActivity != null) {
                    finalActivity.dismissLoadingDialog();
                }
                callbackError();
            }
        });
    }

    /**
     * 将delta转存为text
     */
    private void uploadText(final List<ImageObject> imgList, final String deltaData, final BaseActivity activity) {
        if (activity == null) {
            callbackError();
            return;
        }
        // The timestamp makes each delta file name distinct; SaveFileTask writes the text in the
        // background and hands back the file path.
        new SaveFileTask(deltaData, "card_delta_" + System.currentTimeMillis(), new SaveFileListener() {
            @Override
            public void onFileSaved(String textPath) {
                //开始上传这个text
                saveText(imgList, textPath, activity);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 上传text文件
     */
    private void saveText(final List<ImageObject> imgList, final String textPath, final BaseActivity activity) {
        // The delta file is uploaded through the image uploader with a ".txt" suffix.
        ImageUploadHelper.uploadFinanceImage(textPath, ".txt", new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(final String remotePath, String fileName) {
                //所有的信息已经上传完毕 告诉调用方
                new File(textPath).delete();// 删除delta文本数据缓存文件

                if (activity != null) {
                    activity.dismissLoadingDialog();
                }

                if (mCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // When isQH is set, the reply is {delta_url, images}; otherwise it is
                        // {url} taken from the first image. Both shapes add type 1.
                        if (isQH) {
                            jsonObject.put("delta_url", remotePath);
                            jsonObject.put("images", JsonUtils.toJson(imgList));
                        } else {
                            jsonObject.put("url", imgList.get(0).remotePath);
                        }
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCallback.actionDidFinish(null, jsonObject);
                }
                // Unregisters only after a successful reply; failures unregister through
                // callbackError.
                if (activityRef != null && activityRef.get() instanceof LifeCycleListener) {
                    ((LifeCycleListener) activityRef.get()).removeListener(HybridActionLiveness.this);
                }
            }

            @Override
            public void onUploadError(String errotMsg) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                callbackError();
            }
        });
    }

    // Picks the camera explanation text by app flavor. The first matching flavor wins, and the
    // generic string is the fallback.
    private int getStringRes() {
        if (AppFlavor.isBeidian()) {
            return R.string.string_permission_camera_beidian;
        } else if (AppFlavor.isMinebex()) {
            return R.string.string_permission_camera_minebex;
        } else if (AppFlavor.isBeisheng()) {
            return R.string.string_permission_camera_beisheng;
        } else {
            return R.string.string_permission_camera;
        }
    }
}
