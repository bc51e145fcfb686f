/*
 * Starts a share for a SharePlatform and handles the follow-up actions. When a target is present,
 * a generated poster bitmap is used; otherwise the first image or the share icon is loaded through
 * ImageLoader, and the bundled icon resource is used when loading gives no bitmap. Each share path
 * ends asynchronously in shareWithBuilder, which fills text defaults, attaches the stored listener
 * and sends only to "weixin" or "timeline". onShareSuccess records an event and copies a link to
 * the clipboard; onShareFailed records an event, then shares a poster or saves the images.
 */
package com.valsaro.beishop.bdbase.sharenew.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.share.platform.Platform;
import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.valsaro.beishop.bdbase.sharenew.interfaces.BaseShareAction;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.BdWxMultiImageShare;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;

import java.util.Map;

public class BaseShareHandler implements BaseShareAction {

    /**
     * Read inside shareWithBuilder, which runs from asynchronous callbacks, so the value current
     * at callback time is attached; it stays null unless set.
     */
    private Platform.OnShareListener shareListener;

    public Platform.OnShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public BaseShareHandler setShareListener(Platform.OnShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    @Override
    public void share(final Activity activity, final SharePlatform platform) {
        // A null platform is ignored here only; the other entry points dereference platform
        // without a check.
        if (platform == null) return;

        // A fresh builder per call, captured by the callbacks below and filled there, so
        // concurrent shares do not overwrite each other's image or bitmap.
        final ShareBuilder.Builder builder = new ShareBuilder.Builder();
        ImageDisplayConfig imageLoader = ImageLoader.with(AppGlobals.getApplication());

        // A target takes precedence and the images are ignored; if the poster cannot be generated
        // only a toast is shown and nothing is shared.
        if (platform.target != null) {
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "海报图生成失败");
                }

                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    builder.setBitmap(bitmap);
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }
            });
            return;
        }

        String imgUrl;
        if (platform.images != null && !platform.images.isEmpty()
                && !TextUtils.isEmpty(platform.images.get(0))) {
            if(platform.images.get(0).startsWith("//") && !platform.images.get(0).startsWith("///")){
                platform.images.set(0, "http:" + platform.images.get(0));
            }
            imgUrl = platform.images.get(0);
        } else {
            // iconStyle is applied to the loader config only in this fallback branch, where the
            // image comes from shareIcon, which may itself be empty.
            imgUrl = platform.shareIcon;
            imageLoader.iconStyle();
        }
        // The share happens in whichever callback fires, so this method returns before anything is
        // shared.
        imageLoader.load(imgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String failReason) {
                Uri uri = Uri.parse("android.resource://" + AppGlobals.getApplication()
                        .getPackageName() + "/" + R.drawable.icon);
                builder.setImageUrl(uri.toString());
                // 默认icon分享
                shareWithBuilder(activity, builder, platform, platform.analyseKV);
            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object result) {

                // Only a Bitmap result keeps the remote URL; the builder receives the URL, not the
                // loaded bitmap.
                if (result != null && result instanceof Bitmap) {
                    builder.setImageUrl(imageUrl);
                } else {
                    Uri uri = Uri.parse("android.resource://" + AppGlobals.getApplication()
                            .getPackageName() + "/" + R.drawable.icon);
                    builder.setImageUrl(uri.toString());
                }
                shareWithBuilder(activity, builder, platform, platform.analyseKV);
            }
        }).start();
    }

    @Override
    public void onShareStart(final Activity activity, final SharePlatform platform) {
        // Unlike share, this path has no null check on platform, no protocol-relative rewrite and
        // no iconStyle, and it diverts multiple images to a separate sharer.
        final ShareBuilder.Builder builder = new ShareBuilder.Builder();
        if (platform.target != null) {
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "海报图生成失败");
                }

                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    builder.setBitmap(bitmap);
                    shareWithBuilder(activity, builder, platform, platform.analyseKV);
                }
            });
            return;
        }

        String imgUrl;
        if (platform.images != null && !platform.images.isEmpty()
                && !TextUtils.isEmpty(platform.images.get(0))) {
            // With two or more images, all of them and the title go to BdWxMultiImageShare, the
            // builder is never used and the success callback does nothing.
            if (platform.images.size() > 1) {
                BdWxMultiImageShare.shareMultiImages(activity, platform.images, platform.title, new BdWxMultiImageShare.Callback() {
                    @Override
                    public void onShareSuccess() {

                    }

                    @Override
                    public void onShareFailed() {
                        DToast.showToast(activity, "分享失败请重试");
                    }
                });
                return;
            } else {
                imgUrl = platform.images.get(0);
            }
        } else {
            // Falls back to shareIcon when the image list is missing, empty or starts with an
            // empty entry.
            imgUrl = platform.shareIcon;
        }

        ImageLoader.with(AppGlobals.getApplication()).load(imgUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String failReason) {
                Uri uri = Uri.parse("android.resource://" + AppGlobals.getApplication()
                        .getPackageName() + "/" + R.drawable.icon);
                builder.setImageUrl(uri.toString());
                // 默认icon分享
                shareWithBuilder(activity, builder, platform, platform.analyseKV);

            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object myResult) {
                if (myResult != null && myResult instanceof Bitmap) {
                    builder.setImageUrl(imageUrl);
                } else {
                    Uri uri = Uri.parse("android.resource://" + AppGlobals.getApplication()
                            .getPackageName() + "/" + R.drawable.icon);
                    builder.setImageUrl(uri.toString());
                }
                shareWithBuilder(activity, builder, platform, platform.analyseKV);

            }
        }).start();
    }

    @Override
    public void onShareSuccess(final Activity activity, final SharePlatform platform) {
        if (platform == null) return;
        // Both target and its params are required for the poster path; a target without params
        // falls through to the plain link branch.
        if (platform.target != null && platform.target.params != null) {
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "复制失败");
                }

                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    // The link comes from the "link" key of info.extraData and is cast to String;
                    // if any part is missing the method returns silently with no toast and no
                    // tracking.
                    if (info == null || info.extraData == null || info.extraData.get("link") == null)
                        return;
                    String url = (String) info.extraData.get("link");
                    ShareUtils.trackShareEvent(platform.platform, url, platform.analyseKV);
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), url, "");
                    DToast.showToast(activity, "复制成功");
                }
            });
        } else {
            // An empty link shows a toast and stops before any event is tracked or anything is
            // copied.
            if (TextUtils.isEmpty(platform.link)) {
                DToast.showToast(activity, "内容为空");
                return;
            }
            ShareUtils.trackShareEvent(platform.platform, platform.link, platform.analyseKV);
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), platform.link, "");
            DToast.showToast(activity, "复制成功");
        }
    }

    @Override
    public void onShareFailed(final Activity activity, SharePlatform platform) {
        // Tracking runs before the branch, so it happens whichever branch follows and even when
        // neither applies; platform must be non-null.
        String shareWay = platform.platform;
        String shareId = platform.link;
        ShareUtils.trackShareEvent(shareWay, shareId, platform.analyseKV);

        if (platform.target != null) {
            SharePosterHelper.requestSharePoster(activity, platform.target, new PosterGenerateListener() {
                @Override
                public void onGenerateFailed() {
                    DToast.showToast(activity, "海报图生成失败");
                }

                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    // The generated poster goes to SharePosterHelper.sharePoster rather than
                    // through the builder, so shareListener is not attached here.
                    SharePosterHelper.sharePoster(activity, bitmap, info);
                }
            });
        } else if (platform.images != null && !platform.images.isEmpty()) {
            // All images in platform.images are handed to the save helper; the listener below
            // drives the loading dialog and the result toast.
            ProductImageSaveHelper helper = new ProductImageSaveHelper(activity, platform.images);
            helper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                @Override
                public void saveStart() {
                    // The dialog is shown only for a BaseActivity that is not destroyed, since
                    // showing a dialog on a destroyed activity can fail.
                    if (activity != null && activity instanceof BaseActivity
                            && !BdUtils.isActivityDestroyed(activity)) {
                        ((BaseActivity) activity).showLoadingDialog("正在保存...");
                    }
                }

                @Override
                public void saveComplete(boolean isSuccess) {
                    if (isSuccess) {
                        DToast.showToast(activity, "保存图片成功");
                    } else {
                        DToast.showToast(activity, "保存图片失败");
                    }
                    // Dismissal checks only the activity type, not whether it has been destroyed.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                }
            });
            helper.execute();
        }
    }

    /**
     * analyseKV is passed separately, but every caller in this class passes platform.analyseKV.
     */
    protected void shareWithBuilder(Activity activity, ShareBuilder.Builder builder, SharePlatform platform, Map analyseKV){
        // Empty title and description default to a fixed store name, and an empty link defaults to
        // a fixed store URL, so the builder always gets non-empty text.
        builder.setTitle(TextUtils.isEmpty(platform.title) ? "优选-我的店" : platform.title)
                .setDesc(!TextUtils.isEmpty(platform.desc) ? platform.desc : "优选-我的店")
                .setLink(TextUtils.isEmpty(platform.link) ? "http://www.shop.example" : platform.link);

        builder.setShareListener(shareListener);

        // Mini-program data is added only when both id and path are non-empty; the type is copied
        // unchecked.
        if (!TextUtils.isEmpty(platform.miniProgramId) && !TextUtils
                .isEmpty(platform.miniProgramPath)) {
            builder.setMiniProgramId(platform.miniProgramId).setMiniProgramPath(platform.miniProgramPath)
                    .setMiniProgramType(platform.miniProgramType);
        }

        // 执行构造出的分享操作
        if (platform.platform.equals("weixin")) {
            // Only "weixin" and "timeline" produce a share; any other platform value leaves the
            // builder unused, so the listener is never called.
            builder.build().share(activity, "weixin", 0,analyseKV);
        } else if (platform.platform.equals("timeline")) {
            builder.build().share(activity, "timeline", 0,analyseKV);
        }
    }

}
