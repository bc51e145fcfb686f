/*
 * Downloads a video from a URL given by a web page and reports the outcome as {"result": true} or
 * {"result": false}. When the context implements PermissionCheckListener, it first requests
 * write-external-storage permission. Once granted, the download starts at once on Wi-Fi, waits for
 * a confirm dialog on mobile data, or is replaced by a toast when there is no connection.
 * downloadVideo feeds a VideoSaveHelper. The helper's progress updates a LoadingProgressDialog,
 * and its completion shows a toast and answers the callback. mFileType is shared by the cellular
 * prompt and both toasts.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.InsertVideoUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.VideoSaveHelper;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HyDefine(
        desc = "下载文件，目前只兼容了下载video",
        log = "2019年01月01日",
        maintainer = "chris.lee"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "url",
                        desc = "下载链接",
                        type = "String",
                        necessary = true
                )
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "result",
                        desc = "下载结果",
                        type = "Object",
                        necessary = true
                )
        }
)
public class HybridActionDownloadFile implements HybridAction {

    // Display label inserted into the cellular prompt and the success or failure toast; nothing
    // here changes it.
    private String mFileType = "视频";

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final HybridActionCallback callback) {

        // A context without PermissionCheckListener, or a null one, gets neither a download nor a
        // callback.
        if (context != null && context instanceof PermissionCheckListener) {
            final String url = params.optString("url");

            ((PermissionCheckListener) context).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // Without a callback no result could be delivered, so nothing is started.
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(url)) {
                        // An empty or missing url is answered with result false before any network
                        // check.
                        returnHybridResult(false, callback);
                        return;
                    }
                    try {
                        if (NetworkUtils.isWifiConnected(context)) {
                            downloadVideo(context, url, callback);
                        } else if (NetworkUtils.isMobileConnected(context)) {
                            // On mobile data the download waits for the positive button; the
                            // negative button only closes the dialog and sends no result.
                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setTitle("温馨提示")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The download is started before the dialog is
                                            // dismissed, and both run on the same click.
                                            downloadVideo(context, url, callback);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setMessage("当前为蜂窝网络，确定下载" + mFileType + "吗？").create();
                            dialog.show();
                        } else {
                            // With no connection only a toast appears, and the page receives no
                            // result.
                            DToast.show(context, "请检查网络连接");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception thrown by the network checks or by building and showing
                        // the dialog is answered with result false.
                        returnHybridResult(false, callback);
                    }
                }

                // Denial and never-ask both show the same storage-permission dialog, and neither
                // one answers the callback.
                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void downloadVideo(final Context context, String url, final HybridActionCallback callback) {
        // An empty url returns without a callback; execute already filters that case, so this
        // check matters only for direct calls to this public method.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The dialog is created up front but is shown only when saving starts.
        final LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        List<String> list = new ArrayList<>();
        list.add(url);
        // VideoSaveHelper takes a list, so the single url is wrapped in a one-element list.
        VideoSaveHelper saveHelper = new VideoSaveHelper(context, list);
        saveHelper.setProgressListener(new InsertVideoUtils.DownloadProgressListener() {
            @Override
            public void onProgress(int progress) {
                dialog.setProgress(progress);
            }
        });
        // Both listeners are attached before execute so they are in place when saving begins.
        saveHelper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
            @Override
            public void saveStart() {
                dialog.showIfAllowed();
            }

            @Override
            public void saveComplete(boolean success) {
                // dismissIfShowing also covers the case where showIfAllowed never showed the
                // dialog; the dialog is closed before the toast and the reply.
                dialog.dismissIfShowing();
                // success selects both the toast text and the boolean sent back, for example false
                // gives the failure toast and {"result": false}.
                if (success) {
                    DToast.show(context, mFileType + "下载成功");
                    returnHybridResult(true, callback);
                } else {
                    DToast.show(context, mFileType + "下载失败");
                    returnHybridResult(false, callback);
                }
            }
        });
        saveHelper.execute();
    }

    // 返回通信结果
    private void returnHybridResult(Object object, HybridActionCallback actionCallback) {
        JSONObject result = new JSONObject();
        try {
            // object is always a Boolean here, because the only callers pass true or false.
            result.put("result",object);
        } catch (Exception e) {
        }
        // No error object is ever passed; failure is signalled only by result false.
        actionCallback.actionDidFinish(null, result);
    }
}
