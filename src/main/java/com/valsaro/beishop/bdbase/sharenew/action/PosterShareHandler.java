/*
 * Shares one SharePlatform by first picking an image source: a local snapshot, a generated poster,
 * or the platform's first image or share icon. Each path fills a ShareBuilder.Builder and passes
 * it to shareWithBuilder, either at once or from an asynchronous image-load or poster callback.
 * When the poster response turns on a mini program and carries mini-poster data, loadMiniPoster
 * fills a layout and uploadMiniPoster draws it into a bitmap, uploads it and then calls
 * finishShare. onShareStart and onShareFailed check the same three sources in the same order but
 * hand off to ShareUtils and SharePosterHelper helpers. The miniProgramEnabled field carries state
 * from the poster callback into the later image-load callback.
 */
package com.valsaro.beishop.bdbase.sharenew.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import java.io.File;

public class PosterShareHandler extends BaseShareHandler {

    /**
     * Replaced by a new executor on each loadMiniPoster call, so only the most recent mini-poster
     * load stays referenced here.
     */
    private ImageLoadTaskExecutor miniPosterLoader;
    /**
     * Set to true in share's poster callback once platform.miniProgramId is non-empty; no code
     * shown here sets it back to false, so it stays true for later share calls on the same
     * handler.
     */
    private boolean miniProgramEnabled = false;

    @Override
    public void share(final Activity activity, final SharePlatform platform) {
        // With no platform nothing is shared and no callback or toast is raised.
        if (null == platform) {
            return;
        }
        final ShareBuilder.Builder builder = new ShareBuilder.Builder();
        final ImageDisplayConfig imageDisplayConfig = ImageLoader.with(AppGlobals.getApplication());
        // A snapshot with a non-empty local URL takes precedence over target and images and is
        // shared as an image without any loading.
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) {
            builder.setShareImage(true);
            builder.setImageUrl(platform.weexSnapshot.getLocalUrl());
            shareWithBuilder(activity, builder, platform, platform.analyseKV);
        } else if (platform.target != null) {
            // The poster is produced asynchronously; builder and platform are captured as finals
            // and completed inside the callback.
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerated(final Bitmap bitmap, final SharePosterInfo info) {
                    // The poster bitmap goes on the builder first; an image URL is added later by
                    // whichever load callback runs.
                    builder.setBitmap(bitmap);
                    // The casts below throw if extraData holds other types; the catch logs it,
                    // skips the remaining overrides and lets the share go on with the fields
                    // already applied.
                    try {
                        if (info.extraData != null) {
                            String link = (String) info.extraData.get("link");
                            // Empty or missing values never overwrite what platform already holds,
                            // so extraData can only replace fields, not clear them.
                            if (!TextUtils.isEmpty(link))
                                platform.link = link;
                            String sharePlatform = (String) info.extraData.get("platform");
                            if (!TextUtils.isEmpty(sharePlatform))
                                platform.platform = sharePlatform;
                            String share_icon = (String) info.extraData.get("share_icon");
                            if (!TextUtils.isEmpty(share_icon))
                                platform.shareIcon = share_icon;
                            String title = (String) info.extraData.get("title");
                            if (!TextUtils.isEmpty(title))
                                platform.title = title;
                            String desc = (String) info.extraData.get("desc");
                            if (!TextUtils.isEmpty(desc))
                                platform.desc = desc;
                            String mini_program_path = (String) info.extraData.get("mini_program_path");
                            if (!TextUtils.isEmpty(mini_program_path))
                                platform.miniProgramPath = mini_program_path;
                            String mini_program_id = (String) info.extraData.get("mini_program_id");
                            if (!TextUtils.isEmpty(mini_program_id))
                                platform.miniProgramId = mini_program_id;
                            // Read as an Integer; a missing entry or 0 counts as absent and leaves
                            // the existing miniProgramType in place.
                            Integer mini_program_type = (Integer) info.extraData.get("mini_program_type");
                            if (mini_program_type != null && mini_program_type != 0)
                                platform.miniProgramType = mini_program_type;

                            // Checks platform's field after the override, so an id that was
                            // already on platform also turns the mini-program path on.
                            if (!TextUtils.isEmpty(platform.miniProgramId))
                                miniProgramEnabled = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String url;
                    if (platform.images != null && !platform.images.isEmpty() && !TextUtils.isEmpty(platform.images.get(0))) {
                        if (platform.images.get(0).startsWith("//") && !platform.images.get(0).startsWith("///")) {
                            platform.images.set(0, "http:" + platform.images.get(0));
                        }
                        url = platform.images.get(0);
                    } else {
                        // Falls back to the share icon and switches the shared loader config to
                        // iconStyle before loading.
                        url = platform.shareIcon;
                        imageDisplayConfig.iconStyle();
                    }
                    // No target view is given, so the result arrives only through the listener and
                    // the share continues from there.
                    imageDisplayConfig.load(url).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String url, String message) {
                            Uri resUri = Uri.parse("android.resource://"
                                    + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                            builder.setImageUrl(resUri.toString());
                            finishShare(info, activity, builder, platform);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object result) {
                            if (result instanceof Bitmap) {
                                // The mini poster is built only when the image loaded as a Bitmap,
                                // the poster info includes mini-poster data and the mini-program
                                // flag is set; otherwise the loaded URL is shared directly.
                                if (info.miniProgramPoster != null && miniProgramEnabled) {
                                    loadMiniPoster(activity, builder, url, info, platform);
                                } else {
                                    builder.setImageUrl(url);
                                    finishShare(info, activity, builder, platform);
                                }
                            } else {
                                Uri resUri = Uri.parse("android.resource://"
                                        + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                                builder.setImageUrl(resUri.toString());
                                finishShare(info, activity, builder, platform);
                            }
                        }
                    }).execute();
                }

                @Override
                public void onGenerateFailed() {
                    // Poster generation failure shows a toast and ends the share; nothing is
                    // passed to shareWithBuilder.
                    DToast.showToast(activity, "海报图生成失败");
                }
            });
        } else {
            // Same first-image or icon selection as the poster path, but with no extraData
            // overrides, no mini poster and no finishShare step.
            String url;
            if (platform.images != null && !platform.images.isEmpty() && !TextUtils.isEmpty(platform.images.get(0))) {
                if (platform.images.get(0).startsWith("//") && !platform.images.get(0).startsWith("///")) {
                    platform.images.set(0, "http:" + platform.images.get(0));
                }
                url = platform.images.get(0);
            } else {
                url = platform.shareIcon;
                imageDisplayConfig.iconStyle();
            }
            imageDisplayConfig.load(url).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String message) {
                    Uri resUri = Uri.parse("android.resource://"
                            + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                    builder.setImageUrl(resUri.toString());
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    if (null != result && result instanceof Bitmap) {
                        builder.setImageUrl(url);
                    } else {
                        Uri resUri = Uri.parse("android.resource://"
                                + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                        builder.setImageUrl(resUri.toString());
                    }
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }
            }).execute();
        }
    }

    /**
     * When the poster asks for the new Weixin API, the default setting is restored before the
     * share is sent. After DELAY_MS (3000 ms) resetWeixinApi runs, so the share goes out under the
     * default setting and the other setting comes back afterwards.
     */
    private void finishShare(final SharePosterInfo info, final Activity activity, ShareBuilder.Builder builder, SharePlatform platform) {
        if (info.useNewWx)
            ShareConfig.resetWeixinApiTo(ShareConfig.getDefaultValue());
        shareWithBuilder(activity, builder, platform, platform.analyseKV);
        NoLeakHandler handler = new NoLeakHandler(null);
        // Copied into a final local so the delayed runnable reads the value captured at this
        // moment.
        final boolean useNewWx = info.useNewWx;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (useNewWx)
                    ShareConfig.resetWeixinApi();
            }
        }, DELAY_MS);
    }

    /**
     * Checks snapshot, then target, then images, like share, but the poster path sends a
     * watermarked share after preparing the Weixin setting, and multiple images skip image loading
     * entirely.
     */
    @Override
    public void onShareStart(final Activity activity, final SharePlatform platform) {
        final ShareBuilder.Builder builder = new ShareBuilder.Builder();
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) {
            builder.setShareImage(true);
            builder.setImageUrl(platform.weexSnapshot.getLocalUrl());
            shareWithBuilder(activity, builder, platform, platform.analyseKV);
        } else if (platform.target != null) {
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    ShareUtils.prepareNewWx(info);
                    SharePosterHelper.shareWatermarked(activity, bitmap, info, platform.analyseKV);
                }

                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "分享失败");
                }
            });
        } else {
            String url;
            if (platform.images != null && !platform.images.isEmpty() && !TextUtils.isEmpty(platform.images.get(0))) {
                // With two or more images the whole list goes to the timeline helper and the
                // method returns; a single image is shared as an image, and with no images the
                // share icon is sent as a non-image share.
                if (platform.images.size() > 1) {
                    ShareUtils.shareTimelineImages(activity, platform.images, platform.title, platform.analyseKV);
                    return;
                } else {
                    builder.setShareImage(true);
                    url = platform.images.get(0);
                }
            } else {
                builder.setShareImage(false);
                url = platform.shareIcon;
            }
            // Uses a new loader config without iconStyle, even when the share icon is being
            // loaded.
            ImageLoader.with(AppGlobals.getApplication()).load(url).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String message) {
                    Uri resUri = Uri.parse("android.resource://"
                            + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                    builder.setImageUrl(resUri.toString());
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    // A result that is not a Bitmap still completes the share, using the bundled
                    // icon URI in its place.
                    if (null != result && result instanceof Bitmap) {
                        builder.setImageUrl(url);
                    } else {
                        Uri resUri = Uri.parse("android.resource://"
                                + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                        builder.setImageUrl(resUri.toString());
                    }
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }
            }).execute();
        }
    }

    /**
     * Tracks the event first, using platform.platform and platform.link, which share may already
     * have replaced from the poster's extraData.
     */
    @Override
    public void onShareFailed(final Activity activity, final SharePlatform platform) {
        ShareUtils.trackShareEvent(platform.platform, platform.link, platform.analyseKV);
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) {
            // Loads the local snapshot into a Bitmap for SharePosterHelper.share; a failed load
            // shows a toast, and a non-Bitmap result does nothing.
            ImageLoader.with(AppGlobals.getApplication()).load(platform.weexSnapshot.getLocalUrl()).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                    DToast.showToast(activity, "分享失败");
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    if (o != null && o instanceof Bitmap)
                        SharePosterHelper.share(activity, (Bitmap) o, platform.weexSnapshot);
                }
            }).execute();
        } else if (platform.target != null) {
            // Requests the poster again rather than reusing an earlier one, then prepares the
            // Weixin setting and shares the new bitmap.
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    ShareUtils.prepareNewWx(info);
                    SharePosterHelper.share(activity, bitmap, info);
                }

                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "分享失败");
                }
            });
        } else if (platform.images != null && !platform.images.isEmpty()) {
            // Passes the images with no poster info or bitmap; when there are no images, no
            // snapshot and no target, nothing beyond the tracking call happens.
            ShareUtils.saveImagesAndPoster(activity, platform.images, (SharePosterInfo) null, (Bitmap) null);
        }
    }

    /**
     * Inflates the mini-poster layout with no parent, sets its three texts at once, then queues
     * the cover and avatar loads. Rendering and upload start only when the executor reports that
     * all tasks have loaded.
     */
    private void loadMiniPoster(final Activity activity, final ShareBuilder.Builder builder, final String url, final SharePosterInfo info, final SharePlatform platform) {
        final View miniPosterView = LayoutInflater.from(activity).inflate(R.layout.layout_share_mini_poster, null);
        ImageView ivCover = (ImageView) miniPosterView.findViewById(R.id.iv_cover);
        ImageView ivAvatar = (ImageView) miniPosterView.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) miniPosterView.findViewById(R.id.tv_name);
        TextView tvDesc = (TextView) miniPosterView.findViewById(R.id.tv_desc);
        TextView tvBottom = (TextView) miniPosterView.findViewById(R.id.tv_bottom);
        tvName.setText(info.miniProgramPoster.nick);
        tvDesc.setText(info.miniProgramPoster.desc);
        tvBottom.setText(info.miniProgramPoster.buttonText);
        miniPosterLoader = new ImageLoadTaskExecutor();
        miniPosterLoader.addTask(ivCover, info.miniProgramPoster.image, ImageLoaderOptions.COVER_OPTIONS, false);
        miniPosterLoader.addTask(ivAvatar, info.miniProgramPoster.avatar, ImageLoaderOptions.AVATAR_OPTIONS, false);
        miniPosterLoader.setListener(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                uploadMiniPoster(activity, builder, url, info, platform, miniPosterView);
            }

            @Override
            public void onError() {

            }
        });
        // Starts the queued tasks; the view is not drawn until onAllLoaded fires, so both images
        // are in place before rendering.
        miniPosterLoader.loadNext();
    }

    private void uploadMiniPoster(final Activity activity, final ShareBuilder.Builder builder, final String url, final SharePosterInfo info, final SharePlatform platform, View miniPosterView) {
        // The view is detached, so it must be measured and laid out by hand before draw. It gets a
        // fixed 210 by 168.5 dp box; if dp2px scales by a density of 3, that is about 630 by 505
        // pixels.
        miniPosterView.measure(0, 0);
        miniPosterView.layout(0, 0, DisplayUtils.dp2px(POSTER_WIDTH_DP), DisplayUtils.dp2px(POSTER_HEIGHT_DP));
        // The bitmap uses the same pixel size as the layout, so the drawn view fills it exactly;
        // ARGB_8888 takes four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.dp2px(POSTER_WIDTH_DP), DisplayUtils.dp2px(POSTER_HEIGHT_DP), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        miniPosterView.draw(canvas);
        // Named after the current time in milliseconds, so each call writes a separate file in the
        // external cache directory.
        File file = new File(activity.getExternalCacheDir(),
                System.currentTimeMillis() + ".jpg");
        BdUtils.saveBitmapFile(bitmap, file);

        ImageUploadHelper imageUploadHelper = new ImageUploadHelper(activity);
        imageUploadHelper.setUploadListener(new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String srcPath, String url) {
                // This url is the uploaded image's address and shadows the method's url parameter,
                // which holds the image loaded before the mini poster.
                builder.setImageUrl(url);
                finishShare(info, activity, builder, platform);
            }

            // Falls back to the originally loaded image url
            @Override
            public void onUploadError(String errorMsg) {
                // The share still finishes on upload failure, so the user is not left without a
                // result.
                builder.setImageUrl(url);
                finishShare(info, activity, builder, platform);
            }
        });
        imageUploadHelper.uploadImageModel("share", file.getAbsolutePath(), false);
    }

    /**
     * Wait in milliseconds before finishShare calls resetWeixinApi.
     */
    private static final int DELAY_MS = 3000;
    /**
     * Mini-poster size in dp, converted to pixels with dp2px for both layout and bitmap.
     */
    private static final float POSTER_WIDTH_DP = 210;
    private static final float POSTER_HEIGHT_DP = 168.5f;
}
