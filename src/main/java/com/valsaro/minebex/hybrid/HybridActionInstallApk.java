/*
 * Gets an app for the web page and starts the system installer. When "forceUpdate" is 0, an
 * already-installed package is launched instead, and an existing file of exactly "size" bytes at
 * the type's path is reused. Otherwise the APK is downloaded, with a progress notification. A
 * static flag blocks a second download while one is running, across all instances. doAction stores
 * the context and target path in fields that the later install steps read. From Android O on, a
 * missing unknown-sources permission brings up a dialog that opens the settings screen; this
 * object listens for that activity result and retries the install if permission was granted.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;

import java.io.File;

import org.json.JSONObject;

@HyDefine(desc = "下载和安装App", log = "2020年8月3日", maintainer = "sam.taylor")
@HyParamDefine(param = { @ParamsDefine(name = "type", type = "String", desc = "App平台类型", necessary = true),
        @ParamsDefine(name = "url", type = "String", desc = "下载链接", necessary = true),
        @ParamsDefine(name = "forceUpdate", type = "Int", desc = "是否需要重新下载", necessary = false),
        @ParamsDefine(name = "size", type = "Long", desc = "文件大小（byte）", necessary = false),
        @ParamsDefine(name = "packageName", type = "String", desc = "包名", necessary = true),
        @ParamsDefine(name = "title", type = "String", desc = "标题", necessary = true),})
@HyResultDefine(resp = { })
public class HybridActionInstallApk implements HybridAction,LifeCycle.OnActivityResultListener {

    // Assigned in createNotification, which must run before the download listener or
    // createNotificationChannel use it.
    private NotificationManager mNotificationManager = null;
    private  NotificationCompat.Builder mBuilder;
    private static final String DEFAULT_CHANNEL_ID = "default";
    // Computed when the class loads, from the app-name string's hash, so the application must
    // already be available through AppGlobals.
    private static final int NOTIFY_ID = AppGlobals.getApplication().getString(R.string.app_name).hashCode();
    private static final int REQUEST_INSTALL = 1001;
    // Static, so the channel is created at most once per process rather than once per action.
    private static NotificationChannel sDefaultChannel;
    // Last percentage shown, used to skip notify calls when the integer percent has not changed.
    private int preProgress = 0;
    private static final int MAX_PROGRESS = 100;
    // Static and shared by every instance; set once download has been started and cleared in
    // onSuccess and onFailed.
    private static boolean isDownLoad = false;
    private Context mContext;
    // Set by doAction and read later by checkInstallApk and onActivityResult, which receive no
    // path of their own.
    private String filePath;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        mContext = context;
        // Rejected requests only show a toast; the callback is not invoked.
        if(isDownLoad){
            ToastUtils.show("已经有下载任务进行中");
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            ToastUtils.show("网络连接不可用，请检查网络环境");
            return;
        }
        String url = jsonObject.optString("url");
        // Defaults to 1, so the existing-app and cached-file shortcuts apply only when the page
        // passes 0 explicitly.
        int forceUpdate = jsonObject.optInt("forceUpdate",1);
        // A missing "size" reads as 0 and is compared against the file's exact byte length in
        // isFileExist.
        int size = jsonObject.optInt("size");
        String packageName = jsonObject.optString("packageName");
        String type = jsonObject.optString("type");
        String title = jsonObject.optString("title");
        filePath = getFilePath(type);
        if(forceUpdate == 0 && isApkInstalled(packageName)){
            startAppWithPackage(packageName);
            return;
        } else {
            // Reached when the package is not installed or forceUpdate is not 0; the cached file
            // is reused only when its size matches.
            if(forceUpdate == 0 && isFileExist(filePath,size)){
                checkInstallApk();
                return;
            } else {
                // The notification is posted before the download begins, so onProgress and
                // onFailed always find mBuilder and mNotificationManager set.
                createNotification(title);
                DownloadManager downloadManager = new DownloadManager();
                downloadManager.download(url, filePath, new com.valsaro.minebex.netlibrary.download.DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess() {
                        isDownLoad = false;
                        mNotificationManager.cancel(NOTIFY_ID);
                        checkInstallApk();
                    }

                    @Override
                    public void onProgress(float v) {
                        // Negative values are ignored and leave the bar where it was.
                        if(v<0){
                            return;
                        }
                        // Converts the fraction to a truncated percent, e.g. 0.457 becomes 45; a
                        // value that truncates to the last shown percent is dropped.
                        int progress = (int) (v*100);
                        if(progress==preProgress){
                            return;
                        }
                        mBuilder.setProgress(MAX_PROGRESS, progress, false).setContentText(progress + "%");
                        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                        preProgress = progress;
                    }

                    @Override
                    public void onFailed() {
                        isDownLoad = false;
                        // A maximum and progress of 0 remove the bar, and auto-cancel lets a tap
                        // clear the failure notice.
                        mBuilder.setProgress(0, 0, false)
                                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                                .setContentText("下载失败")
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true);
                        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                    }
                });
                isDownLoad = true;
                // The callback fires as soon as the download starts, with no result; completion is
                // reported only through the notification and the installer.
                callback.actionDidFinish(null, null);
            }
        }

    }

    // "beigou" and "beidian" map to fixed names, so a later request of the same type finds the
    // same file for the size check. Other types get a name made from the current time in seconds,
    // e.g. 1234567.apk, so they never match a cached file. The directory sits under the app's
    // external files dir.
    private String getFilePath(String type){
        String apkName;
        String dir;
        if(TextUtils.isEmpty(type)){
            dir = "download";
            apkName = System.currentTimeMillis()/1000 + ".apk";
        } else {
            switch (type){
                case "beigou":
                    dir = "beigou_download";
                    apkName = "beigou.apk";
                    break;
                case "beidian":
                    dir = "beidian_download";
                    apkName = "beidian.apk";
                    break;
                default:
                    dir = "download";
                    apkName = System.currentTimeMillis()/1000 + ".apk";
                    break;
            }
        }
        File file = new File(mContext.getExternalFilesDir(null) + File.separator + dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + apkName;
    }

    private boolean isApkInstalled(String pkgName) {
        PackageInfo packageInfo;
        try {
            // NameNotFoundException is the not-installed case and yields false.
            packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private void startAppWithPackage(String pkgName){
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
        mContext.startActivity(intent);
    }

    // When permission is missing and there is no live current activity, nothing is shown and the
    // install does not happen.
    private void checkInstallApk(){
        if (!hasInstallPermission()) {
            Activity currentActivity = AppGlobals.getCurrentActivity();
            if(currentActivity != null && !currentActivity.isFinishing()){
                BaseDialog dialog = new BaseDialog(currentActivity)
                        .setDialogTitle("权限申请")
                        .setMessage("在设置中开启安装未知应用权限，以正常使用该功能")
                        .setDescGravity(Gravity.CENTER)
                        .setCancelText("取消");
                dialog.setSureButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInstallPermissionSettingActivity();
                        dialog.dismiss();
                    }
                });
                // Not cancelable by back or outside touch, so the user must choose one of the two
                // buttons.
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            installApk(filePath);
        }
    }

    // Below O the permission does not exist, and hasInstallPermission already returns true, so
    // this path is not needed.
    private void startInstallPermissionSettingActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Registering before launching settings is what routes the result back to
        // onActivityResult; it happens only when the context is a LifeCycleListener.
        if(mContext instanceof LifeCycleListener){
            ((LifeCycleListener)mContext).addListener(this);
        }
        // startActivityForResult needs an Activity, so with any other context the settings screen
        // is not opened.
        if (mContext instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            ((Activity)mContext).startActivityForResult(intent, REQUEST_INSTALL);
        }
    }

    private boolean isFileExist(String filePath,int originSize){
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.length() == originSize;
    }

    // From N on, a content URI from DownloadFileProvider is used, and the installer is granted
    // read access to it. The authority, package name plus ".download_file_provider", must match
    // the provider declared for the app. Earlier versions use a plain file URI. NEW_TASK lets this
    // start from a context that is not an Activity.
    private void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = DownloadFileProvider.getUriForFile(mContext, mContext.getPackageName() + ".download_file_provider",
                    new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private void createNotification(String title){
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sDefaultChannel == null) {
            sDefaultChannel = createNotificationChannel(DEFAULT_CHANNEL_ID, "默认", NotificationManager.IMPORTANCE_LOW);
        }
        // Only-alert-once keeps the repeated progress updates on the same id from sounding or
        // popping up again.
        mBuilder = new NotificationCompat.Builder(mContext, DEFAULT_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setProgress(MAX_PROGRESS, 0, false)
                .setContentTitle("正在下载：" + (title == null ? "" : title));
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        // Lights, vibration and sound are all off, so progress updates stay silent.
        channel.setSound(null, null);
        mNotificationManager.createNotificationChannel(channel);
        return channel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permission is checked again because the user may return from settings without granting
        // it.
        if(requestCode == REQUEST_INSTALL){
            if(hasInstallPermission()){
                installApk(filePath);
            }
        }
        // The listener is removed after any result, whatever the request code, so only the next
        // result is handled.
        if(mContext instanceof LifeCycleListener){
            ((LifeCycleListener)mContext).removeListener(this);
        }
    }
    private boolean hasInstallPermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return mContext.getPackageManager().canRequestPackageInstalls();
    }
}
