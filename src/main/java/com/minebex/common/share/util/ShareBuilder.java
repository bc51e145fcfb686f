package com.minebex.common.share.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.ShareInfo;
import com.minebex.common.share.platform.Platform;
import com.minebex.common.share.platform.SharePlatform2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One share, made with {@link Builder} and sent with {@link #share}. Targets: "weixin" (WeChat
 * chat, also as a mini program card), "timeline" (WeChat moments), "copy" (the link, or the text
 * when there is no link, to the clipboard), "qq"/"qzone"/"weibo" (the text and link through
 * that app's share screen).
 * <p>
 * A link share shows the image as its thumbnail; with {@code setShareImage(true)} the image
 * itself is shared. The image is the bitmap, else the image at imageUrl: a web address (http/https,
 * or any url with {@code setNeedDownload(true)}) is downloaded, anything else read as a local file.
 * {@code setDirectShare(true)} sends a link share
 * at once, without waiting for a thumbnail.
 */
public class ShareBuilder {
    private static final int THUMB_SIZE = 150;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String title;
    private final String content;
    private final String link;
    private final String imageUrl;
    private final Bitmap bitmap;
    private final boolean shareImage;
    private final boolean needDownload;
    private final boolean directShare;
    private final boolean showLoading;
    private final boolean showToast;
    private final String miniProgramId;
    private final String miniProgramPath;
    private final int miniProgramType;
    private final Platform.OnShareListener shareListener;

    private ShareBuilder(Builder b) {
        title = b.title;
        content = b.content;
        link = b.link;
        imageUrl = b.imageUrl;
        bitmap = b.bitmap;
        shareImage = b.shareImage;
        needDownload = b.needDownload;
        directShare = b.directShare;
        showLoading = b.showLoading;
        showToast = b.showToast;
        miniProgramId = b.miniProgramId;
        miniProgramPath = b.miniProgramPath;
        miniProgramType = b.miniProgramType;
        shareListener = b.shareListener;
    }

    /** The platform by its number: 1 qzone, 2 weixin, 3 and 9 timeline, 4 weibo, 5 qq. */
    public void share(Activity activity, int platform, int recordTime, Map analyse) {
        String target;
        switch (platform) {
            case 1:
                target = "qzone";
                break;
            case 2:
                target = "weixin";
                break;
            case 3:
            case 9:
                target = "timeline";
                break;
            case 4:
                target = "weibo";
                break;
            case 5:
                target = "qq";
                break;
            default:
                target = String.valueOf(platform);
                break;
        }
        share(activity, target, recordTime, analyse);
    }

    /**
     * Sends the share to {@code target}. When the target answers, the result goes to the share
     * listener and is logged as a "share" event with the analyse values (and recordTime, when
     * above 0).
     */
    public void share(final Activity activity, final String target, int recordTime, Map analyse) {
        if (activity == null || target == null) {
            return;
        }
        final Map<String, Object> analyseArgs = new HashMap<>();
        if (analyse != null) {
            for (Object key : analyse.keySet()) {
                analyseArgs.put(String.valueOf(key), analyse.get(key));
            }
        }
        if (recordTime > 0) {
            analyseArgs.put("record_time", recordTime);
        }
        final ShareInfo info = new ShareInfo();
        info.title = title;
        info.content = content;
        info.url = link;

        if (TextUtils.equals(target, "weixin") || TextUtils.equals(target, "timeline")) {
            final int scene = TextUtils.equals(target, "weixin")
                    ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            if (bitmap == null && !TextUtils.isEmpty(imageUrl) && (shareImage || !directShare)) {
                final ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, "加载中") : null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap image = loadImage(imageUrl, needDownload);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }
                                sendToWeixin(activity, target, scene, image, info, analyseArgs);
                            }
                        });
                    }
                }).start();
            } else {
                sendToWeixin(activity, target, scene, bitmap, info, analyseArgs);
            }
        } else if (TextUtils.equals(target, "copy")) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            String text = !TextUtils.isEmpty(link) ? link : content;
            boolean copied = clipboard != null && text != null;
            if (copied) {
                clipboard.setPrimaryClip(ClipData.newPlainText(title, text));
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            }
            report(activity, copied, target, info, null, analyseArgs);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? content
                    : (TextUtils.isEmpty(content) ? link : content + " " + link));
            if (TextUtils.equals(target, "qq") || TextUtils.equals(target, "qzone")) {
                intent.setPackage("com.tencent.mobileqq");
            } else if (TextUtils.equals(target, "weibo")) {
                intent.setPackage("com.sina.weibo");
            }
            boolean sent;
            try {
                activity.startActivity(intent.getPackage() != null ? intent : Intent.createChooser(intent, title));
                sent = true;
            } catch (RuntimeException e) {
                sent = false;
            }
            report(activity, sent, target, info, null, analyseArgs);
        }
    }

    private void sendToWeixin(final Activity activity, String target, int scene, Bitmap image,
                              ShareInfo info, final Map<String, Object> analyseArgs) {
        IWXAPI api = SharePlatform2.getWeixinApi(activity);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = content;
        if (shareImage) {
            if (image == null) {
                report(activity, false, target, info, "no_image", analyseArgs);
                return;
            }
            msg.mediaObject = new WXImageObject(image);
        } else if (!TextUtils.isEmpty(miniProgramId) && scene == SendMessageToWX.Req.WXSceneSession) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = link;
            mini.userName = miniProgramId;
            mini.path = miniProgramPath;
            mini.miniprogramType = miniProgramType;
            msg.mediaObject = mini;
        } else if (!TextUtils.isEmpty(link)) {
            msg.mediaObject = new WXWebpageObject(link);
        } else if (image != null) {
            msg.mediaObject = new WXImageObject(image);
        } else {
            WXTextObject text = new WXTextObject();
            text.text = content;
            msg.mediaObject = text;
        }
        if (image != null) {
            msg.thumbData = thumbBytes(image);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = target + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        final ShareInfo sent = info;
        Platform platform = new Platform(scene == SendMessageToWX.Req.WXSceneSession ? 2 : 3, target) {
            @Override
            protected boolean doShare(Context context, ShareInfo shareInfo) {
                return SharePlatform2.getWeixinApi(context).isWXAppInstalled()
                        && SharePlatform2.getWeixinApi(context).sendReq(req);
            }
        };
        platform.setOnShareListener(new Platform.OnShareListener() {
            @Override
            public void onShareResult(boolean success, String t, ShareInfo shareInfo, String extraCode) {
                report(activity, success, t, sent, extraCode, analyseArgs);
            }
        });
        if (!api.isWXAppInstalled() && showToast) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
        platform.share(activity, info);
    }

    private void report(Context context, boolean success, String target, ShareInfo info, String extraCode,
                        Map<String, Object> analyseArgs) {
        if (showToast && !TextUtils.equals(target, "copy")) {
            Toast.makeText(context, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
        }
        analyseArgs.put("status", success ? 0 : 1);
        analyseArgs.put("target_platform", target);
        analyseArgs.put("title", title);
        analyseArgs.put("url", link);
        AnalyseTracker.getInstance().onEvent("share", analyseArgs);
        if (shareListener != null) {
            shareListener.onShareResult(success, target, info, extraCode);
        }
    }

    private static Bitmap loadImage(String url, boolean download) {
        if (!download && !url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** WeChat takes a thumbnail of at most 32 KB. */
    private static byte[] thumbBytes(Bitmap image) {
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > 32 * 1024 && quality > 10);
        if (thumb != image) {
            thumb.recycle();
        }
        return bytes;
    }

    public static class Builder {
        private String title;
        private String content;
        private String link;
        private String imageUrl;
        private Bitmap bitmap;
        private boolean shareImage;
        private boolean needDownload;
        private boolean directShare;
        private boolean showLoading;
        private boolean showToast;
        private String miniProgramId;
        private String miniProgramPath;
        private int miniProgramType;
        private Platform.OnShareListener shareListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String content) {
            this.content = content;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Shares the image itself rather than a link. */
        public Builder setShareImage(boolean shareImage) {
            this.shareImage = shareImage;
            return this;
        }

        /** The image url is to be downloaded even without an http/https prefix. */
        public Builder setNeedDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        /** Sends at once, without waiting for an image to load. */
        public Builder setDirectShare(boolean directShare) {
            this.directShare = directShare;
            return this;
        }

        /** Shows a loading dialog while the image loads. */
        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        /** Toasts the result of the share. */
        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        public Builder setMiniProgramPath(String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }

        public Builder setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        public Builder setShareListener(Platform.OnShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public ShareBuilder build() {
            return new ShareBuilder(this);
        }
    }
}
