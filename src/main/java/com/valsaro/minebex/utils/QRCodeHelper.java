/*
 * Turns a scanned QR code string into navigation. startScan hands this helper to the static
 * scanCallback, which is set elsewhere, and returns the helper's hash code. handleScanResult later
 * accepts a result only when its request code equals the lower 16 bits of that hash. It then tries
 * a fixed order of handlers: debug-only weex and autumn routes, then the shared UrlHandlerChain,
 * and finally a confirmation dialog that opens the address with a VIEW intent. Autumn test links
 * start a background download that stores a template in AutumnBoxUtils.autumnDataByKey.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbautumn.debug.AutumnDebugFlag;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.url.UrlHandlerChain;

public class QRCodeHelper {

    /**
     * Global hook that performs the scan; while it is null, startScan does nothing except return
     * the hash code.
     */
    public static IQRActivity scanCallback;

    public interface IQRActivity {
        /**
         * Receives the caller's fragment and activity, one of which is null depending on the
         * constructor, and the helper itself as o.
         */
        void onScan(Fragment f, Activity a, Object o);// f could be null
    }

    private Fragment fragment;
    private Activity activity;

    public QRCodeHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public QRCodeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * An activity passed to the constructor takes priority; otherwise the fragment's host is used,
     * which is null while the fragment is not attached.
     */
    private Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    private Context getContext() {
        return activity != null ? activity : fragment.getContext();
    }

    /**
     * The returned hash code is the same value that matchesRequestCode masks, so the caller can
     * recognise its own scan result later.
     */
    public int startScan() {
        if (scanCallback != null)
            scanCallback.onScan(fragment, activity, this);
        return this.hashCode();
    }

    public void requestCameraPermission() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    public void requestCameraPermissionRetry() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    // the request code is the lower 16 bits of this helper's hash code
    public boolean matchesRequestCode(int requestCode) {
        // For example, a hash code of 0x12345678 matches only request code 0x5678.
        return requestCode == (this.hashCode() & 0xFFFF);
    }

    /**
     * Returns false only when the request code belongs to another helper; every other path returns
     * true, even when nothing could be opened. Expects a non-null data intent carrying a "result"
     * string extra.
     */
    public boolean handleScanResult(int requestCode, Intent data) {
        if (!matchesRequestCode(requestCode)) {
            return false;
        }

        final String result = data.getStringExtra("result");

        // Each debug branch falls through to the next check when HBRouter.open returns false, so a
        // failed route still ends in the generic handling below.
        if (LogUtils.debugMode && result != null && result.contains("weex")
                && !result.contains("beibeiapp_info")
                && !result.contains("minebex://")) {
            if (HBRouter.open(getActivity(), "minebex://weex?url=" + result)) {
                return true;
            }
        }

        if (LogUtils.debugMode && result != null && result.startsWith("autumn://")) {
            if(result.startsWith("autumn://test")) {//DO task
                new AutumnTemplateTask().execute(result);
                return true;
            } else {//Open autumn debug
                if (HBRouter.open(getActivity(), result.replaceFirst("autumn://", "minebex://bb/autumn/debug?url=http://"))) {
                    return true;
                }
            }
        }

        // String.matches needs the whole string to match, and the unescaped dots in the pattern
        // accept any character.
        if (LogUtils.debugMode && result != null && result.matches("http.*.api.lncld.net.*.valsaroTemplate.*")) {
            if (HBRouter.open(getActivity(), "minebex://bb/autumn/debug?url=" + result)) {
                return true;
            }
        }

        // Only when no handler in the chain accepts the URL does the user get asked before it is
        // opened.
        if (!UrlHandlerChain.getInstance().dispatchUrl(result, getContext(), null, null)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("是否要打开未受信任的地址:" + result);
            builder.setNegativeButton(R.string.dialog_btn_cancel, null);
            builder.setPositiveButton(R.string.dialog_btn_sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(result);
                                intent.setData(content_url);
                                // Starting from the fragment when no activity was given keeps the
                                // launch tied to the fragment that requested the scan.
                                if (activity == null) {
                                    fragment.startActivity(intent);
                                } else {
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // Opening an arbitrary string can fail, for example when no app
                                // handles the URI; the user then sees a toast instead of a crash.
                                e.printStackTrace();
                                ToastUtils.show("无法识别的二维码");
                            }
                        }
                    });
            builder.show();
        }

        return true;
    }

    /**
     * Declared static so the running task keeps no reference to the helper or its activity.
     * doInBackground runs the network call off the main thread, and onPostExecute shows the toast
     * on the main thread.
     */
    private static class AutumnTemplateTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadTemplate(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showUpdateResult(result);
        }

        protected Boolean downloadTemplate(String... params) {
            Uri uri = Uri.parse(params[0]);
            // Both values come from the query of the scanned link: target is the key under which
            // the template is stored, and url is where it is fetched from.
            String target = uri.getQueryParameter("target");
            String url = uri.getQueryParameter("url");
            NetRequest request = new NetRequest();
            request.url(url);
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("User-Agent", "minebex-android/" + DeviceUtils.getVersionName(AppGlobals.getApplication()));
            // A synchronous call, which is acceptable here only because it runs inside
            // doInBackground.
            okhttp3.Response result = NetClient.executeSync(request);
            if (result != null) {
                if (result.isSuccessful()) {
                    try {
                        // Reading the body as a string consumes it; the stored template is what
                        // the autumn debug mode reads once the flag is enabled.
                        AutumnBoxUtils.autumnDataByKey.put(target, result.body().string());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (result.body() != null) {
                            result.close();
                        }
                    }
                } else {
                    if (result.body() != null) {
                        result.close();
                    }
                }
            }

            // Reached on a null response, a non-success status or a failure while reading the
            // body.
            return false;
        }

        protected void showUpdateResult(Boolean result) {
            if(result) {
                ToastUtils.show("Autumn模板已经更新");
                // The debug flag is switched on only after a successful download, so a failed
                // update leaves the previous state unchanged.
                AutumnDebugFlag.enable();
            } else {
                ToastUtils.show("Autumn模板更新失败");
            }
        }
    }
}
