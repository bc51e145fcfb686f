/*
 * Fetches poster and share data from the server, turns it into a bitmap, and then either opens a
 * scene-specific dialog or saves and shares images, videos and watermarked copies. Every server
 * call goes through executeRequest, which uses a static map of pending requests keyed by cache key
 * to drop a request while an identical one is still running. requestPoster hands its result to
 * PosterViewGenerator and a PosterGenerateListener. The resulting bitmap and SharePosterInfo are
 * usually routed through sharePosterByScene, which picks one of four paths from the scene id.
 * sharePosterWithWeexSnapshot renders a weex snapshot first, loads it back as a bitmap and enters
 * the same routing.
 */
package com.valsaro.beishop.fanli.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.dialog.LiveShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.MaterialChooseDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.PosterShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.ProductQrPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SavePhotoDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SharePosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.ShareCommentDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.TrialPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataShareDialog;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.request.ShareTargetRequest;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.sharenew.view.PosterViewGenerator;
import com.valsaro.beishop.fanli.bean.ShareFanliPddViewInfo;
import com.valsaro.beishop.fanli.request.ShareFanliPddViewsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FanliPosterHelper {

    /**
     * Shared by every caller because it is static. A request stays in the map until a later
     * request with the same cache key finds it finished and replaces it, or until clearRequests
     * empties the map.
     */
    private static Map<String, BaseApiRequest> pendingRequests = new HashMap<>();

    /**
     * 获取分享返利的新分享模板数据
     */
    public static void requestFanliPddViews(final Activity activity, SharePosterTarget target, final ApiRequestListener<ShareFanliPddViewInfo> listener){
        // The request is built from the target and wired to the caller's listener. It is then sent
        // through executeRequest, so a duplicate of a still-running request is dropped silently
        // and its listener is never called.
        ShareFanliPddViewsRequest shareViewsRequest = new ShareFanliPddViewsRequest(target);
        shareViewsRequest.setRequestListener(listener);
        executeRequest(activity, shareViewsRequest);
    }

    /**
     * 生成海报图片 或者 分享图片
     */
    public static void requestPoster(final Activity activity, SharePosterTarget target, final PosterGenerateListener listener) {
        // A missing target or an empty method ends the call here with a toast only. The listener
        // gets no callback, and no loading dialog has been shown yet.
        if (target == null || TextUtils.isEmpty(target.method)) {
            DToast.showToast(activity, "请求参数错误");
            return;
        }
        ShareTargetRequest shareTargetRequest = new ShareTargetRequest(target);
        shareTargetRequest.setRequestListener(new ApiRequestListener<SharePosterInfo>() {
            @Override
            public void onSuccess(SharePosterInfo data) {
                // Successful responses are routed through handleShareInfo, which decides between
                // failure, the server message, a bitmap-less result and poster generation.
                handleShareInfo(data);
            }

            @Override
            public void onError(Exception e) {
                // A network or parse error reports failure to the caller. onComplete still runs
                // afterwards to close the loading dialog.
                listener.onGenerateFailed();
            }

            @Override
            public void onComplete() {
                // This closes the loading dialog that executeRequest opens for a BaseActivity. A
                // plain Activity never got that dialog, so nothing is dismissed.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            public void handleShareInfo(SharePosterInfo info) {
                // A new generator is created for each response and used only on the final branch
                // below.
                PosterViewGenerator generator = new PosterViewGenerator();
                // A null payload counts as a failure. The "data is empty" toast is shown only in
                // debug builds.
                if (info == null) {
                    listener.onGenerateFailed();
                    if (LogUtils.debugMode) {
                        DToast.showToast(activity, "数据为空");
                    }
                } else if (!info.mSuccess && !TextUtils.isEmpty(info.mMessage)) {
                    // On this branch the server's message is shown and the listener gets no
                    // callback. If success is false but the message is empty, the checks fall
                    // through to the branches below instead.
                    DToast.showToast(activity, info.mMessage);
                } else if (info.data == null || info.data.poster_data == null || info.data.poster_data.viewTemplates == null || info.data.poster_data.viewTemplates.isEmpty()) {
                    // With no view templates there is nothing to draw. The listener gets a null
                    // bitmap along with the info, and createPosterDialog and the share paths
                    // branch on that null.
                    listener.onGenerated(null, info);
                } else {
                    try {
                        // The nested poster_data is copied onto info.posterData before generation.
                        // The whole info object, together with the caller's listener, is then
                        // passed to the generator.
                        info.posterData = info.data.poster_data;
                        generator.generatePoster(activity, info, listener);
                    } catch (Exception e) {
                        listener.onGenerateFailed();
                        if (LogUtils.debugMode) {
                            DToast.showToast(activity, "数据异常，请稍后再试");
                        }
                    }
                }
            }
        });
        // The request is registered and sent only after its listener has been attached, so the
        // listener is in place before NetClient starts the call.
        executeRequest(activity, shareTargetRequest);
    }

    /**
     * 生成海报图片后弹窗
     */
    public static SharePosterDialog createPosterDialog(Context context, Bitmap bitmap, SharePosterInfo info) {
        // Returns null when no branch matches. For example, sceneId "product" with a null bitmap
        // matches nothing, and sharePosterByScene then shows no dialog.
        SharePosterDialog posterDialog = null;
        // An empty scene id always gets a save-photo dialog, even when the bitmap is null.
        if (TextUtils.isEmpty(info.sceneId)) {
            posterDialog = new SavePhotoDialog(context, bitmap, info);
        } else {
            // Every scene check except material_choose_img also needs a non-null bitmap. A known
            // scene with no bitmap therefore falls through and leaves posterDialog null.
            if ((TextUtils.equals(info.sceneId, "product_poster_alert")
                    || TextUtils.equals(info.sceneId, "product")
                    || TextUtils.equals(info.sceneId, "fight_group")
                    || TextUtils.equals(info.sceneId, "product_poster_custom_img"))
                    && bitmap != null) {
                posterDialog = new ProductQrPosterDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "visitor_recom_items_six") && bitmap != null) {
                posterDialog = new VisitorDataShareDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "visitor_poster_alert") && bitmap != null) {
                posterDialog = new VisitorDataPosterDialog(context, bitmap, info);
            } else if ((TextUtils.equals(info.sceneId, "shop")
                    || TextUtils.equals(info.sceneId, "fans_guide")) && bitmap != null) {
                posterDialog = new SavePhotoDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "material_choose_img")) {
                posterDialog = new MaterialChooseDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "free_trial") && bitmap != null) {
                posterDialog = new TrialPosterDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "comment") && bitmap != null) {
                posterDialog = new ShareCommentDialog(context, bitmap, info);
            } else if (TextUtils.equals(info.sceneId, "scene_live_share") && bitmap != null) {
                posterDialog = new LiveShareDialog(context, bitmap, info);
            }
            // This check runs after the chain and is not part of it, so any scene id starting with
            // "hybrid_alert" and paired with a bitmap gets a PosterShareDialog. For example,
            // "hybrid_alert_share" with a bitmap yields PosterShareDialog with that scene id as
            // its last argument. sceneId cannot be null here because the empty check above has
            // already passed.
            if (info.sceneId.startsWith("hybrid_alert") && bitmap != null) {
                posterDialog = new PosterShareDialog(context, bitmap, info, info.sceneId);
            }
        }
        return posterDialog;
    }

    /**
     * 根据不同的scene-id做处理
     */
    public static void sharePosterByScene(Context context, Bitmap bitmap, SharePosterInfo info) {
        // A null info is ignored. Every later branch reads info.sceneId and info.extraData.
        if (info == null) {
            return;
        }
        // These four scene ids, or an empty one, go down the save-and-share path with no dialog.
        // The activity is resolved from the given context through BdUtils.
        if (TextUtils.equals(info.sceneId, "community_open_wx") || TextUtils.equals(info.sceneId, "images_to_timeline_alert") || TextUtils.equals(info.sceneId, "community_save_video") || TextUtils.equals(info.sceneId, "download_material") || TextUtils.isEmpty(info.sceneId)) {
            sharePosterWithExtras(BdUtils.getActivity(context), bitmap, info);
        } else if (TextUtils.equals(info.sceneId, "images_to_weixin")) {
            shareWeixinImages(bitmap, info);
        } else if (TextUtils.equals(info.sceneId, "images_to_timeline")) {
            shareTimelineImages(bitmap, info);
        } else {
            // The dialog is built on the current foreground activity taken from AppGlobals, not on
            // the context passed in.
            SharePosterDialog dialog = createPosterDialog(AppGlobals.getCurrentActivity(), bitmap, info);
            if (dialog != null) {
                dialog.show();
                // copy_text is copied to the clipboard only once a dialog has actually been shown.
                // A missing key or an empty value skips both the copy and the "text copied" toast.
                if (info.extraData != null && info.extraData.containsKey("copy_text") && !TextUtils.isEmpty((String) info.extraData.get("copy_text"))) {
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), (String) info.extraData.get("copy_text"), "");
                    DToast.showToast(BdUtils.getActivity(context), "文字已复制");
                }
            } else if (TextUtils.equals(info.sceneId, "images_to_timeline")) {
                shareTimelineImages(bitmap, info);
            }
        }
    }

    private static void shareTimelineImages(Bitmap bitmap, SharePosterInfo info) {
        // Without an "imgs" entry the method returns silently and nothing is shared.
        if (info.extraData == null || !info.extraData.containsKey("imgs")) {
            return;
        }
        ArrayList<String> shareImages = new ArrayList<>();
        // The image list is copied into a new ArrayList, so later changes to the shared list do
        // not touch extraData. The cast requires the stored value to be an ArrayList of strings.
        shareImages.addAll((ArrayList<String>) info.extraData.get("imgs"));
        String copyText = "";
        if (info.extraData.containsKey("copy_text")) {
            copyText = (String) info.extraData.get("copy_text");
        }
        // The timeline analytics map is used as the share record, or null when info has no analyse
        // map.
        Map<String, Object> shareRecord = info.getAnalyseMap() == null ? null : info.getAnalyseMap().timeline;
        SharePosterLocation mLocation = null;
        if (info.extraData.containsKey("poster_location")) {
            // The poster_location value is whatever structure extraData holds. Gson turns it into
            // JSON and parses it back into a typed SharePosterLocation. A syntax error is logged
            // and the location is left null.
            String json = new Gson().toJson(info.extraData.get("poster_location"));
            try {
                mLocation = new Gson().fromJson(json, SharePosterLocation.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // With no bitmap, only the listed image URLs are shared. With a bitmap, the bitmap is
        // shared along with the URLs and the parsed location.
        if (bitmap == null) {
            ShareUtils.shareTimelineImages(AppGlobals.getCurrentActivity(), shareImages, copyText, shareRecord);
        } else {
            ShareUtils.shareBitmapWithLocation(AppGlobals.getCurrentActivity(), bitmap, shareImages, copyText, shareRecord, mLocation);
        }
    }

    /**
     * Mirrors shareTimelineImages step for step, except that it reads the weixin analytics map and
     * calls the friends-share methods of ShareUtils.
     */
    private static void shareWeixinImages(Bitmap bitmap, SharePosterInfo info) {
        if (info.extraData == null || !info.extraData.containsKey("imgs")) {
            return;
        }
        ArrayList<String> shareImages = new ArrayList<>();
        shareImages.addAll((ArrayList<String>) info.extraData.get("imgs"));
        String copyText = "";
        if (info.extraData.containsKey("copy_text")) {
            copyText = (String) info.extraData.get("copy_text");
        }
        Map<String, Object> shareRecord = info.getAnalyseMap() == null ? null : info.getAnalyseMap().weixin;
        SharePosterLocation mLocation = null;
        if (info.extraData.containsKey("poster_location")) {
            String json = new Gson().toJson(info.extraData.get("poster_location"));
            try {
                mLocation = new Gson().fromJson(json, SharePosterLocation.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            ShareUtils.shareWeixinFriendsImages(AppGlobals.getCurrentActivity(), shareImages, copyText, shareRecord);
        } else {
            ShareUtils.shareBitmapToFriends(AppGlobals.getCurrentActivity(), bitmap, shareImages, copyText, shareRecord, mLocation);
        }
    }

    /**
     * Reads the copy text, images, videos and watermark settings from extraData, copies the text
     * to the clipboard, and then picks one of three save paths by content. Keys that are missing
     * keep their empty defaults.
     */
    public static void sharePosterWithExtras(final Activity activity, final Bitmap bitmap, final SharePosterInfo info) {
        String copyText = "";
        List<String> imgs = new ArrayList<>();
        List<String> videoUrls = new ArrayList<>();
        String watermarkText = "";
        String watermarkLogo = "";
        if (info.extraData != null) {
            if (info.extraData.containsKey("copy_text")) {
                copyText = (String) info.extraData.get("copy_text");
            }
            if (info.extraData.containsKey("imgs")) {
                // Here the list stored in extraData is taken by reference rather than copied, so
                // the empty-string removal below also changes the list held by extraData.
                imgs = (List<String>) info.extraData.get("imgs");
                // Blank entries are removed before the size checks below. For example, videos [""]
                // becomes empty, so a call with images and that single blank video goes down the
                // watermark path and not the images-and-videos path.
                removeEmptyStrings(imgs);
            }
            if (info.extraData.containsKey("videos")) {
                videoUrls = (List<String>) info.extraData.get("videos");
                removeEmptyStrings(videoUrls);
            }
            if (info.extraData.containsKey("watermark_text")) {
                watermarkText = (String) info.extraData.get("watermark_text");
            }
            if (info.extraData.containsKey("watermark_logo")) {
                watermarkLogo = (String) info.extraData.get("watermark_logo");
            }
        }
        // The text is copied before any saving starts, so the clipboard is filled even if the
        // later save fails.
        if (!TextUtils.isEmpty(copyText)) {
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), copyText, "");
            DToast.showToast(activity, "文字已复制");
        }
        // Both lists must hold at least one entry after filtering to reach the combined path. Null
        // checks are needed because extraData may map these keys to null.
        if (imgs != null && imgs.size() > 0 && videoUrls != null && videoUrls.size() > 0) {
            sharePosterWithImagesAndVideos(activity, bitmap, info, imgs, videoUrls);
        } else if (videoUrls != null && videoUrls.size() > 0) {
            // With only videos, the videos path is taken and the watermark settings are ignored.
            saveAndShareVideos(activity, bitmap, videoUrls, info);
        } else {
            // Everything else arrives here, including the case with no images and no videos, where
            // imgs may be an empty list or null.
            sharePosterWithWatermark(activity, bitmap, info, imgs, watermarkText, watermarkLogo);
        }
    }

    private static void removeEmptyStrings(List<String> list) {
        // Handles both null and empty lists by doing nothing. TextUtils.isEmpty treats null as
        // empty, so null elements are removed as well. The iterator is used so elements can be
        // removed while walking the list; the list must therefore support removal.
        if (list != null && !list.isEmpty()) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next())) {
                    // 如果元素是空字符串，则从列表中移除
                    iterator.remove();
                }
            }
        }
    }

    private static void saveAndShareVideos(final Activity activity, final Bitmap bitmap, final List<String> videoUrls, final SharePosterInfo info) {
        // When a bitmap is present, it is saved first and the video download starts only after
        // that save succeeds. If the save fails, the user sees a toast and no videos are saved.
        if (bitmap != null) {
            BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String result) {
                    // The storage permission check runs only when the activity implements
                    // PermissionCheckListener. Otherwise nothing more happens after the bitmap is
                    // saved.
                    if (activity instanceof PermissionCheckListener) {
                        ((PermissionCheckListener) activity).startPermissionCheck(
                                new PermissionListener() {
                                    @Override
                                    public void execute() {
                                        // Videos are saved only once WRITE_EXTERNAL_STORAGE has
                                        // been granted.
                                        ShareUtils.saveVideo(activity, videoUrls, info);
                                    }

                                    @Override
                                    public void showDenied() {
                                        // A denial and a "never ask again" answer both lead to the
                                        // same storage-permission explanation dialog.
                                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                                    }

                                    @Override
                                    public void showNeverAsk() {
                                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                                    }
                                },
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "保存失败");
                }
            });
        } else if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(
                    new PermissionListener() {
                        @Override
                        public void execute() {
                            ShareUtils.saveVideo(activity, videoUrls, info);
                        }

                        @Override
                        public void showDenied() {
                            PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                        }

                        @Override
                        public void showNeverAsk() {
                            PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void sharePosterWithWatermark(final Activity activity, final Bitmap bitmap, final SharePosterInfo info, final List<String> images, final String watermarkText, final String watermarkLogo) {
        // A watermark is applied only when both the text and the logo URL are non-empty. If either
        // is missing, the plain save path below is taken.
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(watermarkLogo)) {
            if (bitmap != null) {
                BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
                    @Override
                    public void onSaveSuccess(String result) {
                        // After the bitmap is saved, an empty or null image list just confirms
                        // success. Otherwise the images are saved together with the poster.
                        if (images == null || images.size() == 0) {
                            DToast.showToast(activity, "保存成功");
                        } else {
                            ShareUtils.saveImagesAndPoster(activity, images, info, bitmap);
                        }
                    }

                    @Override
                    public void onSaveFailed() {
                        DToast.showToast(activity, "保存失败");
                    }
                });
            } else {
                // Without a bitmap, the images are saved directly with a null poster.
                ShareUtils.saveImagesAndPoster(activity, images, info, bitmap);
            }
        } else if (bitmap != null) {
            BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String result) {
                    // The logo is loaded only after the poster bitmap has been saved.
                    ImageLoader.with(activity).load(watermarkLogo).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String error) {
                            // If the logo fails to load, the watermark is still applied, using the
                            // text alone with a null logo bitmap.
                            ShareUtils.saveWatermarkPoster(activity, images, null, watermarkText, info, bitmap);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object resource) {
                            ShareUtils.saveWatermarkPoster(activity, images, (Bitmap) resource, watermarkText, info, bitmap);
                        }
                    }).start();
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "分享失败");
                }
            });
        } else {
            // Without a bitmap, the logo is loaded right away and the watermark is saved with a
            // null poster.
            ImageLoader.with(activity).load(watermarkLogo).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String url, String error) {
                    ShareUtils.saveWatermarkPoster(activity, images, null, watermarkText, info, null);
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object resource) {
                    ShareUtils.saveWatermarkPoster(activity, images, (Bitmap) resource, watermarkText, info, null);
                }
            }).start();
        }
    }

    private static void sharePosterWithImagesAndVideos(final Activity activity, final Bitmap bitmap, final SharePosterInfo info, final List<String> images, final List<String> videoUrls) {
        // The combined path is reached only when both lists are non-empty, so once the bitmap is
        // saved the images, videos and bitmap go to saveContent together.
        if (bitmap != null) {
            BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String result) {
                    if ((images == null || images.size() == 0) && (videoUrls == null || videoUrls.size() == 0)) {
                        DToast.showToast(activity, "保存成功");
                    } else {
                        ShareUtils.saveContent(activity, images, videoUrls, info, bitmap);
                    }
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "保存失败");
                }
            });
        } else {
            // Without a bitmap, only the images and the null poster are passed on, and videoUrls
            // is not used on this branch.
            ShareUtils.saveImagesAndPoster(activity, images, info, bitmap);
        }
    }

    /**
     * Works like sharePosterWithExtras but shares instead of saving. It also parses
     * poster_location and passes the caller's recordMap through as the analytics record. Image
     * entries are not filtered for blanks here.
     */
    public static void sharePosterWithLocation(final Activity activity, final Bitmap bitmap, final SharePosterInfo info, final Map recordMap) {
        String copyText = "";
        List<String> imgs = new ArrayList<>();
        String watermarkText = "";
        String watermarkLogo = "";
        SharePosterLocation location = null;
        if (info.extraData != null) {
            if (info.extraData.containsKey("copy_text")) {
                copyText = (String) info.extraData.get("copy_text");
            }
            if (info.extraData.containsKey("imgs")) {
                imgs = (List<String>) info.extraData.get("imgs");
            }
            if (info.extraData.containsKey("watermark_text")) {
                watermarkText = (String) info.extraData.get("watermark_text");
            }
            if (info.extraData.containsKey("watermark_logo")) {
                watermarkLogo = (String) info.extraData.get("watermark_logo");
            }
            if (info.extraData.containsKey("poster_location")) {
                // Re-serializing with Gson turns the loosely typed extraData value into a
                // SharePosterLocation. If parsing fails, the location stays null and sharing still
                // goes ahead.
                String json = new Gson().toJson(info.extraData.get("poster_location"));
                try {
                    location = new Gson().fromJson(json, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // As in sharePosterWithWatermark, both watermark values must be non-empty. Otherwise the
        // bitmap, or the images alone, are shared with the location and copy text.
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(watermarkLogo)) {
            if (bitmap != null) {
                ShareUtils.shareBitmapWithLocation(activity, bitmap, imgs, copyText, recordMap, location);
            } else {
                ShareUtils.shareTimelineImages(activity, imgs, copyText, recordMap);
            }
        } else if (bitmap != null) {
            String text = watermarkLogo;
            // The anonymous callbacks below need effectively final values, so the locals that were
            // reassigned above are copied into final variables.
            final SharePosterLocation finalLocation = location;
            final String finalCopyText = copyText;
            final String finalWatermarkText = watermarkText;
            final List<String> finalImgs = imgs;
            BdUtils.saveBitmap(activity, bitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String result) {
                    // result, the saved bitmap path from saveBitmap, goes to saveWatermarkedImages
                    // along with the logo bitmap, or with null when the logo fails to load.
                    ImageLoader.with(activity).load(text).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String error) {
                            ShareUtils.saveWatermarkedImages(activity, finalImgs, null, finalWatermarkText, result, finalCopyText, recordMap, finalLocation);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object resource) {
                            ShareUtils.saveWatermarkedImages(activity, finalImgs, (Bitmap) resource, finalWatermarkText, result, finalCopyText, recordMap, finalLocation);
                        }
                    }).start();
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "分享失败");
                }
            });
        } else {
            // Without a bitmap there is no saved file, so an empty string stands for the saved
            // path in both logo outcomes.
            final SharePosterLocation finalLocation = location;
            final String finalCopyText = copyText;
            final String finalWatermarkText = watermarkText;
            final List<String> finalImgs = imgs;
            ImageLoader.with(activity).load(watermarkLogo).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String url, String error) {
                    ShareUtils.saveWatermarkedImages(activity, finalImgs, null, finalWatermarkText, "", finalCopyText, recordMap, finalLocation);
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object resource) {
                    ShareUtils.saveWatermarkedImages(activity, finalImgs, (Bitmap) resource, finalWatermarkText, "", finalCopyText, recordMap, finalLocation);
                }
            }).start();
        }
    }


    /**
     * 分享海报类型之一，weex快照：
     * 先生成 weex 快照得到本地图片地址，再根据 scene-id 做二次处理
     */
    public static void sharePosterWithWeexSnapshot(final Context context, final SharePosterInfo posterInfo) {
        // A null context or null info returns quietly, with no toast.
        if (context == null || posterInfo == null)
            return;
        try {
            JSONObject data = new JSONObject();
            // weexData must hold a JSON object string. A parse failure is caught below and shown
            // as a generic failure toast.
            data.put("weex_data", new JSONObject(posterInfo.weexData));
            JSONObject source = new JSONObject();
            source.put("url", posterInfo.weexUrl);
            data.put("weex_source", source);
            new HybridActionGenerateWeexSnapshot().doAction(data, null, AppGlobals.getCurrentActivity(),
                    new HybridActionCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object result) {
                            // Only a JSONObject result moves on. An error with no such result
                            // shows its message, and a missing result with no error does nothing.
                            if (result instanceof JSONObject) {
                                String localUrl = ((JSONObject) result).optString("local_url");
                                // A new info object carries over only the local snapshot URL, the
                                // scene id, extraData and the useNewWx flag. Every other field
                                // keeps its default value.
                                final SharePosterInfo info = new SharePosterInfo();
                                info.localUrl = localUrl;
                                info.sceneId = posterInfo.sceneId;
                                info.extraData = posterInfo.extraData;
                                info.useNewWx = posterInfo.useNewWx;
                                ImageLoader.with(AppGlobals.getApplication()).load(info.getLocalUrl()).listener(new ImageLoaderListener() {
                                    @Override
                                    public void onLoadStarted(View view) {
                                    }

                                    @Override
                                    public void onLoadFailed(View view, String url, String error) {
                                        DToast.showToast(context, "分享失败");
                                    }

                                    @Override
                                    public void onLoadSuccessed(View view, String url, Object resource) {
                                        // Only a Bitmap resource is routed on to
                                        // sharePosterByScene. Any other resource type is ignored
                                        // and shows no toast.
                                        if (resource instanceof Bitmap) {
                                            sharePosterByScene(context, (Bitmap) resource, info);
                                        }
                                    }
                                }).start();
                            } else if (error != null) {
                                DToast.showToast(context, "分享海报图失败:" + error.message);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            DToast.showToast(context, "分享海报图失败");
        }
    }



    private void clearRequests(){
        // Every pending request is finished before the map is emptied, so later calls with the
        // same keys are sent as new requests.
        for (BaseApiRequest request : pendingRequests.values()) {
            request.finish();
        }
        pendingRequests.clear();
    }
    private static void executeRequest(Activity context, BaseApiRequest request) {
        // The cache key is what identifies duplicates. Two requests with equal keys count as the
        // same request.
        String key = request.getCacheKey();
        if (pendingRequests.containsKey(key)) {
            // If a matching request is still running, the new one is dropped. It is never sent and
            // its listener never fires. A finished entry is removed so the new request can take
            // its place.
            if(!pendingRequests.get(key).isFinish()) {
                return;
            }else{
                pendingRequests.remove(key);
            }
        }
        pendingRequests.put(key, request);
        // The loading dialog is shown only for a BaseActivity. requestPoster's onComplete is the
        // step that closes it.
        if(context instanceof BaseActivity){
            ((BaseActivity)context).showLoadingDialog();
        }
        NetClient.executeAsync(request);
    }

    /**
     * Finishes and forgets every pending request held in the shared static map. Because the map is
     * static, this affects requests started from any caller.
     */
    public void cancel(){
        clearRequests();
    }
}
