/*
 * Routes share and save requests from an Activity to share-action callbacks, to multi-image WeChat
 * share helpers and to file-saving helpers, and reports analytics along the way. Share requests go
 * through dispatchShare, which picks a BaseShareAction callback by the platform string. Image
 * flows save a poster bitmap or watermarked copies to files, splice that file into a path list,
 * and pass the list to shareTimelineImages or the friends-share helper. Save flows run only when
 * the Activity implements PermissionCheckListener and storage permission is granted; on success
 * they hand off to handleSceneDialog, which picks a dialog, a toast or a follow-up timeline share
 * from the poster's sceneId. Loading dialogs are shown and dismissed only when the Activity is a
 * BaseActivity, and prepareNewWx schedules a delayed switch of the WeChat API setting in
 * ShareConfig.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.platform.Platform;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.utils.ClipboardUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.dovar.dtoast.DToast;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.InsertVideoUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.valsaro.beishop.bdbase.save.VideoSaveHelper;
import com.valsaro.beishop.bdbase.sharenew.action.PosterShareHandler;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SaveMultiImgsSuccessDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SaveVideoSuccessDialog;
import com.valsaro.beishop.bdbase.sharenew.interfaces.BaseShareAction;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method is static and keeps no fields of its own; the callbacks capture the Activity passed
 * in and use it after asynchronous saves finish.
 */
public class ShareUtils {

    /**
     * Platform keys compared against SharePlatform.platform in dispatchShare; WEIXIN, TIMELINE and
     * COPY each select a different callback.
     */
    public static final String WEIXIN = "weixin";
    public static final String TIMELINE = "timeline";
    public static final String COPY = "copy";

    /**
     * Both save keys share one case in dispatchShare and so reach the same callback.
     */
    public static final String SAVE_PHOTO = "savephoto";
    public static final String TIMELINE_SAVE_PHOTO = "timeline_savephoto";

    /**
     * Caps only the position at which a poster or video file is spliced into a path list: with 10
     * paths the new file goes in at index 8, and with 3 paths it is appended at index 3; the list
     * itself is never truncated.
     */
    public static final int MAX_IMAGE_COUNT = 8;
    /**
     * Milliseconds prepareNewWx waits before calling ShareConfig.resetWeixinApi after switching to
     * the default value.
     */
    private static final int DELAY_MS = 3000;

    /**
     * 分享
     */
    public static void shareTo(Activity activity, SharePlatform platform, Platform.OnShareListener listener) {
        // A fresh PosterShareHandler is built per call, so the listener is attached only to this
        // share; dispatchShare does the routing by platform key.
        dispatchShare(activity, platform, new PosterShareHandler().setShareListener(listener));
    }

    /**
     * 分享
     */
    public static void shareTo(Activity activity, SharePlatform platform) {
        // Same routing, with a handler that has no listener attached.
        dispatchShare(activity, platform, new PosterShareHandler());
    }


    public static void saveFilesWithPermission(Activity activity, List<String> images,BaseSaveFileHelper.SaveFileStateListener listener) {
        // Storage permission is requested through the Activity itself, so an Activity that does
        // not implement PermissionCheckListener gets no save and no feedback.
        if (activity instanceof PermissionCheckListener) {
            PermissionCheckListener l = (PermissionCheckListener) activity;
            l.startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // Runs only after WRITE_EXTERNAL_STORAGE is granted; progress and result go
                    // only to the caller's listener, and no toast or loading dialog is shown here.
                    ProductImageSaveHelper p = new ProductImageSaveHelper(activity, images);
                    p.setStateListener(listener);
                    p.execute();
                }

                @Override
                public void showDenied() {
                    // The denied and never-ask cases show the same explanation dialog.
                    PermissionsHelper.showPermissionDialog(activity, R.string.bs_base_pdt_share_storage_);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.bs_base_pdt_share_storage_);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static void dispatchShare(Activity activity, SharePlatform platform, BaseShareAction action) {
        // A null platform is ignored, and an unknown key falls to default and also does nothing.
        if (platform == null) {
            return;
        }
        // The key picks which BaseShareAction method runs: WEIXIN calls share, COPY calls
        // onShareSuccess, TIMELINE calls onShareStart, and both save keys call onShareFailed. The
        // action implementation decides what each callback means for that key.
        switch (platform.platform) {
            case WEIXIN:
                action.share(activity, platform);
                break;
            case COPY:
                action.onShareSuccess(activity, platform);
                break;
            case TIMELINE:
                action.onShareStart(activity, platform);
                break;
            case SAVE_PHOTO:
            case TIMELINE_SAVE_PHOTO:
                action.onShareFailed(activity, platform);
                break;

            default:
                break;
        }
    }

    public static void shareTimelineImages(Activity activity, List<String> paths, final String text, final Map analyseMap) {
        // Null or empty paths stop here with a failure toast before any loading dialog is shown,
        // so there is nothing to dismiss.
        if (paths == null || paths.isEmpty()) {
            DToast.showToast(activity, "分享失败");
            return;
        }
        // The loading dialog is shown only for a live BaseActivity; both callbacks below dismiss
        // it, so every path after this point must end in one of them.
        if (activity != null && !BdUtils.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            final BaseActivity a = (BaseActivity) activity;
            a.showLoadingDialog();
        }
        // The text goes to the clipboard and the user is told it was copied, so it can be pasted
        // by hand alongside the images.
        if (!TextUtils.isEmpty(text)) {
            ClipboardUtils.copyText(AppGlobals.context, text, "");
            DToast.showToast(activity, "文字已复制");
        }
        // The event is reported before the share starts, so it counts attempts rather than
        // completed shares.
        ShareUtils.trackShareEvent("timeline", null, analyseMap);
        BdWxMultiImageShare.shareMultiImages(activity, paths, text, new BdWxMultiImageShare.Callback() {
            @Override
            public void onShareSuccess() {
                if (activity instanceof BaseActivity) {
                    final BaseActivity a = (BaseActivity) activity;
                    a.dismissLoadingDialog();
                }
            }

            @Override
            public void onShareFailed() {
                DToast.showToast(activity, "分享失败请重试");
                if (activity instanceof BaseActivity) {
                    final BaseActivity a = (BaseActivity) activity;
                    a.dismissLoadingDialog();
                }

            }
        });
    }

    /**
     * Saves the bitmap to a file, splices that file into a copy of paths and shares the result to
     * the timeline; paths must not be null, because addAll is called on it.
     */
    public static void shareBitmapWithLocation(Activity activity, Bitmap bitmap, List<String> paths, final String text, final Map analyseMap, SharePosterLocation location) {
        // 这里是把bitmap存到本地
        BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
            @Override
            public void onSaveSuccess(String path) {
                // Copying into a new list leaves the caller's list unchanged.
                List<String> shareList = new ArrayList<>();
                shareList.addAll(paths);
                int index = Math.min(MAX_IMAGE_COUNT, shareList.size());
                // When location is given and the list holds exactly getmTotal() entries, the
                // poster replaces the entry at the 1-based getmLocation() position instead of
                // being added: 3 paths with total 3 and location 2 remove index 1 and insert the
                // poster there, giving [p0, poster, p2]. Location must then lie between 1 and the
                // list size. Otherwise the poster goes in at min(8, size).
                if (location != null && shareList.size() == location.getmTotal()) {
                    shareList.remove(location.getmLocation() - 1);
                    index = location.getmLocation() - 1;
                }
                shareList.add(index, path);
                shareTimelineImages(activity, shareList, text, analyseMap);
                // The bitmap is recycled once its file exists because the share only reads the
                // path; callers must not reuse the bitmap after this call, on success or failure.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            @Override
            public void onSaveFailed() {
                DToast.showToast(activity, "分享失败");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        });
    }

    public static void shareWeixinFriendsImages(Activity activity, List<String> paths, final String text, final Map analyseMap) {
        // Same guard as the timeline flow: empty input only shows a toast.
        if (paths == null || paths.isEmpty()) {
            DToast.showToast(activity, "分享失败");
            return;
        }
        if (activity != null && !BdUtils.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            final BaseActivity a = (BaseActivity) activity;
            a.showLoadingDialog();
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardUtils.copyText(AppGlobals.context, text, "");
            DToast.showToast(activity, "文字已复制");
        }

        ShareUtils.trackShareEvent("weixin", null, analyseMap);
        // The loading dialog is dismissed on both the finished and the cancelled callback; only
        // cancel shows a failure toast.
        BdWxFriendsMultiImageShare.shareMultiImages(activity, paths, text, new BdWxFriendsMultiImageShare.Callback() {
            @Override
            public void onShareFinished() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onShareCancelled() {
                DToast.showToast(activity, "分享失败");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Same save-and-splice steps as shareBitmapWithLocation, but shares to WeChat friends and
     * shows no loading dialog, so the callbacks below have none to dismiss.
     */
    public static void shareBitmapToFriends(final Activity activity, Bitmap bitmap, List<String> paths, final String text, final Map analyseMap, SharePosterLocation location) {
        BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
            @Override
            public void onSaveSuccess(String path) {
                List<String> shareList = new ArrayList<>();
                shareList.addAll(paths);
                int index = Math.min(MAX_IMAGE_COUNT, shareList.size());
                if (location != null && shareList.size() == location.getmTotal()) {
                    shareList.remove(location.getmLocation() - 1);
                    index = location.getmLocation() - 1;
                }
                shareList.add(index, path);

                // Tracked on the weixin channel; unlike shareWeixinFriendsImages, the text is not
                // copied to the clipboard here.
                ShareUtils.trackShareEvent("weixin", null, analyseMap);
                BdWxFriendsMultiImageShare.shareMultiImages(activity, shareList, text, new BdWxFriendsMultiImageShare.Callback() {
                    @Override
                    public void onShareFinished() {

                    }

                    @Override
                    public void onShareCancelled() {
                        DToast.showToast(activity, "分享失败");
                    }
                });
                // Recycling runs right after the share is started, not in the share callbacks,
                // since only file paths are passed on.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            @Override
            public void onSaveFailed() {
                DToast.showToast(activity, "分享失败");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        });
    }

    /**
     * 分享事件上报
     *
     * @param channel  分享渠道
     * @param shareUrl 分享的URL
     * @param analyse  分析键值对
     */
    public static void trackShareEvent(String channel, String shareUrl, Map analyse) {
        // Builds the event_share payload: router, tab and url from the current page info when
        // present, then a fixed event name, share_link only if non-empty, the channel, and the
        // caller's map nested under kvs when non-empty. For example, channel timeline with a null
        // URL and an empty map, on a page whose params hold a tab, yields router, tab, e_name and
        // channel keys.
        Map eventMap = new HashMap<>();
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
            eventMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
            // Params may be null; tab and url are each copied only when present, so absent keys
            // are left out rather than stored as null.
            Map map = AnalyseManager.getInstance().getCurrentPageInfo().params;
            if (map != null && map.get("tab") != null) {
                eventMap.put("tab", map.get("tab"));
            }
            if (map != null && map.get("url") != null) {
                eventMap.put("url", map.get("url"));
            }
        }
        eventMap.put("e_name", "调用分享组件");
        if (!TextUtils.isEmpty(shareUrl)) {
            eventMap.put("share_link", shareUrl);
        }
        eventMap.put("channel", channel);
        if (analyse != null && !analyse.isEmpty()) {
            eventMap.put("kvs", analyse);
        }
        AnalyseTracker.getInstance().track("event_share", eventMap);
    }

    /**
     * Writes watermarked copies of paths, then shares the resulting files to the timeline, with
     * videoPath spliced in when it is non-empty.
     */
    public static void saveWatermarkedImages(final Activity activity, List<String> paths, Bitmap origin, String watermark,
                                             final String videoPath, final String shareText,
                                             final Map trackMap, final SharePosterLocation location) {

        if (activity != null && !BdUtils.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            final BaseActivity a = (BaseActivity) activity;
            a.showLoadingDialog();
        }
        // With origin null the watermarks are built from the text alone; otherwise origin is
        // passed as well.
        List<WaterMark> watermarks = origin == null ? BdBitmapUtils.createWaterMarks(activity, watermark)
                : BdBitmapUtils.createWaterMarks(activity, watermark, origin);

        BdBitmapUtils.saveWaterMarkedImages(activity, paths, watermarks, new BdBitmapUtils.OnWaterMarkSaveListener() {
            @Override
            public void onSaveSucceeded(List<String> files) {
                // This method's dialog is dismissed before shareTimelineImages shows its own.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }

                // files is changed in place, so the list handed back by saveWaterMarkedImages must
                // be mutable. The video path is placed by the same rule as the poster in
                // shareBitmapWithLocation: at min(8, size), or replacing the 1-based location
                // entry when the count equals getmTotal().
                if (!TextUtils.isEmpty(videoPath)) {
                    int index = Math.min(MAX_IMAGE_COUNT, files.size());
                    if (location != null && files.size() == location.getmTotal()) {
                        files.remove(location.getmLocation() - 1);
                        index = location.getmLocation() - 1;
                    }
                    files.add(index, videoPath);

                    ShareUtils.shareTimelineImages(activity, files, shareText, trackMap);
                } else {
                    ShareUtils.shareTimelineImages(activity, files, shareText, trackMap);
                }
            }

            @Override
            public void onSaveFailed(Throwable e) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                DToast.showToast(activity, "分享失败");
            }
        });
    }

    /**
     * Watermarks the images as saveWatermarkedImages does, but then saves the watermarked files
     * through saveImagesAndPoster instead of sharing them.
     */
    public static void saveWatermarkPoster(final Activity activity, List<String> paths, Bitmap origin, String watermark,
                                           final SharePosterInfo posterInfo, final Bitmap posterBitmap) {
        if (activity != null && !BdUtils.isActivityDestroyed(activity) && activity instanceof BaseActivity) {
            final BaseActivity a = (BaseActivity) activity;
            a.showLoadingDialog();
        }
        List<WaterMark> watermarks = origin == null ? BdBitmapUtils.createWaterMarks(activity, watermark)
                : BdBitmapUtils.createWaterMarks(activity, watermark, origin);

        BdBitmapUtils.saveWaterMarkedImages(activity, paths, watermarks, new BdBitmapUtils.OnWaterMarkSaveListener() {
            @Override
            public void onSaveSucceeded(List<String> files) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                ShareUtils.saveImagesAndPoster(activity, files, posterInfo, posterBitmap);
            }

            @Override
            public void onSaveFailed(Throwable e) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                DToast.showToast(activity, "保存失败");
            }
        });
    }


    /**
     * 保存内容
     */
    public static void saveImages(final Activity activity, final List<String> paths) {
        // Without a PermissionCheckListener Activity nothing is saved and nothing is shown.
        if (activity instanceof PermissionCheckListener) {
            PermissionCheckListener l = (PermissionCheckListener) activity;
            l.startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    ProductImageSaveHelper p = new ProductImageSaveHelper(activity, paths);
                    p.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                        @Override
                        public void saveStart() {
                            // Here saveStart and saveComplete drive the loading dialog and the
                            // result toast, unlike saveFilesWithPermission, which leaves that to
                            // its caller.
                            if (activity != null && activity instanceof BaseActivity && !BdUtils.isActivityDestroyed(activity)) {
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
                            // Dismiss runs on success and on failure alike.
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                        }

                    });
                    p.execute();
                }

                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.bs_base_pdt_share_storage_);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.bs_base_pdt_share_storage_);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 保存内容并给出海报信息
     */
    public static void saveImagesAndPoster(final Activity activity, final List<String> paths, final SharePosterInfo posterInfo, final Bitmap posterBitmap) {
        // With nothing to save the poster scene is still handled, with paths null, so
        // handleSceneDialog can use only posterBitmap or fall back to a dialog.
        if (paths == null || paths.isEmpty()) {
            if (posterInfo != null) {
                dispatchPoster(activity, posterInfo, posterBitmap, null);
            } else {
                DToast.showToast(activity, "无保存图片");
            }
            return;
        }
        if (activity instanceof PermissionCheckListener) {
            PermissionCheckListener l = (PermissionCheckListener) activity;
            l.startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    ProductImageSaveHelper p = new ProductImageSaveHelper(activity, paths);
                    p.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                        @Override
                        public void saveStart() {
                            if (activity != null && activity instanceof BaseActivity && !BdUtils.isActivityDestroyed(activity)) {
                                ((BaseActivity) activity).showLoadingDialog("正在保存...");
                            }
                        }

                        @Override
                        public void saveComplete(boolean isSuccess) {
                            if (isSuccess) {
                                // Scene handling runs only after a successful save and receives
                                // the source paths, which handleSceneDialog may use to share the
                                // first image.
                                if (posterInfo != null) {
                                    dispatchPoster(activity, posterInfo, posterBitmap, paths);
                                }
                                DToast.showToast(activity, "保存图片成功");
                            } else {
                                DToast.showToast(activity, "保存图片失败");
                            }
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                        }

                    });
                    p.execute();
                }

                @Override
                public void showDenied() {
                    // Uses a different permission message from saveImages.
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 保存视频
     */
    public static void saveVideo(final Activity activity, final List<String> paths, final SharePosterInfo posterInfo) {
        // With no videos the scene is still handled as video, with no bitmap and no paths.
        if (paths == null || paths.isEmpty()) {
            if (posterInfo != null) {
                handleSceneDialog(activity, posterInfo, null, null, true);
            } else {
                DToast.showToast(activity, "无保存视频");
            }
            return;
        }
        if (activity instanceof PermissionCheckListener) {
            PermissionCheckListener l = (PermissionCheckListener) activity;
            l.startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // Download progress is shown in its own LoadingProgressDialog rather than the
                    // BaseActivity loading dialog; saveComplete closes both.
                    final LoadingProgressDialog dialog = new LoadingProgressDialog(activity);
                    VideoSaveHelper helper = new VideoSaveHelper(activity, paths);
                    helper.setProgressListener(new InsertVideoUtils.DownloadProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            dialog.setProgress(progress);
                        }
                    });

                    helper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                        @Override
                        public void saveStart() {
                            dialog.showIfAllowed();
                        }

                        @Override
                        public void saveComplete(boolean isSuccess) {
                            dialog.dismissIfShowing();
                            if (isSuccess) {
                                if (posterInfo != null) { // 保存视频成功
                                    // isVideo is true, so for the images_to_timeline_alert scene
                                    // no toast is shown and, with no bitmap or paths, a video
                                    // success dialog appears.
                                    handleSceneDialog(activity, posterInfo, null, null, true);
                                }
                                DToast.showToast(activity, "视频下载成功");
                            } else {
                                DToast.showToast(activity, "视频下载失败");
                            }
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                        }
                    });
                    helper.execute();
                }

                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 保存内容并给出海报信息
     */
    public static void saveContent(final Activity activity, final List<String> paths, final List<String> videoPaths, final SharePosterInfo posterInfo, final Bitmap posterBitmap) {
        // Returns early only when both lists are empty; one non-empty list is enough to start a
        // save.
        if ((paths == null || paths.isEmpty()) && (videoPaths == null || videoPaths.isEmpty())) {
            if (posterInfo != null) {
                dispatchPoster(activity, posterInfo, posterBitmap, null);
            } else {
                DToast.showToast(activity, "无保存内容");
            }
            return;
        }

        if (activity instanceof PermissionCheckListener) {
            PermissionCheckListener l = (PermissionCheckListener) activity;
            l.startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // Images and videos are saved by one helper, so a single saveComplete reports
                    // on both.
                    ProductImageSaveHelper p = new ProductImageSaveHelper(activity, paths, videoPaths);
                    p.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                        @Override
                        public void saveStart() {
                            if (activity != null && activity instanceof BaseActivity && !BdUtils.isActivityDestroyed(activity)) {
                                ((BaseActivity) activity).showLoadingDialog("正在保存...");
                            }
                        }

                        @Override
                        public void saveComplete(boolean isSuccess) {
                            if (isSuccess) {
                                if (posterInfo != null) {
                                    // Only image paths reach the scene handler; video paths are
                                    // not passed on.
                                    dispatchPoster(activity, posterInfo, posterBitmap, paths);
                                }
                                DToast.showToast(activity, "保存成功");
                            } else {
                                DToast.showToast(activity, "保存失败");
                            }
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                        }

                    });
                    p.execute();
                }

                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Poster scenes reached through here are always handled as images, with isVideo false.
     */
    public static void dispatchPoster(final Activity activity, final SharePosterInfo posterInfo, final Bitmap posterBitmap, final List<String> paths) {
        handleSceneDialog(activity, posterInfo, posterBitmap, paths, false);
    }

    /**
     * sceneId picks the outcome: community_open_wx shows a success dialog for video or images;
     * images_to_timeline_alert shares posterBitmap if given, else the first path, else shows a
     * dialog; download_material shows a toast. Any other id, or a null posterInfo, does nothing.
     */
    public static void handleSceneDialog(final Activity activity, final SharePosterInfo posterInfo, final Bitmap posterBitmap, final List<String> paths, boolean isVideo) {
        if (posterInfo == null)
            return;
        if (TextUtils.equals(posterInfo.sceneId, "community_open_wx")) {
            if (isVideo) {
                new SaveVideoSuccessDialog(activity, posterInfo).showIfAllowed();
            } else {
                new SaveMultiImgsSuccessDialog(activity, posterInfo).showIfAllowed();
            }
        } else if (TextUtils.equals(posterInfo.sceneId, "images_to_timeline_alert")) {
            if (!isVideo) {
                // The long centred toast is skipped for video saves.
                Toast toast = Toast.makeText(AppGlobals.context, "请手动添加剩余图片，并粘贴发圈文字", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Analytics for the follow-up share come from the poster's timeline map, or are null
            // when there is no analyse map.
            final Map trackMap = posterInfo.getAnalyseMap() == null ? null : posterInfo.getAnalyseMap().timeline;
            if (posterBitmap != null) {
                // The bitmap wins over paths: with an empty path list and no location the index is
                // min(8, 0) = 0, so the poster becomes the only shared image, and
                // shareBitmapWithLocation recycles the bitmap.
                ShareUtils.shareBitmapWithLocation(activity, posterBitmap, new ArrayList<String>(), "", trackMap, null);
            } else if (paths != null && !paths.isEmpty()) {
                // Only the first saved image is shared to the timeline, with empty text.
                List<String> shareList = new ArrayList<>();
                shareList.add(paths.get(0));
                ShareUtils.shareTimelineImages(activity, shareList, "", trackMap);
            } else {
                if (isVideo) {
                    new SaveVideoSuccessDialog(activity, posterInfo).showIfAllowed();
                } else {
                    new SaveMultiImgsSuccessDialog(activity, posterInfo).showIfAllowed();
                }
            }
        } else if (TextUtils.equals(posterInfo.sceneId, "download_material")) { // 下载素材
            Toast toast = Toast.makeText(AppGlobals.context, "素材已下载", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 分享新wxapi
     */
    public static void prepareNewWx(SharePosterInfo posterInfo) {
        // Does nothing unless useNewWx is set. The API setting is switched to ShareConfig's
        // default value now and reset by resetWeixinApi after DELAY_MS, so a share launched within
        // that window sees the default setting.
        if (posterInfo != null && posterInfo.useNewWx) {
            ShareConfig.resetWeixinApiTo(ShareConfig.getDefaultValue());
            NoLeakHandler handler = new NoLeakHandler(null);
            // enabled is captured when the task is scheduled, so later changes to
            // posterInfo.useNewWx do not affect the delayed reset.
            final boolean enabled = posterInfo.useNewWx;
            // Each call schedules its own one-shot task, so two calls within 3000 ms lead to two
            // resets.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        ShareConfig.resetWeixinApi();
                    }
                }
            }, DELAY_MS);
        }
    }
}
