/*
 * Downloads, locates and installs an APK from a given URL by reusing the update download service.
 * download checks the URL and free space, then starts AutoUpdateService with an "info" extra,
 * which sends that service straight into its download branch. The local file path comes from the
 * URL's last path segment under Consts.DOWNLOAD_DIR. getDownloadedVersionCode and install both
 * read the archive at that path and accept it only when its package name matches the constant.
 */
package com.valsaro.minebex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ServiceStarter;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;

/**
 * 下载并安装贝贷apk。
 */
public class BeidaiApkInstaller {

    /**
     * An archive at the download path that declares any other package counts as absent, with
     * version code 0.
     */
    private final static String BEIDAI_PACKAGE_NAME = "com.beirong.beidai";

    public static void download(Context context, String downloadUrl) {
        downloadBeidai(context, downloadUrl, false);
    }

    /**
     * Returns 0 when there is no usable archive, so a caller can treat a value above 0 as ready to
     * install.
     */
    public static int getDownloadedVersionCode(String downloadUrl) {
        return getArchiveVersionCode(AppGlobals.getApplication(), downloadUrl);
    }

    public static void install(String downloadUrl) {
        // The application context is used, so the install activity must be started as a new task.
        Context context = AppGlobals.getApplication();
        if (getArchiveVersionCode(context, downloadUrl) > 0) {
            String downloadPath = getDownloadPath(downloadUrl);
            if (!TextUtils.isEmpty(downloadPath)) {
                File downloadFile = new File(downloadPath);
                //安装下载的应用
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // Above API 23, the file is shared through a content URI whose authority is the
                // app's package name plus ".download_file_provider".
                if (Build.VERSION.SDK_INT > 23) {
                    //Android N 不能用 file:///xxx URI暴露文件。
                    //			 添加FLAG_GRANT_READ_URI_PERMISSION 给安装器临时获得读取权限
                    uri = DownloadFileProvider.getUriForFile(context, context.getPackageName() + ".download_file_provider", downloadFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(downloadFile);
                }
                // This MIME type is what routes the view intent to the package installer.
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }
    }

    /**
     * isSilent decides three things: whether failures show toasts, the showToast flag, and
     * needAutoInstall. The public download always passes false.
     */
    private static void downloadBeidai(Context context, String downloadUrl, boolean isSilent) {
        UpdateInfo updateInfo = new UpdateInfo();
        if (TextUtils.isEmpty(downloadUrl)) {
            if (!isSilent) {
                ToastUtils.show(context.getString(R.string.hybrid_download_beidai_url_invalid));
            }
            return;
        }

        if (!hasEnoughStorage()) {
            if (!isSilent) {
                ToastUtils.show(context.getString(R.string.hybrid_download_beidai_capacity_insufficient));
            }
            return;
        }

        updateInfo.downloadUrl = downloadUrl;
        updateInfo.showToast = !isSilent;
        updateInfo.mSelfUse = true;
        updateInfo.updateTitle = context.getString(R.string.hybird_beidai_download);
        //启动下载service
        Intent intent = new Intent(context, AutoUpdateService.class);
        // The "info" extra makes AutoUpdateService download directly, unless its checking flag is
        // set.
        intent.putExtra("needAutoInstall", !isSilent);
        intent.putExtra("info", updateInfo);
        ServiceStarter.startService(context, intent);
    }

    private static String fileNameFromUrl(String url) {
        final int index = url.lastIndexOf("/") + 1;
        if (index > url.length()) {
            return "";
        }
        return url.substring(index, url.length());
    }

    private static String getDownloadPath(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return "";
        }
        return Consts.DOWNLOAD_DIR + fileNameFromUrl(downloadUrl);
    }

    /**
     * Returns 0 for an empty URL, a missing file or a different package. If the archive cannot be
     * parsed, packageInfo is null, and the resulting exception is caught and also returns 0.
     */
    private static int getArchiveVersionCode(Context context, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return 0;
        }
        String downloadPath = getDownloadPath(downloadUrl);
        File downloadFile = new File(downloadPath);
        if (TextUtils.isEmpty(downloadPath)||!downloadFile.exists()) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // 获取下载的apk的信息
            PackageInfo packageInfo = pm.getPackageArchiveInfo(downloadPath, PackageManager.GET_ACTIVITIES);
            // 如果packageName等于贝贷包名
            if (TextUtils.equals(packageInfo.packageName, BEIDAI_PACKAGE_NAME)) {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Requires mounted external storage with more than 30 MB free, measured in whole megabytes.
     * For example, 10,000 free blocks of 4096 bytes is 40,960,000 bytes, which gives 39 and
     * returns true. Exactly 7,680 such blocks gives 30 and returns false.
     */
    private static boolean hasEnoughStorage() {
        //判断SD卡是否可用
        String status = Environment.getExternalStorageState();
        long leave = 0;
        // 外部存储可用
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            // 获取sdcard根目录对象
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            // Below API 18 only the int getters exist; from API 18 on, the long getters are used.
            // Both are multiplied as longs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            } else {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            }
            leave = availableBlocks * blockSize / 1024 / 1024;
            if (leave > 30) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
