/*
 * Lets web content scan a tracking number with the camera and get it back as {"trackingNumber":
 * ...}. doAction saves the callback and a weak context reference, and swaps this instance into the
 * host's lifecycle listeners. It then checks camera permission: if granted it opens
 * QRCodeScanActivity, otherwise it requests permission and continues in
 * onRequestPermissionsResult. The scan comes back in onActivityResult under REQUEST_CODE and is
 * passed to the callback.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.qrcode.QRCodeScanActivity;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.weex.WXDevActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(desc = "扫描快递单号",
        log = "2018年7月19日",
        maintainer = "lei.zhao")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "快递单号", name = "trackingNumber", necessary = true, type = "String")
})
public class HybridActionScanTrackingNumber implements HybridAction, LifeCycle.OnActivityResultListener, LifeCycle.OnRequestPermissionsResultListener {

    // Kept as an array because both hasSelfPermissions and Activity.requestPermissions take a
    // permission array.
    private static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    // Two codes keep the paths apart: REQUEST_CAMERA is matched only in
    // onRequestPermissionsResult, and REQUEST_CODE only in onActivityResult.
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_CODE = 12138;

    // This field alone does not keep the context from being garbage-collected, so every use must
    // re-check get() for null.
    private WeakReference<Context> mWeakContext;
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView,
                         Context context, final HybridActionCallback hybridActionCallback) {
        mCallback = hybridActionCallback;
        mWeakContext = new WeakReference<>(context);

        if (context instanceof LifeCycleListener) {
            // Only WXDevActivity and WebViewActivity hosts are asked to drop listeners of this
            // class before this instance registers; other LifeCycleListener hosts just have it
            // added.
            if (context instanceof WXDevActivity) {
                ((WXDevActivity) context).removeAllSpecifyListener(HybridActionScanTrackingNumber.class);
            }
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionScanTrackingNumber.class);
            }
            ((LifeCycleListener) context).addListener(this);
        }
        startWithCheck(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // A scan that returns no Intent ends here without calling the callback.
                if (data == null) {
                    return;
                }
                // A missing extra gives null, and org.json's put with a null value removes the
                // key, so the callback may receive an empty object.
                String result = data.getStringExtra("result");
                JSONObject js = new JSONObject();
                try {
                    js.put("trackingNumber", result);
                } catch (JSONException e) {
                    CrashReport.postCatchedException(e);
                }
                if (mCallback != null) {
                    mCallback.actionDidFinish(null, js);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //因为WeakReference<Context> mWeakContext初始化后一直没有使用过，所以会被回收，所以需要判空
        if (mWeakContext == null || mWeakContext.get() == null)
            return;
        Context context = mWeakContext.get();
        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    // When the app targets below API 23, the live permission check decides instead
                    // of grantResults, and a missing camera permission shows the PermissionsHelper
                    // dialog.
                    if ((context.getApplicationInfo().targetSdkVersion < 23) && (!PermissionUtils.hasSelfPermissions(context, PERMISSION_CAMERA))) {
                        PermissionsHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera);
                    } else {
                        // A grant opens the scanner. On denial, the same camera-permission dialog
                        // is shown whether or not a rationale could still be displayed; only the
                        // branch taken differs.
                        if (PermissionUtils.verifyPermissions(grantResults)) {
                            openScan(context);
                        } else {
                            // Permission request was denied.
                            if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_CAMERA)) {
                                // 用户点击了不再提示
                                PermissionsHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera);
                                return;
                            }
                            PermissionsHelper.showPermissionDialog((Activity) context, R.string.string_permission_camera);
                        }
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }

    // requestPermissions exists only from API 23, hence the annotation. When the permission is
    // already held, the scanner opens without any request, and a non-Activity context makes no
    // request at all.
    @TargetApi(23)
    private void startWithCheck(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_CAMERA)) {
            openScan(context);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERA);
            }
        }
    }

    // Requires the context to be a BaseActivity because of the cast. The result comes back to
    // onActivityResult under REQUEST_CODE.
    private void openScan(Context context) {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        intent.putExtra("is_from_c2cdeliveractivity", true);
        ActivityLauncher2.startActivityForResult((BaseActivity) context, intent, REQUEST_CODE);
    }
}
