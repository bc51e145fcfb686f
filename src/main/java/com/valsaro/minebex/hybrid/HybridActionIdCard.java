/*
 * Runs an ID-card scan for the web page. It checks the host activity, parses the options into
 * IdCardModel, registers itself for activity-result and permission-result events, and verifies the
 * scan SDK license on a background thread. If the license passes and the camera permission is
 * held, it launches IDCardScanActivity for a result. Otherwise it requests the permission and
 * continues in onRequestPermissionsResult. onActivityResult builds the front/back JSON (or an
 * upload flag) and reports it. The activity is held through a SoftReference, and callbackError
 * unregisters the listener before reporting a failed error.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beirong.beidai.config.AppFlavor;
import com.beirong.beidai.megvii.IdCardLicenseChecker;
import com.beirong.beidai.megvii.R;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.hybrid.helper.ActivityChecker;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.model.IdCardModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(
        desc = "",
        log = "",
        maintainer = ""
)
@HyParamDefine(param = {
        @ParamsDefine(desc = "", name = "imageSide", type = "String", necessary = false),
        @ParamsDefine(desc = "是否展示照片上传按钮", name = "showUploadPic", type = "Boolean", necessary = false),
        @ParamsDefine(desc = "是否隐藏忘带身份证功能", name = "hideForgetIdcard", type = "Boolean", necessary = false),
        @ParamsDefine(desc = "验证身份证时透传到后端", name = "extra", type = "Object", necessary = false),
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", name = "data", type = "Object", necessary = true)
})
public class HybridActionIdCard implements HybridAction, LifeCycle.OnActivityResultListener, LifeCycle.OnRequestPermissionsResultListener {
    // These request codes tell this action's scan result and camera-permission reply apart from
    // other events the listener receives.
    private static final int INTO_IDCARD_PAGE = 124;
    private static final int REQUEST_CALL_CAMERA = 13;
    // The activity can be garbage-collected behind this reference, so each later use calls get()
    // again and checks for null where it does.
    private SoftReference<BaseActivity> activityRef;
    private HybridActionCallback mCallback;
    private IdCardModel mCardModel;

    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        // Only an Activity context that ActivityChecker reports as unavailable fails at this
        // point.
        if (nativeActivity != null && nativeActivity instanceof Activity
                && ActivityChecker.isUnavailable(((Activity) nativeActivity))) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        try {
            // A parse failure, including one from a null param, leaves mCardModel unchanged. When
            // it is null, startIdCardVerify falls back to the front side, no extra data, and both
            // flags false.
            mCardModel = JsonUtils.fromJson(param.toString(), IdCardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration happens before the permission request or scan launch, so that both replies
        // can reach this object.
        if (nativeActivity instanceof LifeCycleListener) {
            ((LifeCycleListener) nativeActivity).addListener(this);
        }
        this.mCallback = callback;
        activityRef = new SoftReference<>((BaseActivity) nativeActivity);

        checkEnv();
    }

    private void checkEnv() {

        // The license check runs on the thread pool executor. onPreExecute and onPostExecute run
        // on the main thread, which is what lets them show and dismiss the loading dialog.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return checkEnvironment(params);
            }


            @Override
            protected void onPostExecute(Boolean result) {
                handleCheckResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().showLoadingDialog("");
                }
            }

            protected Boolean checkEnvironment(Void[] params) {

                // The check uses the application context, so the background work does not depend
                // on the activity's own lifecycle.
                return IdCardLicenseChecker.checkLicense(activityRef.get().getApplicationContext());

            }

            // Called from onPostExecute on the main thread. It dismisses the dialog first, then
            // either shows a toast and fails the action or moves on to the permission step.
            protected void handleCheckResult(Boolean result) {
                super.onPostExecute(result);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoadingDialog();
                }
                if (!result) {
                    ToastUtils.show("");
                    callbackError();
                } else {
                    startIdcardWithCheckPermission(activityRef.get());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @TargetApi(23)
    private void startIdcardWithCheckPermission(Context nativeActivity) {
        // If the camera is already granted, the scan starts immediately. Otherwise the answer to
        // the request arrives in onRequestPermissionsResult with REQUEST_CALL_CAMERA.
        if (PermissionUtils.hasSelfPermissions(nativeActivity, new String[]{"android.permission.CAMERA"})) {
            startIdCardVerify(nativeActivity);
        } else {
            if (nativeActivity instanceof Activity) {
                ((Activity) nativeActivity).requestPermissions(new String[]{"android.permission.CAMERA"}, REQUEST_CALL_CAMERA);
            }

        }
    }

    private void startIdCardVerify(Context nativeActivity) {
        String side = "";
        HashMap<String, String> extra = null;
        boolean showUploadPic = false;
        boolean hideForgetIC = false;
        if (mCardModel != null) {
            side = mCardModel.imageSide;
            extra = mCardModel.extra;
            showUploadPic = mCardModel.showUploadPic;
            hideForgetIC = mCardModel.hideForgetIdcard;
        }
        // An empty imageSide or "front" sends 0; "back" or any other value sends 1.
        Intent intent = new Intent(nativeActivity, IDCardScanActivity.class);
        // 0: front side, 1: back side
        intent.putExtra("side", TextUtils.isEmpty(side) || TextUtils.equals(side, "front") ? 0 : 1);
        intent.putExtra("need_check", true);
        intent.putExtra("show_upload_pic", showUploadPic);
        intent.putExtra("hide_forget_idcard", hideForgetIC);
        // The extra map is attached only when the request supplied one.
        if (extra != null)
            intent.putExtra("extra", extra);
        ((Activity) nativeActivity).startActivityForResult(intent, INTO_IDCARD_PAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the reference is missing or the activity has been collected, the action fails instead
        // of continuing.
        if (activityRef == null) {
            callbackError();
            return;
        }
        Context nativeActivity = activityRef.get();
        if (nativeActivity == null) {
            callbackError();
            return;
        }
        if (requestCode == REQUEST_CALL_CAMERA) {
            try {
                // For apps targeting below API 23, the permission is checked directly instead of
                // trusting grantResults. If it is still missing, the permission dialog is shown
                // and the callback is not invoked.
                if (AppGlobals.getApplication().getApplicationInfo().targetSdkVersion < 23
                        && !PermissionUtils.hasSelfPermissions(nativeActivity, new String[]{"android.permission.CAMERA"})) {
                    PermissionsHelper.showPermissionDialog((Activity) nativeActivity, getStringRes());
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    startIdCardVerify(nativeActivity);
                } else {
                    // On denial the action fails first, and then the camera permission explanation
                    // dialog is shown.
                    callbackError();
                    if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) nativeActivity, new String[]{})) {
                        PermissionsHelper.showPermissionDialog((Activity) nativeActivity, getStringRes());
                    } else {
                        PermissionsHelper.showPermissionDialog((Activity) nativeActivity, getStringRes());
                    }
                }
            } catch (Exception e) {
                // Exceptions from this block, such as a failed Activity cast, are reported to
                // Bugly crash reporting instead of being thrown.
                CrashReport.postCatchedException(e);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, such as RESULT_CANCELED when the user backs out, goes
        // to callbackError, which also unregisters this object.
        if (requestCode == INTO_IDCARD_PAGE && resultCode == Activity.RESULT_OK) {
            JSONObject object = new JSONObject();
            // If upload_pic is true the result is {"uploadPic":true}. Otherwise each side's JSON
            // string is parsed in its own try block, so a missing side only drops that key. For
            // example, a front-only scan yields {"front":{...}}.
            boolean upload_pic = data.getBooleanExtra("upload_pic", false);
            if (upload_pic) {
                try {
                    object.put("uploadPic", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    object.put("front", new JSONObject(data.getStringExtra("front_result")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    object.put("back", new JSONObject(data.getStringExtra("back_result")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is reported first, and the listener is then removed so later activity
            // results no longer reach this object.
            mCallback.actionDidFinish(null, object);
            if (activityRef != null && activityRef.get() instanceof LifeCycleListener)
                ((LifeCycleListener) activityRef.get()).removeListener(this);
        } else {
            callbackError();
        }
    }

    // The listener is unregistered before reporting. The null check on mCallback covers a result
    // that arrives before doAction has stored a callback.
    private void callbackError() {
        if (activityRef != null && activityRef.get() instanceof LifeCycleListener)
            ((LifeCycleListener) activityRef.get()).removeListener(this);
        if (mCallback != null)
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
    }

    // Chooses the camera-permission explanation string by app flavor, with a generic string as the
    // fallback.
    private int getStringRes() {
        if (AppFlavor.isBeidianFlavor()) {
            return R.string.string_permission_camera_beidian;
        } else if (AppFlavor.isMinebexFlavor()) {
            return R.string.string_permission_camera_minebex;
        } else {
            return R.string.string_permission_camera;
        }
    }
}
