/*
 * Saves one image or a list of images from a web page to the device album, optionally after a
 * confirm dialog. A context that implements HybridCommonListener does the saving itself. Otherwise
 * this object stores the params, context, callback, mode and success message in fields and asks
 * for storage permission when needed. It then saves through ImageLoader for one URL or
 * ProductImageSaveHelper for several. The permission result comes back to
 * onRequestPermissionsResult, which reads the same fields, so doAction must have stored them
 * first.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HybridCommonListener;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

@HyDefine(desc = "保存到相册", log = "2015年12月18日", maintainer = "dev.four")
@HyParamDefine(param = {//
        @ParamsDefine(name = "url", type = "String", desc = "图片url", necessary = true), //
        @ParamsDefine(name = "urls", type = "String", desc = "图片urls", necessary = true), //
        @ParamsDefine(name = "show_dlg", type = "String", desc = "展示dialog", necessary = false), //
        @ParamsDefine(name = "action_title", type = "String", desc = "action_title", necessary = false), //
        @ParamsDefine(name = "success_msg", type = "String", desc = "保存成功信息", necessary = false)})

@HyResultDefine(resp = {})
public class HybridActionShowSaveToAlbum implements HybridAction, LifeCycle.OnRequestPermissionsResultListener {

    // Both read and write external storage must be held before a save starts on this object's own
    // path.
    private static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Request code matched in onRequestPermissionsResult; results for other codes are ignored.
    private static final int REQUEST_STORAGE = 1;
    private static final int SAVE_MODE_SINGLE = 1; //单张图片保存
    private static final int SAVE_MODE_MULTI = 2; //多张图片保存
    private int mMode; //1:单张图片保存  2：多张图片保存
    private String mMsg; //保存成功后显示信息
    private HybridActionCallback mCallBack;
    // Kept for the permission result path, which calls downloadPicByUrl after doAction has
    // returned.
    private JSONObject mParams;
    // Held weakly; once the reference is cleared, the permission result does nothing.
    private WeakReference<Context> mWeakContext;

    @Override
    public void doAction(JSONObject jsonObject, WebView webview, final Context context, final HybridActionCallback callBack) {
        if (context != null && context instanceof Activity && BdUtils.isActivityDestroyed((Activity) context)) {
            return;
        }

        // jsonObject must not be null. A missing url or action_title becomes an empty string, and
        // show_dlg defaults to false.
        final String url = jsonObject.optString("url");
        JSONArray urls = jsonObject.optJSONArray("urls");
        boolean isShowDlg = jsonObject.optBoolean("show_dlg", false);
        String actionTitle = jsonObject.optString("action_title");
        final String successMsg = jsonObject.optString("success_msg");

        // A non-empty urls array wins over url: urls [a, b] gives 2, a missing or empty urls with
        // url "x" gives 1, and neither gives 0.
        final int mode = urls != null && urls.length() > 0 ? SAVE_MODE_MULTI : (TextUtils.isEmpty(url) ? 0 : SAVE_MODE_SINGLE);

        if (mode == 0 || context == null) {
            callBack.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        //如果是HybridCommonListener那么优先由activity处理，否则由本次处理。
        if (!(context instanceof HybridCommonListener)) {
            // These fields are written only here, so with a HybridCommonListener context they stay
            // unset or keep values from an earlier call.
            mParams = jsonObject;
            mWeakContext = new WeakReference<>(context);
            mCallBack = callBack;
            mMode = mode;
            mMsg = successMsg;
        }

        if (isShowDlg) {
            final CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context);
            // An empty title falls back to the default question.
            if (TextUtils.isEmpty(actionTitle)) {
                actionTitle = "要保存图片吗？";
            }
            builder.setTitle("提示").setMessage(actionTitle).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface DialogBuilder, int which) {
                    //进行下载操作
                    download(context, mode, url, urls, successMsg);
                    // Success is reported as soon as saving is started, before any image is
                    // fetched or written.
                    callBack.actionDidFinish(null, true);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface DialogBuilder, int which) {
                    // Cancel ends the action with the user-denied error, and nothing is saved.
                    callBack.actionDidFinish(HybridActionError.getUserDeniedError(), null);
                }
            }).create().show();
        } else {
            download(context, mode, url, urls, successMsg);
            callBack.actionDidFinish(null, true);
        }
    }

    // With a HybridCommonListener context the URL or URL list goes straight to its checked save
    // methods. Otherwise the stored fields drive the permission check, and the url and urls
    // arguments are not used.
    private void download(Context context, int mode, String url, JSONArray urls, String successMsg) {
        if (context instanceof HybridCommonListener) {
            if (mode == SAVE_MODE_SINGLE) {
                ((HybridCommonListener) context).saveImgWithCheck(url, successMsg);
            } else if (mode == SAVE_MODE_MULTI) {
                ((HybridCommonListener) context).saveImgsWithCheck(urls, successMsg);
            }
        } else {
            checkPermission(mParams, context, mCallBack);
        }
    }

    private void checkPermission(JSONObject params, Context context, HybridActionCallback callback) {
        // Without the permissions, the system request is made only for an Activity on API 23 and
        // above. In any other case nothing happens and no error is reported.
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
            // 已经授权
            downloadPicByUrl(params, context, callback);
        } else {
            // Android 6.0及以上且有未授权的权限
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
            }

        }
    }

    // The branch is chosen by the mMode field, so doAction must have run on this object first;
    // mode 1 also needs the url key in params.
    private void downloadPicByUrl(JSONObject params, final Context context, final HybridActionCallback callBack) {
        if (mMode == SAVE_MODE_SINGLE && params.has("url")) {
            try {
                final String url = params.optString("url");
                ImageLoader.with(context)
                        .load(url)
                        .listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).showLoadingDialog();
                                }
                            }

                            @Override
                            public void onLoadFailed(View view, String imageUri, String failReason) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissLoadingDialog();
                                }
                                DToast.showToast(context, "保存图片失败");
                                callbackError();
                            }

                            @Override
                            public void onLoadSuccessed(View target, String imagePath, Object bitmap) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissLoadingDialog();
                                }
                                // The success message is shown as soon as the image loads, before
                                // saveBitmap runs.
                                if (!TextUtils.isEmpty(mMsg)) {
                                    DToast.showToast(context, mMsg);
                                }
                                // A result that isn't a Bitmap is treated as a failure.
                                if (bitmap instanceof Bitmap && context != null) {
                                    BdUtils.saveBitmap(context, (Bitmap) bitmap);
                                } else {
                                    DToast.showToast(context, "保存图片失败");
                                    callbackError();
                                }
                            }
                        })
                        .fetch();
            } catch (Exception e) {
                // Any exception while building or starting the load reports the invalid url error.
                e.printStackTrace();
                callbackError();
            }
        } else if (mMode == SAVE_MODE_MULTI) {
            // The helper saves the whole list. Its result only decides which toast is shown and
            // doesn't reach the callback.
            JSONArray urls = params.optJSONArray("urls");
            ProductImageSaveHelper helper = new ProductImageSaveHelper(context, urls);
            helper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                @Override
                public void saveStart() {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoadingDialog();
                    }
                }

                @Override
                public void saveComplete(boolean result) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    if (result) {
                        if (!TextUtils.isEmpty(mMsg)) {
                            DToast.showToast(context, mMsg);
                        }
                    } else {
                        DToast.showToast(context, "保存图片失败");
                    }
                }
            });
            helper.execute();
        }
    }

    // Continues a save after the storage permission prompt, using the fields stored by doAction.
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mWeakContext == null) {
            return;
        }
        final Context mContext = mWeakContext.get();
        if (mContext == null) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_STORAGE:
                    // When the app targets below API 23 and still lacks the permissions, the
                    // permission dialog is shown and the error reported without looking at
                    // grantResults.
                    if (mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(mContext, PERMISSION_STORAGE)) {
                        PermissionsHelper.showPermissionDialog((Activity) mContext, R.string.string_permission_external_storage);
                        callbackError();
                        return;
                    }
                    // If every requested permission was granted, the stored params, context and
                    // callback are used to save.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        downloadPicByUrl(mParams, mContext, mCallBack);
                    } else {

                        if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) mContext, PERMISSION_STORAGE)) {
                            PermissionsHelper.showPermissionDialog((Activity) mContext, R.string.string_permission_external_storage);
                        } else {
                            PermissionsHelper.showPermissionDialog((Activity) mContext, R.string.string_permission_external_storage);
                        }
                        // After a denial the permission dialog has been shown, and the invalid url
                        // error is reported.
                        callbackError();
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions here, such as a failed cast of the context to Activity, go to the crash
            // reporter instead of being thrown.
            CrashReport.postCatchedException(e);
        }
    }

    // Sends the invalid url error to the stored callback. That callback is null when the context
    // saves images itself, or when doAction has not stored it.
    private void callbackError() {
        if (mCallBack != null) {
            mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
        }
    }
}
