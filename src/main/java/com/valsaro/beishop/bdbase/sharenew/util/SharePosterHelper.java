/*
 * Drives poster sharing. It requests share options or poster data from the server and renders the
 * poster with PosterViewGenerator. It then routes the bitmap and SharePosterInfo by sceneId: some
 * scene ids open a dialog, some go to direct image sharing, and the rest save images, videos or
 * watermarked images. Every request goes through startRequest. It keys the request in the static
 * requestCache so an identical request is dropped while one is still running, and it shows the
 * loading dialog that the poster request's onComplete dismisses. Keys in extraData such as "imgs",
 * "videos", "copy_text", "watermark_text", "watermark_logo" and "poster_location" decide which
 * share or save branch runs and what it receives. shareWeexSnapshot renders a snapshot, loads it
 * back as a bitmap and feeds it into share.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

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
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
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
import com.valsaro.beishop.bdbase.sharenew.dialog.ShareCommentDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SharePosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.TrialPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataShareDialog;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;
import com.valsaro.beishop.bdbase.sharenew.request.ShareTargetRequest;
import com.valsaro.beishop.bdbase.sharenew.request.ShareViewsRequest;
import com.valsaro.beishop.bdbase.sharenew.view.PosterViewGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dovar.dtoast.DToast;

/**
 * 分享海报工具类
 *
 */
public class SharePosterHelper {

    /**
     * Static, so it is shared by all callers and instances and keyed by request.getCacheKey(). A
     * finished request stays here until a request with the same key starts or cancelRequests
     * empties the map.
     */
    final private static Map<String, BaseApiRequest> requestCache = new HashMap<>();

    /**
     * 获取当前商品可以分享的方式和平台
     */
    public static void requestShareViews(Activity activity, SharePosterTarget target, ApiRequestListener<ShareViewInfo> listener) {
        // The caller's listener is attached directly. Unlike requestSharePoster, nothing here
        // dismisses the loading dialog that startRequest shows.
        ShareViewsRequest request = new ShareViewsRequest(target);
        request.setRequestListener(listener);
        // If an identical request is still running, this call is dropped and the listener never
        // hears back from it.
        startRequest(activity, request);
    }

    /**
     * 根据具体页面请求对应的海报数据
     */
    public static void requestSharePoster(final Activity activity, SharePosterTarget target, final PosterGenerateListener listener) {
        // An invalid target only shows a toast. The listener gets neither onGenerated nor
        // onGenerateFailed, and no loading dialog is shown, because startRequest is never reached.
        if (target == null || TextUtils.isEmpty(target.method)) {
            DToast.showToast(activity, "请求参数错误");
            return;
        }

        ShareTargetRequest request = new ShareTargetRequest(target);
        // The wrapping listener turns the raw response into a generated poster, or into a failure
        // callback, for the caller's PosterGenerateListener.
        request.setRequestListener(new ApiRequestListener<SharePosterInfo>() {
            @Override
            public void onSuccess(SharePosterInfo data) {
                handleSharePosterInfo(data);
            }

            @Override
            public void onComplete() {
                // Balances the showLoadingDialog call in startRequest, which also runs only for a
                // BaseActivity.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error reports onGenerateFailed, as a null result does.
                listener.onGenerateFailed();
            }

            // The checks run in order. A null response is a failure. A failed response that has a
            // message is reported only by toast. Nested fields are then copied up. With no
            // templates the listener gets a null result, and otherwise the poster is rendered.
            public void handleSharePosterInfo(final SharePosterInfo sharePosterInfo) {
                PosterViewGenerator posterViewGenerator = new PosterViewGenerator();
                if (sharePosterInfo == null) {
                    listener.onGenerateFailed();
                    if (LogUtils.debugMode) {
                        DToast.showToast(activity, "数据为空");
                    }
                    return;
                }
                // A failed response with a message shows that message and returns without calling
                // the listener. A failed response with an empty message falls through and is
                // handled exactly like a success. For example, mSuccess false with an empty
                // message and three templates still renders a poster.
                if (!sharePosterInfo.mSuccess && !TextUtils.isEmpty(sharePosterInfo.mMessage)) {
                    DToast.showToast(activity, sharePosterInfo.mMessage);
                    return;
                }

                // Copies the nested data.poster_data up only when the top-level posterData is
                // unset, so a top-level value always wins.
                if (sharePosterInfo.data != null && sharePosterInfo.data.poster_data != null && sharePosterInfo.posterData == null) {
                    sharePosterInfo.posterData = sharePosterInfo.data.poster_data;
                }

                // The same precedence applies to extraData: the nested copy is used only when the
                // top-level map is null.
                if (sharePosterInfo.data != null && sharePosterInfo.data.extraData != null && sharePosterInfo.extraData == null) {
                    sharePosterInfo.extraData = sharePosterInfo.data.extraData;
                }

                // With nothing to draw, the listener still gets onGenerated, with null in place of
                // the rendered result, together with the info. Callers therefore reach the share
                // paths without a poster bitmap.
                if (sharePosterInfo.posterData == null || sharePosterInfo.posterData.viewTemplates == null || sharePosterInfo.posterData.viewTemplates.isEmpty()) {
                    listener.onGenerated(null, sharePosterInfo);
                    return;
                }

                // Any exception from rendering is caught so a bad template cannot crash the host.
                // The listener gets onGenerateFailed instead.
                try {
                    // A fresh PosterViewGenerator is made for each response (see above), so no
                    // rendering state carries over between requests.
                    posterViewGenerator.generatePoster(activity, sharePosterInfo, listener);
                } catch (Exception pe) {
                    pe.printStackTrace();
                    listener.onGenerateFailed();
                    if (LogUtils.debugMode) {
                        DToast.showToast(activity, "数据异常，请稍后再试");
                    }
                }
            }
        });
        // The request is registered under its cache key before it is sent, which is what lets a
        // second tap with the same target be ignored.
        startRequest(activity, request);
    }


    /**
     * An empty sceneId always yields a SavePhotoDialog, even when the bitmap is null. For a named
     * scene, a null bitmap makes most cases return null. The exceptions are material_choose_img,
     * which accepts a null bitmap, and the listed no-dialog ids, which leave the dialog null.
     */
    public static SharePosterDialog createShareDialog(Context context, Bitmap posterBitmap, SharePosterInfo posterInfo) {
        if (TextUtils.isEmpty(posterInfo.sceneId)) {
            return new SavePhotoDialog(context, posterBitmap, posterInfo);
        }

        SharePosterDialog dialog = null;
        // sceneId is known to be non-empty here, so switching on it cannot throw.
        switch (posterInfo.sceneId) {
            case "product"://商品分享
            case "product_poster_alert"://单独商品分享
            case "fight_group"://开团、参团分享
            case "product_poster_custom_img"://自定义海报图片
                // Product-type scenes cannot show a dialog without a poster, so null tells the
                // caller to show nothing.
                if (posterBitmap != null) {
                    dialog = new ProductQrPosterDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "shop"://小店分享（海报）
            case "fans_guide"://引导粉丝入群
                if (posterBitmap != null) {
                    dialog = new SavePhotoDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "visitor_poster_alert":
                if (posterBitmap != null) {
                    dialog = new VisitorDataPosterDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "visitor_recom_items_six":
                if (posterBitmap != null) {
                    dialog = new VisitorDataShareDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "free_trial"://分享小样
                if (posterBitmap != null) {
                    dialog = new TrialPosterDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "comment":
                if (posterBitmap != null) {
                    dialog = new ShareCommentDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "scene_live_share":
                if (posterBitmap != null) {
                    dialog = new LiveShareDialog(context, posterBitmap, posterInfo);
                } else {
                    return null;
                }
                break;
            case "material_choose_img"://素材选择分享
                // This case has no bitmap check, so the dialog may receive a null poster.
                dialog = new MaterialChooseDialog(context, posterBitmap, posterInfo);
                break;
            case "community_open_wx"://社群分享开启微信
            case "images_to_timeline_alert"://分享朋友圈
            case "download_material"://商品分享的时候，下载素材包
            // These scenes and any unknown id leave the dialog null, unless the prefix check below
            // matches.
            default:
                break;
        }

        // Runs after the switch for every non-empty id. No case label starts with "hybrid_alert",
        // so an id like "hybrid_alert_a" reaches here via default. It gets a PosterShareDialog
        // only when the bitmap is non-null, and null otherwise.
        if (posterInfo.sceneId.startsWith("hybrid_alert")) {
            if (posterBitmap != null) {
                dialog = new PosterShareDialog(context, posterBitmap, posterInfo, posterInfo.sceneId);
            }
        }
        return dialog;
    }


    /**
     * A null posterInfo is ignored. Otherwise sceneId picks one of four routes: saving content,
     * sharing images to Weixin friends, sharing images to the timeline, or showing a scene dialog.
     */
    public static void share(Context context, Bitmap posterBitmap, SharePosterInfo posterInfo) {
        if (posterInfo == null) {
            return;
        }

        // These scene ids, and an empty or null id, skip dialogs entirely and save content through
        // sharePoster, using the activity resolved from the given context.
        if (TextUtils.equals(posterInfo.sceneId, "community_open_wx")
                || TextUtils.equals(posterInfo.sceneId, "images_to_timeline_alert")
                || TextUtils.equals(posterInfo.sceneId, "community_save_video")
                || TextUtils.equals(posterInfo.sceneId, "download_material")
                || TextUtils.isEmpty(posterInfo.sceneId)) {
            sharePoster(BdUtils.getActivity(context), posterBitmap, posterInfo);
            return;
        } else if (TextUtils.equals(posterInfo.sceneId, "images_to_weixin")) {
            shareToWeixin(posterBitmap, posterInfo);
            return;
        } else if (TextUtils.equals(posterInfo.sceneId, "images_to_timeline")) {
            shareToTimeline(posterBitmap, posterInfo);
            return;
        } else {
            // The dialog is built on the current foreground activity from AppGlobals, not on the
            // context passed in.
            SharePosterDialog dialog = createShareDialog(AppGlobals.getCurrentActivity(), posterBitmap, posterInfo);
            if (dialog != null) {
                dialog.show();
                // copy_text is copied only after a dialog is actually shown, and it must hold a
                // String for the cast to succeed. A null dialog skips the copy.
                if (posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_text") && !TextUtils.isEmpty((String) posterInfo.extraData.get("copy_text"))) {
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), (String) posterInfo.extraData.get("copy_text"), "");
                    DToast.showToast(BdUtils.getActivity(context), "文字已复制");
                }
            } else {
                if (TextUtils.equals(posterInfo.sceneId, "images_to_timeline")) {
                    shareToTimeline(posterBitmap, posterInfo);
                }
            }
        }
    }

    /**
     * Does nothing unless extraData contains "imgs". The value must be an ArrayList, and its
     * elements are copied into a new list that is handed to the share call.
     */
    private static void shareToTimeline(Bitmap posterBitmap, SharePosterInfo posterInfo) {
        if (posterInfo.extraData != null && posterInfo.extraData.containsKey("imgs")) {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.addAll((ArrayList) posterInfo.extraData.get("imgs"));
            // A missing copy_text becomes an empty string. A present key with a null value stays
            // null.
            String textContent = posterInfo.extraData.containsKey("copy_text") ? (String) posterInfo.extraData.get("copy_text") : "";
            Map<String, Object> analyse = null;
            // Only the timeline entry of the analyse map is passed on, and it may be null.
            if (posterInfo.getAnalyseMap() != null) {
                analyse = posterInfo.getAnalyseMap().timeline;
            }

            SharePosterLocation sharePosterLocation = null;
            if (posterInfo.extraData.containsKey("poster_location")) {
                // poster_location is held as a loosely typed map value. It is serialized back to
                // JSON and parsed into SharePosterLocation. If parsing fails, the location stays
                // null and sharing still goes ahead.
                String extraData = new Gson().toJson(posterInfo.extraData.get("poster_location"));
                try {
                    sharePosterLocation = new Gson().fromJson(extraData, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Without a poster only the image URLs are shared. With one, the bitmap is shared
            // alongside the images at the parsed location.
            if (posterBitmap == null) {
                ShareUtils.shareTimelineImages(AppGlobals.getCurrentActivity(), imgs, textContent, analyse);
            } else {
                ShareUtils.shareBitmapWithLocation(AppGlobals.getCurrentActivity(), posterBitmap, imgs, textContent, analyse, sharePosterLocation);
            }
        }
    }

    /**
     * Mirrors shareToTimeline but uses the weixin analyse entry and the friends-sharing calls.
     */
    private static void shareToWeixin(Bitmap posterBitmap, SharePosterInfo posterInfo) {
        if (posterInfo.extraData != null && posterInfo.extraData.containsKey("imgs")) {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.addAll((ArrayList) posterInfo.extraData.get("imgs"));
            String textContent = posterInfo.extraData.containsKey("copy_text") ? (String) posterInfo.extraData.get("copy_text") : "";
            Map<String, Object> analyse = null;
            if (posterInfo.getAnalyseMap() != null) {
                analyse = posterInfo.getAnalyseMap().weixin;
            }

            SharePosterLocation sharePosterLocation = null;
            if (posterInfo.extraData.containsKey("poster_location")) {
                String extraData = new Gson().toJson(posterInfo.extraData.get("poster_location"));
                try {
                    sharePosterLocation = new Gson().fromJson(extraData, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Same split as the timeline path: a null poster shares only the URL list.
            if (posterBitmap == null) {
                ShareUtils.shareWeixinFriendsImages(AppGlobals.getCurrentActivity(), imgs, textContent, analyse);
            } else {
                ShareUtils.shareBitmapToFriends(AppGlobals.getCurrentActivity(), posterBitmap, imgs, textContent, analyse, sharePosterLocation);
            }
        }
    }

    /**
     * Reads the share inputs from extraData, copies copy_text to the clipboard first, then picks
     * one save path. Images plus videos save both. Videos alone go through shareVideos. Everything
     * else, including both lists empty, goes to shareImages.
     */
    public static void sharePoster(final Activity activity, final Bitmap finalBitmap, final SharePosterInfo posterInfo) {
        List<String> imgs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        String copyText = "";
        String watermarkText = "";
        String watermarkLog = "";
        if (posterInfo.extraData != null) {
            copyText = posterInfo.extraData.containsKey("copy_text") ? (String) posterInfo.extraData.get("copy_text") : "";
            if (posterInfo.extraData.containsKey("imgs")) {
                // imgs now refers to the list stored in extraData itself, so removeEmptyText
                // strips empty entries from posterInfo.extraData in place. A key mapped to null
                // makes imgs null, and the branches below allow for that.
                imgs = (List) posterInfo.extraData.get("imgs");
                removeEmptyText(imgs);
            }
            if (posterInfo.extraData.containsKey("videos")) {
                videos = (List) posterInfo.extraData.get("videos");
                removeEmptyText(videos);
            }

            if (posterInfo.extraData.containsKey("watermark_text")) {
                watermarkText = (String) posterInfo.extraData.get("watermark_text");
            }

            if (posterInfo.extraData.containsKey("watermark_logo")) {
                watermarkLog = (String) posterInfo.extraData.get("watermark_logo");
            }
        }

        // The copy happens before any save starts, so the text is on the clipboard even if a later
        // save fails.
        if (!TextUtils.isEmpty(copyText)) {
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), copyText, "");
            DToast.showToast(activity, "文字已复制");
        }

        // Emptiness is checked after blank entries are removed. For example, imgs ["a"] with
        // videos [""] becomes videos [], so this goes to shareImages and not to the combined path.
        if (imgs != null && imgs.size() > 0 && videos != null && videos.size() > 0) {
            shareImagesAndVideos(activity, finalBitmap, posterInfo, imgs, videos);
        } else if (videos != null && videos.size() > 0) {
            shareVideos(activity, finalBitmap, videos, posterInfo);
        } else {
            shareImages(activity, finalBitmap, posterInfo, imgs, watermarkText, watermarkLog);
        }
    }

    /**
     * Removes null and empty strings in place through the iterator, which avoids
     * ConcurrentModificationException. The list must support remove. It is used for both the image
     * and the video lists.
     */
    private static void removeEmptyText(List<String> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        Iterator<String> iterator = videos.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * With a poster, the bitmap is saved first, and videos are saved only after that save
     * succeeds. In both branches the videos are saved only when the activity implements
     * PermissionCheckListener and the storage permission is granted. Otherwise nothing happens
     * beyond the bitmap save.
     */
    private static void shareVideos(final Activity activity, final Bitmap finalBitmap, final List<String> videos, final SharePosterInfo posterInfo) {
        if (finalBitmap != null) {
            BdUtils.saveBitmap(activity, finalBitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String savedPath) {
                    if (activity instanceof PermissionCheckListener) {
                        ((PermissionCheckListener) activity).startPermissionCheck(new PermissionListener() {
                            @Override
                            public void execute() {
                                ShareUtils.saveVideo(activity, videos, posterInfo);
                            }

                            @Override
                            public void showDenied() {
                                // A denial and a never-ask-again answer show the same storage
                                // permission dialog.
                                PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                            }

                            @Override
                            public void showNeverAsk() {
                                PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "保存失败");
                }
            });
        } else {
            if (activity instanceof PermissionCheckListener) {
                ((PermissionCheckListener) activity).startPermissionCheck(new PermissionListener() {
                    @Override
                    public void execute() {
                        ShareUtils.saveVideo(activity, videos, posterInfo);
                    }

                    @Override
                    public void showDenied() {
                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                    }

                    @Override
                    public void showNeverAsk() {
                        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(activity), R.string.string_permission_external_storage);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * A watermark is applied only when both watermark_text and watermark_logo are non-empty. If
     * either one is missing, the plain save path runs.
     */
    private static void shareImages(final Activity activity, final Bitmap finalBitmap, final SharePosterInfo posterInfo, final List<String> imgs, final String watermarkText, final String watermarkLog) {
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(watermarkLog)) {
            if (finalBitmap != null) {
                BdUtils.saveBitmap(activity, finalBitmap, new BdUtils.OnBitmapSaveListener() {
                    @Override
                    public void onSaveSuccess(String savedPath) {
                        // Once the poster is on disk, the image URLs are saved together with it.
                        // If there are no URLs, only a success toast is shown.
                        if (imgs != null && imgs.size() != 0) {
                            ShareUtils.saveImagesAndPoster(activity, imgs, posterInfo, finalBitmap);
                        } else {
                            DToast.showToast(activity,"保存成功");
                        }
                    }

                    @Override
                    public void onSaveFailed() {
                        DToast.showToast(activity, "保存失败");
                    }
                });
            } else {
                // Without a poster, saveImagesAndPoster is still called, with a null poster and a
                // possibly empty or null list.
                ShareUtils.saveImagesAndPoster(activity, imgs, posterInfo, finalBitmap);
            }
        } else {
            if (finalBitmap != null) {
                BdUtils.saveBitmap(activity, finalBitmap, new BdUtils.OnBitmapSaveListener() {
                    @Override
                    public void onSaveSuccess(final String resultFilePath) {
                        // The logo is fetched only after the poster is saved. A failed fetch
                        // passes null for the logo, so the watermarked save still runs.
                        ImageLoader.with(activity).load(watermarkLog).listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String url, String message) {
                                ShareUtils.saveWatermarkPoster(activity, imgs, null, watermarkText, posterInfo, finalBitmap);
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object info) {
                                // The loaded result is cast to Bitmap unchecked, so a non-Bitmap
                                // result would throw ClassCastException.
                                ShareUtils.saveWatermarkPoster(activity, imgs, (Bitmap) info, watermarkText, posterInfo, finalBitmap);
                            }
                        }).fetch();
                    }

                    @Override
                    public void onSaveFailed() {
                        DToast.showToast(activity, "分享失败");
                    }
                });
            } else {
                // With no poster, the watermarked save runs with a null poster once the logo fetch
                // ends either way.
                ImageLoader.with(activity).load(watermarkLog).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String message) {
                        ShareUtils.saveWatermarkPoster(activity, imgs, null, watermarkText, posterInfo, null);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object info) {
                        ShareUtils.saveWatermarkPoster(activity, imgs, (Bitmap) info, watermarkText, posterInfo, null);
                    }
                }).fetch();
            }
        }
    }

    /**
     * Saves the poster first when there is one, and then saves images and videos together with it.
     * A failed poster save stops the chain with a toast.
     */
    private static void shareImagesAndVideos(final Activity activity, final Bitmap finalBitmap, final SharePosterInfo posterInfo, final List<String> imgs, final List<String> videos) {
        if (finalBitmap != null) {
            BdUtils.saveBitmap(activity, finalBitmap, new BdUtils.OnBitmapSaveListener() {
                @Override
                public void onSaveSuccess(String savedPath) {
                    if ((imgs == null || imgs.size() == 0)
                            && (videos == null || videos.size() == 0)) {
                        DToast.showToast(activity,"保存成功");
                    } else {
                        ShareUtils.saveContent(activity, imgs, videos, posterInfo, finalBitmap);
                    }
                }

                @Override
                public void onSaveFailed() {
                    DToast.showToast(activity, "保存失败");
                }
            });
        } else {
            // Without a poster bitmap the images and the videos are saved together.
            ShareUtils.saveContent(activity, imgs, videos, posterInfo, finalBitmap);
        }
    }

    /**
     * 带水印分享
     */
    public static void shareWatermarked(final Activity activity, final Bitmap p, final SharePosterInfo posterInfo, final Map analyseParams) {
        // Missing keys default to an empty string or an empty list. Unlike sharePoster, blank
        // entries are not removed, and copy_text is handed to the share calls instead of being put
        // on the clipboard.
        List<String> imgs = new ArrayList<>();
        String copyText = "";
        String watermarkText = "";
        String watermarkLog = "";
        SharePosterLocation sharePosterLocation = null;
        if (posterInfo.extraData != null) {
            copyText = posterInfo.extraData.containsKey("copy_text") ? (String) posterInfo.extraData.get("copy_text") : "";
            imgs = posterInfo.extraData.containsKey("imgs") ? (List) posterInfo.extraData.get("imgs") : new ArrayList<String>();
            watermarkText = posterInfo.extraData.containsKey("watermark_text") ? (String) posterInfo.extraData.get("watermark_text") : "";
            watermarkLog = posterInfo.extraData.containsKey("watermark_logo") ? (String) posterInfo.extraData.get("watermark_logo") : "";
            if (posterInfo.extraData.containsKey("poster_location")) {
                String extraData = new Gson().toJson(posterInfo.extraData.get("poster_location"));
                try {
                    sharePosterLocation = new Gson().fromJson(extraData, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both watermark fields must be present to watermark. Otherwise this shares directly with
        // the caller's analyseParams, with or without the poster.
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(watermarkLog)) {
            if (p != null) {
                ShareUtils.shareBitmapWithLocation(activity, p, imgs, copyText, analyseParams, sharePosterLocation);
            } else {
                ShareUtils.shareTimelineImages(activity, imgs, copyText, analyseParams);
            }
        } else {
            // Effectively-final copies so that the anonymous listeners below can capture the
            // parsed values.
            final String finalCopyText = copyText;
            final List<String> finalImgs = imgs;
            final String finalWatermarkText = watermarkText;
            final String finalWatermarkLog = watermarkLog;
            final SharePosterLocation finalSharePosterLocation = sharePosterLocation;
            if (p != null) {
                // The saved poster path is passed on to saveWatermarkedImages. The branch without
                // a poster passes an empty string in its place.
                BdUtils.saveBitmap(activity, p, new BdUtils.OnBitmapSaveListener() {
                    @Override
                    public void onSaveSuccess(final String savedPath) {
                        ImageLoader.with(activity).load(finalWatermarkLog).listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String url, String message) {
                                // A failed logo fetch still shares, passing null for the logo.
                                ShareUtils.saveWatermarkedImages(activity, finalImgs, null, finalWatermarkText, savedPath, finalCopyText, analyseParams, finalSharePosterLocation);
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object info) {
                                ShareUtils.saveWatermarkedImages(activity, finalImgs, (Bitmap) info, finalWatermarkText, savedPath, finalCopyText, analyseParams, finalSharePosterLocation);
                            }
                        }).fetch();
                    }

                    @Override
                    public void onSaveFailed() {
                        DToast.showToast(activity, "分享失败");
                    }
                });
            } else {
                ImageLoader.with(activity).load(watermarkLog).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String message) {
                        // With no poster, the path argument is an empty string and the poster
                        // location may still be non-null.
                        ShareUtils.saveWatermarkedImages(activity, finalImgs, null, finalWatermarkText, "", finalCopyText, analyseParams, finalSharePosterLocation);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object info) {
                        ShareUtils.saveWatermarkedImages(activity, finalImgs, (Bitmap) info, finalWatermarkText, "", finalCopyText, analyseParams, finalSharePosterLocation);
                    }
                }).fetch();
            }
        }
    }

    /**
     * Builds {"weex_data": parsed weexData, "weex_source": {"url": weexUrl}}. weexData must be
     * text of a valid JSON object; otherwise a JSONException leads to the failure toast.
     */
    public static void shareWeexSnapshot(final Context context, final SharePosterInfo posterInfo) {
        if (context == null || posterInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_data", new JSONObject(posterInfo.weexData));
            JSONObject weexSource = new JSONObject();
            weexSource.put("url", posterInfo.weexUrl);
            jsonObject.put("weex_source", weexSource);
            // The snapshot action runs against the current foreground activity, and its callback
            // decides whether sharing continues.
            new HybridActionGenerateWeexSnapshot().doAction(jsonObject, null, AppGlobals.getCurrentActivity(), new HybridActionCallback() {
                @Override
                public void actionDidFinish(HybridActionError error, Object result) {
                    if (result instanceof JSONObject) {
                        JSONObject jsonObjectResult = (JSONObject) result;
                        String localUrl = jsonObjectResult.optString("local_url");
                        // The new info carries only localUrl, sceneId, extraData and useNewWx, so
                        // share routes the snapshot by the original scene but without the original
                        // poster fields.
                        SharePosterInfo newPosterInfo = new SharePosterInfo();
                        newPosterInfo.localUrl = localUrl;
                        newPosterInfo.sceneId = posterInfo.sceneId;
                        newPosterInfo.extraData = posterInfo.extraData;
                        newPosterInfo.useNewWx = posterInfo.useNewWx;
                        // The snapshot is loaded with the application context. A result that is
                        // not a Bitmap is silently dropped.
                        ImageLoader.with(AppGlobals.getApplication()).load(newPosterInfo.getLocalUrl()).listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String url, String message) {
                                DToast.showToast(context, "分享失败");
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object info) {
                                if (info instanceof Bitmap) {
                                    share(context, (Bitmap) info, newPosterInfo);
                                }
                            }
                        }).fetch();

                    } else {
                        // A non-JSON result with a null error ends silently, with no toast.
                        if (error != null) {
                            DToast.showToast(context, "分享海报图失败:" + error.message);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            DToast.showToast(context, "分享海报图失败");
        }
    }

    /**
     * Finishes every cached request and empties the map. Because the map is static, one instance's
     * cancel also stops requests that other callers started.
     */
    private void cancelRequests() {
        for (BaseApiRequest request : requestCache.values()) {
            request.finish();
        }
        requestCache.clear();
    }

    /**
     * Deduplicates by cache key. For example, if key "k" is cached and not finished, the call
     * returns at once: the new request is never sent and its listener is never called. If "k" is
     * finished, it is replaced.
     */
    private static void startRequest(Activity activity, BaseApiRequest request) {
        String key = request.getCacheKey();
        if (requestCache.containsKey(key)) {
            if (requestCache.get(key).isFinish()) {
                requestCache.remove(key);
            } else {
                return;
            }
        }
        requestCache.put(key, request);

        // The loading dialog is shown only when a request is actually sent, so it pairs with the
        // dismiss in requestSharePoster's onComplete.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }

        NetClient.executeAsync(request);
    }

    /**
     * The public entry point for cancelRequests, which clears the shared static cache.
     */
    public void cancel() {
        cancelRequests();
    }
}
