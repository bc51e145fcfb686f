/*
 * Drives a video ad from config fetch to playback, and opens app store pages. requestVideoAds
 * fetches the config, stamps it with the caller's ids and passes it to prepareVideo. prepareVideo
 * looks for a cached file named by the URL hash in the external cache "video_ads" folder, or else
 * calls downloadVideo. Both paths end in playVideo, which starts VideoAdsActivity with the
 * callback id and ad data. Every failure path calls onRequestFailed or onVideoPlayFailed, then
 * onRewardVerify(false), and removes the listener from VideoAdsManager.
 */
package com.valsaro.minebex.videoads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.videoads.VideoAdsManager;
import com.valsaro.minebex.videoads.listener.VideoStatusListener;
import com.valsaro.minebex.videoads.model.AdsInfo;
import com.valsaro.minebex.videoads.model.AdsModel;
import com.valsaro.minebex.videoads.request.GetVideoAdsInfoRequest;
import com.valsaro.minebex.videoads.widget.VideoAdsActivity;

import java.io.File;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 工具类
 */
public final class VideoAdsHelper {

    // 视频缓存目录大小上限
    private static final long MAX_CACHE_SIZE = 100000000L;

    /**
     * The store URI is tried first; the web page prefix is the fallback when no app handles it.
     */
    private static final String MARKET_DETAILS_PREFIX = "market://details?id=";
    private static final String QQ_DETAILS_URL_PREFIX = "https://a.app.qq.com/o/simple.jsp?pkgname=";

    /**
     * Passed through SecurityUtils.decrypt to get the key text that encrypt uses.
     */
    private static final String ENCRYPTED_KEY = "UfAt479ZOMiALWd9L5bDyg==";

    private VideoAdsHelper() {

    }

    /***
     * 拉取视频配置信息
     */
    public static void requestVideoAds(final Activity activity, final String bizId, final String sceneId, final String extra, final String callbackId, final VideoStatusListener listener) {
        GetVideoAdsInfoRequest request = new GetVideoAdsInfoRequest();
        request.setSceneId(sceneId);
        request.setRequestListener(new ApiRequestListener<AdsModel>() {
            @Override
            public void onSuccess(AdsModel model) {
                handleAdsResponse(model);
            }

            // Called from onSuccess. A response counts only if the model is non-null, success is
            // true and data is non-null; otherwise the listener gets the same failure calls as
            // onError.
            void handleAdsResponse(AdsModel model) {
                // 拉取成功,判断是否有视频可供播放
                if (model != null && model.success && model.data != null) {
                    // 保存数据
                    model.data.bizId = bizId;
                    // Copies the caller's ids onto the config so they travel inside AdsInfo into
                    // the bundle for the player activity.
                    model.data.sceneId = sceneId;
                    model.data.extra = extra;
                    prepareVideo(activity, model.data, callbackId, listener);
                } else {
                    // 获取不到任务时，回调告知
                    if (listener != null) {
                        listener.onRequestFailed("视频配置拉取失败");
                        listener.onRewardVerify(false);
                    }
                    // 移除listener引用，防止内存泄漏
                    VideoAdsManager.getInstance().removeListener(callbackId);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRequestFailed("视频配置拉取失败");
                    listener.onRewardVerify(false);
                }
                // Releasing here keeps the manager's map from holding listeners for requests that
                // never reach playback.
                VideoAdsManager.getInstance().removeListener(callbackId);
            }

            @Override
            public void onComplete() {

            }
        });
        // Dispatched through ApiBlockChecker; the result arrives in the listener above.
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 缓存视频
     */
    private static void prepareVideo(Activity activity, final AdsInfo info, String callbackId, VideoStatusListener listener) {
        // Any exception in this block, including file system errors, is reported to the listener
        // as a download failure.
        try {
            File videoDir = new File(AppGlobals.context.getExternalCacheDir(), "video_ads");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            // listFiles returns null if the path is not a readable directory; the cache check is
            // then skipped and the video is downloaded.
            File[] files = videoDir.listFiles();
            // 本地有缓存直接播放
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // 获取视频文件
                    if (TextUtils.equals(file.getName(), toFileName(info.videoUrl))) {
                        info.filePath = file.getAbsolutePath();
                        playVideo(activity, info, callbackId, listener);
                        return;
                    }
                }
                // 内部缓存大于100M，清空文件
                long totalSize = 0;
                for (File file : files) {
                    totalSize += file.length();
                }
                // Runs only on a cache miss. Example: cached files totalling 120,000,000 bytes
                // exceed MAX_CACHE_SIZE, so all are deleted before the new download; at 90,000,000
                // they all stay.
                if (totalSize > MAX_CACHE_SIZE) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
            // 本地没有缓存，下载视频
            downloadVideo(activity, videoDir, info, callbackId, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRequestFailed("视频下载失败");
                listener.onRewardVerify(false);
            }
            VideoAdsManager.getInstance().removeListener(callbackId);
        }
    }

    /**
     * 下载视频
     */
    private static void downloadVideo(final Activity activity, final File saveDir, final AdsInfo info, final String callbackId, final VideoStatusListener listener) {
        // The target name is the URL hash, matching the lookup in prepareVideo.
        final File targetFile = new File(saveDir, toFileName(info.videoUrl));
        DownloadManager downloader = new DownloadManager();
        // On success the file is played, on failure it is reported; progress updates are ignored.
        downloader.download(info.videoUrl, targetFile.getAbsolutePath(), new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess() {
                // 下载完成，播放视频
                info.filePath = targetFile.getAbsolutePath();
                playVideo(activity, info, callbackId, listener);
            }

            @Override
            public void onProgress(float percent) {

            }

            @Override
            public void onFailed() {
                // 下载失败，回调失败监听并释放引用
                if (listener != null) {
                    listener.onRequestFailed("视频下载失败");
                    listener.onRewardVerify(false);
                }
                // Deletes any partial file so a later prepareVideo does not take it for a complete
                // cached video.
                targetFile.delete();
                VideoAdsManager.getInstance().removeListener(callbackId);
            }
        });
    }

    /**
     * 播放视频
     */
    private static void playVideo(final Activity activity, final AdsInfo info, final String callbackId, VideoStatusListener listener) {
        // 调用视频下载/缓存成功 回调
        if (listener != null) {
            // onLoaded fires before the activity check, so a listener may see onLoaded followed by
            // onVideoPlayFailed.
            listener.onLoaded();
        }
        if (activity == null) {
            // 当前页面不存在，回调播放失败
            if (listener != null) {
                listener.onVideoPlayFailed("视频播放失败");
                listener.onRewardVerify(false);
            }
            VideoAdsManager.getInstance().removeListener(callbackId);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("callbackId", callbackId);
        bundle.putParcelable("adsInfo", info);
        // widgetInfo goes in as its own entry, because AdsInfo's parcel form carries only its
        // seven strings.
        bundle.putParcelable("widgetInfo", info.widgetInfo);
        Intent intent = new Intent(activity, VideoAdsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 将url链接转为文件名
     */
    private static String toFileName(String url) {
        // Used both for the cache lookup and for the download target, so the two always agree on
        // the name.
        return SecurityUtils.hash(url, false);
    }

    public static void openAppStore(Context context, String packageName) {
        // A null context returns without opening anything.
        if (context == null) {
            return;
        }
        try {
            // 有可能没有启动市场应用
            Uri uri = Uri.parse(MARKET_DETAILS_PREFIX + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If no app handles the market URI, startActivity throws and the web page for the
                // same package is opened instead; a second failure is only logged.
                Uri uri = Uri.parse(QQ_DETAILS_URL_PREFIX + packageName);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 加密
    public static String encrypt(String data) {
        try {
            SecureRandom random = new SecureRandom();
            // DESKeySpec takes the first 8 bytes of the decrypted key text and throws if it has
            // fewer; that exception lands in the catch below.
            String encryptedKey = SecurityUtils.decrypt(ENCRYPTED_KEY);
            DESKeySpec desSpec = new DESKeySpec(encryptedKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desSpec);
            // The bare name "DES" uses the provider's default mode and padding; the SecureRandom
            // is passed to init.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, random);
            // Base64.DEFAULT inserts line breaks every 76 characters and adds a trailing newline,
            // so the text sent as cipherText can contain newlines.
            return new String(Base64.encode(cipher.doFinal(data.getBytes()), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the input comes back unchanged, so callers cannot tell from the value
            // alone whether it was encrypted.
            return data;
        }
    }
}
