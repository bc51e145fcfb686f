/*
 * Downloads an update package from the URL in an UpdateInfo, shows its progress in a notification,
 * moves the finished file into Consts.DOWNLOAD_DIR and reacts to the outcome through a Handler.
 * run() does blocking network and file work and belongs on a worker thread. Each of its outcomes
 * is posted as a message code to the handler, which launches the package installer, shows the
 * update dialog, or posts a failure notification or toast. downloadFile() creates the notification
 * manager and builder that the handler's complete and failed cases reuse. The constructor marks
 * AutoUpdateService as checking, and the handler clears that flag after every message.
 */
package com.valsaro.minebex.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载器
 */

public class UpdateDownloader implements Runnable {
    /**
     * When false (the default), the download-complete case runs two chmod commands on the file
     * before building the install intent; their failures are only logged.
     */
    boolean skipChmod;
    private UpdateInfo updateInfo;
    /**
     * Holds the temporary file returned by downloadFile(), then the renamed file in DOWNLOAD_DIR;
     * the download-complete case builds the install URI from it.
     */
    public File downloadedFile; // 已下载的文件

    public static final String defaultChannelId = "default";
    /**
     * Static, so the channel is registered only once per process, by the first downloader that
     * runs on API 26 or later.
     */
    private static NotificationChannel defaultChannel = null;
    private NotificationManager notificationManager = null;
    // 消息通知
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Wraps the installer intent, so tapping the finished notification starts the install.
     */
    private PendingIntent contentIntent = null;
    private Context context;
    private boolean autoOpen = true;

    /**
     * msgNotifyOnly has no case of its own and falls to default, so it only ends the update check.
     */
    public static final int msgOpenExisting = 0; // 下载前发现已经存在的文件
    public static final int msgDownloadComplete = 1; // 下载完成
    public static final int msgDownloadFailed = 2; // 下载失败
    public static final int msgTimeout = 3; // 下载超时
    public static final int msgNotifyOnly = 4; // 文件已存在，不需要打开

    /**
     * Hash of the app name, so every downloader posts to the same notification slot and each
     * update replaces the previous one.
     */
    private int notificationId;
    private String downloadUrl;
    private String fileName;
    private String tempFileName;
    public static final int maxProgress = 100;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper. Messages posted from run() on a worker
     * thread are handled there, which is where activities are started and notifications posted.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case msgOpenExisting:
                // Self-use mode installs at once, using the file name that run() stored in
                // updateInfo.file before sending this message.
                if (updateInfo.mSelfUse) {
                    // 直接升级
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File apkFile = new File(Consts.DOWNLOAD_DIR, updateInfo.file);
                    Uri contentUri = null;
                    if (Build.VERSION.SDK_INT > 23) {
                        contentUri = DownloadFileProvider.getUriForFile(
                                context, context.getPackageName() + ".download_file_provider", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        contentUri = Uri.fromFile(apkFile);
                    }
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    // 询问更新
                    int dialogKey = PreferenceUtils.getInt(context, "update_dialog_times" + DeviceUtils.getVersionName(context));
                    boolean noAsk = PreferenceUtils.getBoolean(context, "update_dialog_noask" + DeviceUtils.getVersionName(context));
                    long notifyTime = PreferenceUtils.getLong(AppGlobals.getApplication(), "update_notified_time");
                    if (System.currentTimeMillis() - notifyTime > DateUtils.DAY_IN_MILLIS && !noAsk) {
                        PreferenceUtils.putInt(context, "update_dialog_times" + DeviceUtils.getVersionName(context), dialogKey + 1);
                        PreferenceUtils.putLong(AppGlobals.getApplication(), "update_notified_time", System.currentTimeMillis());
                        Intent intent = new Intent(context, UpdateDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("update_info", updateInfo);
                        context.startActivity(intent);
                    }
                }
                break;
            case msgDownloadComplete:
                if (!skipChmod) {
                    try {
                        String[] cmd = {"chmod", "705", downloadedFile.getPath()};
                        Runtime.getRuntime().exec(cmd);
                        String[] cmd2 = {"chmod", "604", downloadedFile.getAbsolutePath()};
                        Runtime.getRuntime().exec(cmd2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri = null;
                if (Build.VERSION.SDK_INT > 23) {
                    contentUri = DownloadFileProvider.getUriForFile(
                            context,
                            context.getPackageName() + ".download_file_provider", downloadedFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contentUri = Uri.fromFile(downloadedFile);
                }
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                // Passed to the notification below, so the completed download can be installed
                // later even when it is not opened now.
                contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
                // The installer opens by itself only in visible mode and with autoOpen; otherwise
                // the notification is the only way in.
                if (updateInfo.showToast && autoOpen) {
                    context.startActivity(intent);
                }

                // The builder is never null here, because this message is sent only after
                // downloadFile() has created it. Turning off ongoing and the progress bar makes
                // the notification dismissable.
                if (updateInfo.mSelfUse) {
                    notificationBuilder.setAutoCancel(true) // 通知自动取消
                            .setOngoing(false) // 清除取消条件
                            .setProgress(0, 0, false) // 进度条固定
                            .setDefaults(Notification.DEFAULT_SOUND) // 提示音
                            .setChannelId(defaultChannelId).setContentIntent(contentIntent)
                            .setContentTitle(updateInfo.updateTitle)
                            .setContentText(context.getString(R.string.download_complete))
                            .setSmallIcon(R.drawable.icon);
                } else {
                    notificationBuilder.setAutoCancel(true) // 通知自动取消
                            .setOngoing(false) // 清除取消条件
                            .setProgress(0, 0, false) // 进度条固定
                            .setDefaults(Notification.DEFAULT_SOUND) // 提示音
                            .setChannelId(defaultChannelId)
                            .setContentIntent(contentIntent)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(context.getString(R.string.download_complete))
                            .setSmallIcon(R.drawable.icon);
                }

                // The builder is updated in every mode, but only visible mode posts it.
                if (updateInfo.showToast) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
                break;
            case msgDownloadFailed:
                // Reuses the builder from downloadFile() and turns the progress notification into
                // a dismissable error.
                if (updateInfo.showToast) {
                    notificationBuilder.setAutoCancel(true).setOngoing(false)
                            .setProgress(0, 0, false).setChannelId(defaultChannelId)
                            .setContentText(context.getString(R.string.download_error));
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
                break;
            // downloadFile() sends this for any non-200 response, not only timeouts. It then
            // returns null, so run() also posts msgDownloadFailed: the user sees a toast and a
            // failure notification, and the checking flag is cleared twice.
            case msgTimeout:
                // 网络超时
                if (updateInfo.showToast) {
                    ToastUtils.show(context.getString(R.string.error_timeout));
                }
                break;
            default:
                break;
            }
            // 检测更新结束
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().setChecking(false);
            }
        }
    };

    public UpdateDownloader(UpdateInfo updateInfo, Context context) {
        this.updateInfo = updateInfo;
        downloadUrl = updateInfo.downloadUrl;
        String temp = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("/") + 1);
        tempFileName =
                temp + "loading_" + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
        this.context = context;
        notificationId = context.getString(R.string.app_name).hashCode();
        // 开始检测更新
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().setChecking(true);
        }
    }

    public UpdateDownloader(UpdateInfo updateInfo, Context context, boolean autoOpen) {
        this(updateInfo, context);
        this.autoOpen = autoOpen;
    }

    @Override
    public void run() {
        // Ends the check without sending any message, so nothing is shown to the user.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(tempFileName)) {
            // 检测更新结束
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().setChecking(false);
            }
            return;
        }
        // 判断文件是否已经在缓存中
        boolean download = !FileStreamHelper.fileExists(Consts.DOWNLOAD_DIR, fileName);
        Message msg;
        if (download) {
            downloadedFile = downloadFile(downloadUrl);
            if (downloadedFile != null && downloadedFile.exists()) {
                // renameTo needs the target directory to exist. Since fileName starts with a
                // slash, the target path holds a doubled separator, which File normalizes.
                new File(Consts.DOWNLOAD_DIR).mkdirs();
                boolean result = downloadedFile.renameTo(new File(Consts.DOWNLOAD_DIR + File.separator + fileName));
                // renameTo can return false, for example across file systems. That is reported as
                // a failed download, and the temporary file stays in the cache directory.
                if (result) {
                    downloadedFile = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
                    // The file name is recorded before the message is sent, so the handler and the
                    // update dialog extra see it.
                    updateInfo.file = fileName;
                    msg = new Message();
                    msg.what = msgDownloadComplete;
                    handler.sendMessage(msg);
                } else {
                    msg = new Message();
                    msg.what = msgDownloadFailed;
                    handler.sendMessage(msg);
                }
            } else {
                msg = new Message();
                msg.what = msgDownloadFailed;
                handler.sendMessage(msg);
            }
        } else {
            // Without autoOpen an existing file is left alone, and msgNotifyOnly only ends the
            // check.
            if (autoOpen) {
                updateInfo.file = fileName;
                msg = new Message();
                msg.what = msgOpenExisting;
                handler.sendMessage(msg);
            } else {
                msg = new Message();
                msg.what = msgNotifyOnly;
                handler.sendMessage(msg);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createChannel(String id, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return notificationChannel;
    }

    /**
     * 下载文件
     *
     * @param url 文件url
     */
    protected File downloadFile(String url) {
        // The manager is fetched here, not in the constructor, so the handler's notify calls
        // depend on this method having run first.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && defaultChannel == null) {
            defaultChannel = createChannel(defaultChannelId, "默认", NotificationManager.IMPORTANCE_DEFAULT);
        }
        notificationBuilder = new NotificationCompat.Builder(context);
        // An ongoing, indeterminate progress notification is posted only in visible mode, and the
        // user cannot swipe it away while the download runs.
        if (updateInfo.showToast) {
            if (updateInfo.mSelfUse) {
                notificationBuilder.setAutoCancel(false).setOngoing(true)
                        .setContentTitle(updateInfo.updateTitle).setChannelId(defaultChannelId)
                        .setContentText(context.getString(R.string.downloading)).setSmallIcon(R.drawable.icon)
                        .setProgress(0, 0, true);
            } else {
                notificationBuilder.setAutoCancel(false).setOngoing(true)
                        .setContentTitle(context.getString(R.string.app_name)).setChannelId(defaultChannelId)
                        .setContentText(context.getString(R.string.downloading)).setSmallIcon(R.drawable.icon)
                        .setProgress(0, 0, true);
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        File file = null;
        // The SD cache path is used only if it is non-empty and exists or can be created; every
        // other case falls back to internal storage from getFilesDir().
        if (FileStreamHelper.isSdCardAvailable()) {
            // SD是存在的，取SD的缓存目录
            String filePath = FileStreamHelper.getSdCachePath();
            if (filePath != null && !"".equals(filePath)) {
                // 判断缓存目录是否存在，不存在则创建
                File f = new File(filePath);
                if (f.exists() || f.mkdir()) {
                    file = f;
                } else {
                    file = context.getFilesDir();
                }
            } else {
                file = context.getFilesDir();
            }
        } else {
            file = context.getFilesDir();
        }
        // 先在缓存目录创建临时文件
        File tempFile = new File(file.getAbsolutePath() + "/" + tempFileName);
        // Both branches give the same path. deleteFile targets DOWNLOAD_DIR, not this directory,
        // but opening the FileOutputStream below truncates any leftover content anyway.
        if (tempFile.exists()) {
            // 如果缓存目录已经存在临时文件,删除
            FileStreamHelper.deleteFile(Consts.DOWNLOAD_DIR, tempFileName);
            file = new File(file.getAbsolutePath() + "/" + tempFileName);
        } else {
            // 使用临时文件
            file = tempFile;
        }
        long downloaded = 0;
        // Stays 0 unless the response is 200, so the length check in finally changes nothing on
        // those paths.
        int contentLength = 0;
        try {
            URL u = new URL(url);
            HttpURLConnection c = null;
            FileOutputStream f = null;
            InputStream in = null;
            try {
                c = (HttpURLConnection) u.openConnection();
                // Redirects are followed only within the same protocol; a 3xx left over lands in
                // the non-200 branch.
                c.setInstanceFollowRedirects(true);
                // Opened before connecting, so an empty temporary file exists even when the
                // response is not 200.
                f = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len1;
                c.connect();
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // This is -1 when the server sends no length. In that case no percentage is
                    // shown and the finally check always passes.
                    contentLength = c.getContentLength();
                    in = c.getInputStream();
                    int progress = 0;
                    // Reading stops at end of stream or once the declared length is reached; with
                    // an unknown length it reads to end of stream.
                    while ((in != null) && (len1 = in.read(buffer)) != -1 && (contentLength < 0 || downloaded < contentLength)) {
                        f.write(buffer, 0, len1);
                        downloaded += len1;
                        // The notification is updated on the first chunk, and after that only when
                        // the percentage minus one exceeds a counter that rises by one per update.
                        // For a 10000-byte file read in 1024-byte chunks, chunk 1 shows 10%
                        // (counter 1) and chunk 2 shows 20%, since 19 > 1 (counter 2).
                        if (contentLength > 0 && ((progress == 0) || ((int) (downloaded * 100 / contentLength) - 1) > progress)) {
                            progress++;
                            // downloaded is a long, so downloaded*100 does not overflow for any
                            // int content length.
                            notificationBuilder.setProgress(maxProgress, (int) (downloaded * 100 / contentLength), false)
                                    .setChannelId(defaultChannelId);
                            notificationBuilder.setContentText((int) (downloaded * 100 / contentLength) + "%");
                            if (updateInfo.showToast) {
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        }
                    }
                    if (in != null) {
                        in.close();
                    }
                } else {
                    // No progress is kept; file becomes null and run() then reports a failed
                    // download as well.
                    Message msg = new Message();
                    msg.what = msgTimeout;
                    handler.sendMessage(msg);
                    file = null;
                    FileStreamHelper.deleteFile(Consts.DOWNLOAD_DIR, tempFileName);
                }
                c.disconnect();
                f.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
                FileStreamHelper.deleteFile(Consts.DOWNLOAD_DIR, tempFileName);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            file = null;
            FileStreamHelper.deleteFile(Consts.DOWNLOAD_DIR, tempFileName);
        } finally {
            // Catches truncated downloads. For example, a declared length of 5000 with the stream
            // ending at 3000 returns null, and run() sends msgDownloadFailed.
            if (downloaded < contentLength) {
                file = null;
                FileStreamHelper.deleteFile(Consts.DOWNLOAD_DIR, tempFileName);
            }
        }
        // Returns the filled temporary file in the cache directory, which run() renames into
        // DOWNLOAD_DIR, or null on any failure.
        return file;
    }
}
