/*
 * Gets the user's location for a hybrid page, asking for fine-location permission first when it is
 * not held. doAction stores the callback and a weak reference to the context, and registers itself
 * for permission results on a LifeCycleListener context. startLocWithCheck either starts
 * HBLocationUtils at once or asks the Activity for permission. The answer comes back through
 * onRequestPermissionsResult, which starts location with the stored callback or reports failure
 * through callbackError. A successful fix is sent as a JSON object with province, city, district,
 * latitude and longitude.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.utils.HBLocationUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(
        log = "2020年1月2日",
        desc = "获取用户的位置信息",
        maintainer = "dev.alpha"
)
@HyParamDefine(
        param = {
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "province",
                        desc = "省",
                        necessary = false,
                        type = "String"
                ),
                @ParamsDefine(
                        name = "city",
                        desc = "市",
                        necessary = false,
                        type = "String"
                ),
                @ParamsDefine(
                        name = "district",
                        desc = "区",
                        necessary = false,
                        type = "String"
                ),
                @ParamsDefine(
                        name = "latitude",
                        desc = "纬度",
                        necessary = false,
                        type = "Double"
                ),
                @ParamsDefine(
                        name = "longitude",
                        desc = "经度",
                        necessary = false,
                        type = "Double"
                )
        }
)
public class HybridActionGetLocation implements HybridAction, LifeCycle.OnRequestPermissionsResultListener {

    // Request code checked in onRequestPermissionsResult, so permission results for other requests
    // made by the same Activity are ignored.
    private static final int REQUEST_LOCATION = 2;

    // Kept because the permission result arrives later without a callback of its own; each
    // doAction overwrites it.
    private HybridActionCallback mCallback;
    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    // Weak because this action stays registered as a listener; once the context is collected, a
    // late permission result does nothing.
    private WeakReference<Context> mContextWR;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        mCallback = hybridActionCallback;
        mContextWR = new WeakReference<>(context);
        // In a WebViewActivity, earlier instances of this action are removed first, so only the
        // newest one receives the permission result and answers the page.
        if (context instanceof LifeCycleListener) {
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionGetLocation.class);
            }
            ((LifeCycleListener) context).addListener(this);
        }
        startLocWithCheck(context, hybridActionCallback);
    }

    // Activity.requestPermissions exists only from API 23.
    @TargetApi(Build.VERSION_CODES.M)
    private void startLocWithCheck(Context context, HybridActionCallback hybridActionCallback) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_LOCATION)) {
            startLoc(context, hybridActionCallback);
        } else {
            // A context that is not an Activity cannot request permission, so in that case
            // location is not started and the callback is not called here; exceptions from the
            // request are ignored the same way.
            if (context instanceof Activity) {
                try {
                    ((Activity) context).requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION);
                } catch (Exception e) {
                }
            }
        }
    }

    // A new HBLocationUtils is made per request, and its listener is attached before start() is
    // called.
    private void startLoc(Context context, HybridActionCallback hybridActionCallback) {
        HBLocationUtils locationUtils = new HBLocationUtils(context);
        locationUtils.requestLocation(new HBLocationUtils.HBLocationListener() {
            @Override
            public void onSuccess(String province, String city, String district, double latitude, double longitude) {
                JSONObject result = new JSONObject();
                try {
                    result.put("province", province);
                    result.put("city", city);
                    result.put("district", district);
                    // Latitude and longitude go into the JSON as numbers, not strings.
                    result.put("latitude", latitude);
                    result.put("longitude", longitude);
                    hybridActionCallback.actionDidFinish(null, result);
                } catch (JSONException e) {
                    // JSONObject.put throws for NaN or infinite doubles; in that case the page
                    // gets the generic failed error rather than partial data.
                    hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            }

            @Override
            public void onError(String error) {
                // Error code 2 carries the helper's message after the prefix "failed, ".
                hybridActionCallback.actionDidFinish(new HybridActionError(2, "failed, " + error), null);
            }
        });
        locationUtils.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Nothing to do if doAction never ran on this instance or its context has been collected.
        if (mContextWR == null) {
            return;
        }
        Context context = mContextWR.get();
        if (context == null) return;
        if (requestCode == REQUEST_LOCATION) {
            try {
                // For apps targeting below M, grantResults is not relied on; the permission is
                // checked again directly, and if it is missing the user sees the tip and the page
                // gets an error.
                if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context, PERMISSION_LOCATION)) {
                    PermissionsHelper.showPermissionTip((Activity) context, R.string.string_permission_location_hotel);
                    callbackError();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    startLoc(context, mCallback);
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_LOCATION)) {
                        PermissionsHelper.showPermissionTip((Activity) context, R.string.string_permission_location_hotel);
                    } else {
                        PermissionsHelper.showPermissionTip((Activity) context, R.string.string_permission_location_hotel);
                    }
                    callbackError();
                }
            } catch (Exception e) {
                // Exceptions here, such as a failed (Activity) cast, go to CrashReport instead of
                // propagating into the Activity's permission dispatch.
                CrashReport.postCatchedException(e);
            }
        }
    }

    // Unregisters this listener before reporting failure, so a later permission result for the
    // same request code no longer reaches this instance.
    private void callbackError() {
        if (mContextWR != null && mContextWR.get() instanceof LifeCycleListener) {
            ((LifeCycleListener) mContextWR.get()).removeListener(this);
        }
        if (mCallback != null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
