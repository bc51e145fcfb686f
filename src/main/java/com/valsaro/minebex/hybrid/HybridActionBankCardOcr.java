/*
 * Starts a bank card scanning activity and returns the scanned card number to the page. doAction
 * registers for lifecycle callbacks and keeps the callback and a soft reference to the host. It
 * then either starts the scan or first asks for camera permission. onRequestPermissionsResult
 * starts the scan once permission is granted, and onActivityResult turns the scan result into a
 * bank_num field. callbackError removes the listener before it reports a failed error.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beirong.beidai.megvii.R;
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
import com.valsaro.minebex.utils.PermissionsHelper;
import com.megvii.bankcardlib.BankCardScanActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(desc = "", log = "", maintainer = "")
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(name = "data", type = "Object", necessary = true, desc = "")
})
public class HybridActionBankCardOcr implements HybridAction, LifeCycle.OnActivityResultListener, LifeCycle.OnRequestPermissionsResultListener {
    // The two request codes let this action pick its own permission and activity results out of
    // those the host delivers.
    private static final int REQ_BANK_OCR = 125;
    private static final int REQUEST_CALL_CAMERA = 13;
    // Held softly so the host can be collected; onRequestPermissionsResult reports failure when it
    // finds the reference empty.
    private SoftReference<BaseActivity> activityRef;
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // When ActivityChecker reports the host activity as unavailable, the page gets a failure
        // at once and nothing is registered.
        if (context != null && context instanceof Activity && ActivityChecker.isUnavailable((Activity) context)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        if (context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
        }
        this.mCallback = hybridActionCallback;
        // The context must be a BaseActivity here; the cast throws ClassCastException for any
        // other type.
        activityRef = new SoftReference<>((BaseActivity) context);
            startBankCardOcrWithCheckPermission(activityRef.get());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startBankCardOcrWithCheckPermission(Context context) {
        // If the permission is already granted, the scan starts at once with no permission round
        // trip.
        if (PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
            startBankCardOcr(context);
        } else {
            // requestPermissions exists from API 23 on, hence the TargetApi mark; the answer
            // returns through onRequestPermissionsResult with REQUEST_CALL_CAMERA.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CALL_CAMERA);
            }
        }
    }

    //开始扫描
    private void startBankCardOcr(Context context) {
        // The scan's outcome returns through onActivityResult with REQ_BANK_OCR.
        Intent intent = new Intent(context, BankCardScanActivity.class);
        ((Activity) context).startActivityForResult(intent, REQ_BANK_OCR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activityRef == null) {
            callbackError();
            return;
        }
        Context context = activityRef.get();
        if (context == null) {
            callbackError();
            return;
        }
        switch (requestCode) {
            case REQUEST_CALL_CAMERA:
                try {
                    // For apps that target below API 23, the real permission state is checked
                    // instead of relying on grantResults. If the permission is missing, the dialog
                    // is shown and the method returns without calling back.
                    if (AppGlobals.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                            PermissionsHelper.showPermissionDialog((Activity) context,  R.string.string_permission_camera);
                            return;
                        }
                    }
                    // verifyPermissions holds only when every entry of grantResults is granted.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        startBankCardOcr(context);
                    } else {
                        // The page gets its failure first, then the permission dialog is shown.
                        callbackError();
                        //权限拒绝
                        if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, new String[]{})) {
                            PermissionsHelper.showPermissionDialog((Activity) context,  R.string.string_permission_camera);
                        } else {
                            PermissionsHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera);
                        }

                    }
                } catch (Exception e) {
                    // Exceptions in permission handling go to the crash reporter and are not
                    // thrown.
                    CrashReport.postCatchedException(e);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for REQ_BANK_OCR counts as success; a cancelled scan or any other request
        // code ends in callbackError.
        if (requestCode == REQ_BANK_OCR && resultCode == Activity.RESULT_OK) {
            // The scan activity puts the number in the "bankNum" extra, and the page receives it
            // as bank_num.
            String bankNum = intent.getStringExtra("bankNum");
            JSONObject result = new JSONObject();
            try {
                result.put("bank_num", bankNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, result);
            // After a result the listener is removed, so later activity results no longer reach
            // this action.
            if (activityRef != null && activityRef.get() instanceof LifeCycleListener){
                ((LifeCycleListener) activityRef.get()).removeListener(this);
            }
        } else {
            callbackError();
        }
    }

    // mCallback is null-checked because this can run before doAction has stored one, for example
    // from a permission result.
    private void callbackError() {
        if (activityRef != null && activityRef.get() instanceof LifeCycleListener){
            ((LifeCycleListener) activityRef.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
