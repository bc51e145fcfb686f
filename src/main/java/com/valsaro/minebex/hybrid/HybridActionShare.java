/*
 * Runs the share action for hybrid pages (WebView or weex hosts). doAction reads the page's JSON
 * params and fills an empty title, description or link from the host. It then shares straight to
 * the single requested platform, or shows a ShareDialog and shares to whichever entry the user
 * taps. Every share goes through getShareBuilder, which merges per-platform overrides. Some shares
 * first prefetch the image through ImageLoader; local-file shares go through loadBitmapForLocalUrl
 * and multi-image shares through showMultiImages. Per-call state lives in fields, so a new
 * doAction call overwrites what earlier async callbacks will read. Results reach the page through
 * mCallback: success via shareSuccess, and image failure with code 8.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.minebex.common.share.ShareInfo;
import com.minebex.common.share.platform.Platform;
import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.beishop.bdbase.sharenew.util.BdWxMultiImageShare;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.minebex.common.share.view.ShareDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.compat.longscreenshot.ILongWebScreenShot;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.ShareOverridesModel;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.weex.BdWXDevActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HybridCommonListener;
import com.valsaro.beishop.bdbase.ShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(desc = "分享", log = "2015年12月17日", maintainer = "li.ming")
@HyResultDefine(resp = {})
@HyParamDefine(param = {@ParamsDefine(desc = "分享到朋友圈，创建View，在load页面时调用准备，以便在分享到朋友圈时这个view能有足够的时间去创建", name = "template_prepare", necessary = false, type = "Boolean"),
        @ParamsDefine(desc = "模版", name = "template", necessary = false, type = "Object"),
        @ParamsDefine(desc = "模版数据", name = "template_data", necessary = false, type = "Object"),
        @ParamsDefine(desc = "二维码大小", name = "qr_image_size", necessary = false, type = "Int"),
        @ParamsDefine(desc = "二维码地址", name = "url", necessary = true, type = "String"),
        @ParamsDefine(desc = "标题", name = "title", necessary = true, type = "String"),
        @ParamsDefine(desc = "描述", name = "desc", necessary = true, type = "String"),
        @ParamsDefine(desc = "图片", name = "image", necessary = true, type = "String"),
        @ParamsDefine(desc = "小程序id", name = "mini_program_id", necessary = true, type = "String"),
        @ParamsDefine(desc = "小程序路径", name = "mini_program_path", necessary = true, type = "String"),
        @ParamsDefine(desc = "小程序类型", name = "mini_program_type", necessary = true, type = "String"),
        @ParamsDefine(desc = "toast文字", name = "showToast", necessary = false, type = "String"),
        @ParamsDefine(desc = "分享平台", name = "platforms", necessary = true, type = "Object"),
        @ParamsDefine(desc = "详情图片", name = "detail_image", necessary = true, type = "Boolean"),
        @ParamsDefine(desc = "platform_overrides", name = "platform_overrides", necessary = false, type = "Boolean"),
        @ParamsDefine(desc = "multi_title", name = "multi_title", necessary = false, type = "Boolean"),
        @ParamsDefine(desc = "是否使用新的wxId", name = "use_new_wxid", necessary = false, type = "Boolean")
})
public class HybridActionShare implements HybridAction, LifeCycle.OnShareListener {

    // Param key. When true, platform_overrides is merged into the share content inside
    // getShareBuilder and not used for local files or analytics. When false or absent, the
    // overrides object drives the local_url bitmap path and the analytics key/values instead.
    public static final String KEY_OF_OVERRIDE_PARAMS = "share_of_override_params";

    private static final String TAG = "HybridActionShare";


    private Context mContext;
    // Replaced on every sharing call. While still null it also marks the first call, which is the
    // only one that registers this object as a lifecycle listener.
    private HybridActionCallback mCallback;
    // Kept after doAction returns because getOverridesModel, getMultiImageUrls and the dialog
    // click handler read it later.
    JSONObject mParams;
    // Together with isShareBitmap, this switches the share from a link to an image; both are reset
    // at the start of each sharing call.
    Bitmap mBitmap = null;
    // Image URL that gets prefetched before sharing; replaced by detail_image for weixin/timeline
    // shares.
    String mImage;
    // Set only when the host context implements HybridCommonListener. It builds template share
    // views and can supply a ready-made share bitmap.
    HybridCommonListener commonListener = null;
    boolean isShareBitmap = false;
    // Platform key such as "weixin" or "timeline", taken from the single params entry or from the
    // dialog click. getOverridesModel, getAnalyseKvs and every result callback look it up.
    private String mPlatForm;

    // Sent through getImgFailedError when the prefetch fails, and also when a long-screenshot
    // share cannot run.
    public static final int ERROR_CODE_SHARE_IMG_DOWNLOAD_FAILED = 8;

    // Copied from use_new_wxid on each sharing call; when true, switchWxId temporarily swaps the
    // WeChat API configuration.
    boolean useNewWxId = false;

    // Milliseconds switchWxId waits before restoring the WeChat API configuration.
    private static final long SWITCH_WX_DELAY = 3000l;

    // Entry point called by the hybrid bridge. A destroyed activity makes it return without any
    // callback. Otherwise it either prepares a template view, or resolves the share content and
    // platform and starts the share.
    @Override
    public void doAction(JSONObject params,
                         WebView webView, Context context,
                         HybridActionCallback callback) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (BdUtils.isActivityDestroyed(activity)) return;
        }
        if (context instanceof HybridCommonListener) {
            commonListener = (HybridCommonListener) context;
        }
        mContext = context;
        mParams = params;
        String url = null;
        // Prepare-only mode asks the host to build the template share view ahead of time. It
        // returns before the callback is stored or a listener is added, so nothing is shared and
        // the page gets no result.
        if (mParams.optBoolean("template_prepare")) {
            JSONObject temp = mParams.optJSONObject("template");
            JSONObject tempData = mParams.optJSONObject("template_data");
            int qrSize = mParams.optInt("qr_image_size");
            url = mParams.optString("url");
            if (TextUtils.isEmpty(url)) {
                if (context instanceof WebViewActivity) {
                    url = webView.getUrl();
                } else if (context instanceof BdWXDevActivity) {
                    url = ((BdWXDevActivity) context).getSpareUrl();
                }
            }
            if (commonListener != null) {
                commonListener.createShareView(temp, tempData, url, qrSize);
            }
            return;
        }

        // Because mCallback is still null only on the first sharing call, repeated shares do not
        // add this object to the listener list twice; later calls just swap in the new callback.
        if (mCallback == null && context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
        }
        mCallback = callback;
        // Clears image state left over from the previous share so it cannot leak into this one.
        isShareBitmap = false;
        mBitmap = null;
        String title = mParams.optString("title");
        // An empty title falls back to the WebView page title or the weex activity's title text;
        // other hosts keep the empty title.
        if (TextUtils.isEmpty(title)) {
            if (context instanceof WebViewActivity) {
                title = webView.getTitle();
            } else if (context instanceof BdWXDevActivity) {
                title = ((BdWXDevActivity) context).getTitleText();
            }
        }
        final String finalTitle = title;
        String desc = mParams.optString("desc");
        // An empty description falls back to the app's summary string resource.
        if (TextUtils.isEmpty(desc)) {
            desc = context.getString(R.string.summary);
        }
        final String finalDesc = desc;
        mImage = mParams.optString("image");
        url = mParams.optString("url");
        final String miniProgramId;
        final String miniProgramPath;
        final int miniProgramType;
        useNewWxId = mParams.optBoolean("use_new_wxid");
        miniProgramId = mParams.optString("mini_program_id");
        miniProgramPath = mParams.optString("mini_program_path");
        miniProgramType = mParams.optInt("mini_program_type");
        // An empty url falls back to the WebView's current URL or the weex activity's spare URL.
        if (TextUtils.isEmpty(url)) {
            if (context instanceof WebViewActivity) {
                url = webView.getUrl();
            } else if (context instanceof BdWXDevActivity) {
                url = ((BdWXDevActivity) context).getSpareUrl();
            }
        }
        final String finalUrl = url;
        boolean isShowToast = false;
        String showToast = mParams.optString("showToast");
        // The toast is on by default. Only a non-empty value other than "true", such as "false" or
        // "0", turns it off.
        if (TextUtils.isEmpty(showToast) || showToast.equals("true")) {
            isShowToast = true;
        }
        final boolean showToast1 = isShowToast;


        JSONArray platfroms = mParams.optJSONArray("platforms");
        final JSONArray jsonArray = platfroms == null ? new JSONArray() : platfroms;
        String platform = "";
        // Joins the platform names with underscores for the dialog, e.g.
        // ["weixin","timeline","qq"] gives "weixin_timeline_qq". "weibo" is always dropped.
        // "longcapture" is kept only when the host can take long screenshots, and the host first
        // receives page_url, qcode_url and url. If one of those is missing, getString throws
        // before the append, so that entry is skipped.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String data = jsonArray.getString(i);
                if (data.equals("weibo")) {
                    continue;
                } else if (data.equals("longcapture")) {
                    if (!(mContext instanceof ILongWebScreenShot)) {
                        continue;
                    }
                    ((ILongWebScreenShot) mContext).setLongScreenShotData(mParams.getString("page_url"), mParams.getString("qcode_url"), mParams.getString("url"));
                }
                platform = platform + data;
                if (i < jsonArray.length() - 1) {
                    platform += "_";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String platforms = platform;
        final String detailImage = mParams.optString("detail_image");
        final boolean shareOfOverride = mParams.optBoolean(KEY_OF_OVERRIDE_PARAMS, false);
        // With override merging on, this stays null. The local-file path and analytics map are
        // then skipped, and overrides are applied in getShareBuilder instead.
        final JSONObject overrides = shareOfOverride ? null : mParams.optJSONObject("platform_overrides");//分享平台的参数
        // The decision uses the raw array length before filtering, so exactly one listed entry
        // shares directly with no dialog.
        if (jsonArray.length() == 1) {
            mPlatForm = platform;
            final List<String> imageUrls = getMultiImageUrls();
            final String multiTitle = mParams.optString("multi_title");
            // For weixin and timeline the image source is chosen in this order: detail_image, then
            // multi_images, then an override local file, then the host's bitmap. The first one
            // present wins.
            if (TextUtils.equals(mPlatForm, "timeline")
                    || TextUtils.equals(mPlatForm, "weixin")) {
                // detail_image becomes the image URL and marks the share as an image share. The
                // bitmap is cleared so the builder works from the URL.
                if (!TextUtils.isEmpty(detailImage)) {
                    isShareBitmap = true;
                    mBitmap = null;
                    mImage = detailImage;
                } else if (imageUrls.size() > 0) {
                    showMultiImages(context, imageUrls, multiTitle);
                    return;
                } else if (overrides != null) {
                    ShareBuilder.Builder builder = getShareBuilder(shareOfOverride, finalDesc,
                            finalUrl, mImage,
                            finalTitle, showToast1, false, null, miniProgramId, miniProgramPath, miniProgramType);
                    // The last argument is true, so the share is dispatched by the platform string
                    // rather than a dialog type.
                    loadBitmapForLocalUrl(overrides, builder, 0, true);
                    return;
                } else if (commonListener != null) {
                    // The share stays a link share unless the host actually returns a bitmap.
                    mBitmap = commonListener.getShareBitmap();
                    if (mBitmap != null) {
                        isShareBitmap = true;
                    }
                }
            }
            // A long-screenshot share is handed to the host. If the host cannot do it, a failure
            // toast is shown and error code 8 is returned.
            if (TextUtils.equals(mPlatForm, "longcapture")) {
                if (mContext instanceof ILongWebScreenShot) {
                    ((ILongWebScreenShot) mContext).longScreenShotShare();
                } else {
                    DToast.showToast(mContext, "分享失败");
                    if (mCallback != null && mPlatForm != null) {
                        mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                    }
                }
                return;
            }

            // The image is fetched first, and the share starts only after the load succeeds; the
            // loaded result is not passed on, since the builder gets the URL. A failed load shows
            // a toast and reports error code 8.
            if (!TextUtils.isEmpty(mImage)) {
                final JSONObject finalOverrides = overrides;
                ImageLoader.with(mContext).load(mImage).listener(new ImageLoaderListener() {

                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object result) {
                        getShareBuilder(shareOfOverride, finalDesc, finalUrl, mImage,
                                finalTitle, showToast1, isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType)
                                .build().share((Activity) context, mPlatForm, 0, getAnalyseKvs(finalOverrides));
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String reason) {
                        DToast.showToast(mContext, "分享失败");
                        if (mCallback != null && mPlatForm != null) {
                            mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                        }
                    }
                }).fetch();
            } else {
                // With no image URL there is nothing to prefetch, so the share starts immediately.
                getShareBuilder(shareOfOverride, finalDesc, finalUrl, mImage,
                        finalTitle, showToast1, isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType)
                        .build().share((Activity) context, mPlatForm, 0, getAnalyseKvs(overrides));
            }
            return;
        }

        final JSONObject finalOverrides1 = overrides;

        ShareDialog shareDialogView = new ShareDialog();
        // If the current activity is finishing, no dialog is shown and no callback is made.
        if (AppGlobals.getCurrentActivity().isFinishing()) {
            return;
        }
        // The dialog shows the underscore-joined platform string. Each click brings back an
        // integer type, which is mapped to mPlatForm before the share.
        shareDialogView.show(context, platforms, new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(final int type) {

                // Types not listed here leave mPlatForm as it was, and the share below still runs
                // using the raw type.
                switch (type) {
                    case 4:
                        mPlatForm = "weibo";
                        break;
                    case 5:
                        mPlatForm = "qq";
                        break;
                    // Uses the same image precedence as the direct path, minus the multi-image
                    // branch, which only timeline gets in the dialog.
                    case 2:
                        mPlatForm = "weixin";
                        if (!TextUtils.isEmpty(detailImage)) {
                            isShareBitmap = true;
                            mBitmap = null;
                            mImage = detailImage;
                        } else if (finalOverrides1 != null) {
                            ShareBuilder.Builder builder = getShareBuilder(shareOfOverride, finalDesc,
                                    finalUrl, mImage,
                                    finalTitle, showToast1, false, null, miniProgramId, miniProgramPath, miniProgramType);
                            // false makes loadBitmapForLocalUrl dispatch by the dialog's integer
                            // type instead of the platform string.
                            loadBitmapForLocalUrl(finalOverrides1, builder, type, false);
                            return;
                        } else if (commonListener != null) {
                            mBitmap = commonListener.getShareBitmap();
                            if (mBitmap != null) {
                                isShareBitmap = true;
                            }
                        }
                        break;
                    // Types 3 and 9 both map to timeline, including the multi-image branch.
                    case 3:
                    case 9:
                        mPlatForm = "timeline";
                        List<String> imageUrls1 = getMultiImageUrls();
                        final String multiTitle1 = mParams.optString("multi_title");
                        if (!TextUtils.isEmpty(detailImage)) {
                            isShareBitmap = true;
                            mBitmap = null;
                            mImage = detailImage;
                        } else if (imageUrls1.size() > 0) {
                            showMultiImages(context, imageUrls1, multiTitle1);
                            return;
                        } else if (finalOverrides1 != null) {
                            ShareBuilder.Builder builder = getShareBuilder(shareOfOverride, finalDesc,
                                    finalUrl, mImage,
                                    finalTitle, showToast1, false, null, miniProgramId, miniProgramPath, miniProgramType);
                            loadBitmapForLocalUrl(finalOverrides1, builder, type, false);
                            return;
                        } else if (commonListener != null) {
                            mBitmap = commonListener.getShareBitmap();
                            if (mBitmap != null) {
                                isShareBitmap = true;
                            }
                        }
                        break;
                    case 1:
                        mPlatForm = "qzone";
                        break;
                    case 6:
                        mPlatForm = "copy";
                        break;
                    case 11:
                        mPlatForm = "saveimage";
                        break;
                    // Type 16 is the long screenshot and does not update mPlatForm. The failure
                    // callback therefore reports the previous platform, or is skipped if none was
                    // ever set.
                    case 16:
                        if (mContext instanceof ILongWebScreenShot) {
                            ((ILongWebScreenShot) mContext).longScreenShotShare();
                            return;
                        } else {
                            DToast.showToast(mContext, "分享失败");
                            if (mCallback != null && mPlatForm != null) {
                                mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                            }
                            return;
                        }
                }
                // Same prefetch-then-share flow as the direct path, except the share is dispatched
                // by the dialog type.
                if (!TextUtils.isEmpty(mImage)) {
                    ImageLoader.with(mContext).load(mImage).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUrl, Object result) {
                            getShareBuilder(shareOfOverride, finalDesc, finalUrl, mImage,
                                    finalTitle, showToast1,
                                    isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType)
                                    .build().share((Activity) context, type, 0, getAnalyseKvs(finalOverrides1));
                        }

                        @Override
                        public void onLoadFailed(View view, String imageUrl, String reason) {
                            DToast.showToast(mContext, "分享失败");
                            if (mCallback != null && mPlatForm != null) {
                                mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                            }
                        }
                    }).fetch();
                } else {
                    getShareBuilder(shareOfOverride, finalDesc, finalUrl, mImage,
                            finalTitle, showToast1,
                            isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType)
                            .build().share((Activity) context, type, 0, getAnalyseKvs(finalOverrides1));
                }
            }

            @Override
            public void onShareDialogDismiss() {
            }
        });
    }


    // The isShareBitmap and mBitmap parameters shadow the fields, so override changes affect only
    // this builder and not the fields themselves.
    private ShareBuilder.Builder getShareBuilder(boolean shareOfOverride,
                                                 String finalDesc, String finalUrl,
                                                 String imageUrl,
                                                 String finalTitle,
                                                 boolean showToast,
                                                 boolean isShareBitmap,
                                                 Bitmap mBitmap,
                                                 String miniProgramId,
                                                 String miniProgramPath,
                                                 int miniProgramType) {
        // Override precedence: image_url switches to an image share, then a decodable base64 image
        // wins over it. force_link_share then reverts to the params image as a link share. Text
        // fields are replaced only when the override value is non-empty. For example, a weixin
        // override with image_url but no force_link_share flag still shares a link, because that
        // flag defaults to true for weixin.
        if (shareOfOverride) {
            ShareOverridesModel model = getOverridesModel(mPlatForm);
            if (!TextUtils.isEmpty(model.mImageUrl)) {
                imageUrl = model.mImageUrl;
                isShareBitmap = true;
                mBitmap = null;
            }
            if (!TextUtils.isEmpty(model.mDataUrl)) {
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it.
                byte[] data = Base64.decode(model.mDataUrl, Base64.DEFAULT);
                if (data != null) {
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (mBitmap != null) isShareBitmap = true;
                }
            }
            //分享在分享本页面
            if (model.mForceLinkShare) {
                imageUrl = mParams.optString("image");
                isShareBitmap = false;
                mBitmap = null;
            }
            if (!TextUtils.isEmpty(model.mDesc)) {
                finalDesc = model.mDesc;
            }
            if (!TextUtils.isEmpty(model.mUrl)) {
                finalUrl = model.mUrl;
            }
            if (!TextUtils.isEmpty(model.mTitle)) {
                finalTitle = model.mTitle;
            }
        }
        ShareBuilder.Builder builder = new ShareBuilder.Builder().setDesc(finalDesc).setLink(finalUrl).setImageUrl(imageUrl).setTitle(finalTitle)
                .setShowToast(showToast).setShareImage(isShareBitmap).setBitmap(mBitmap).setMiniProgramId(miniProgramId).setMiniProgramPath(miniProgramPath).setMiniProgramType(miniProgramType)
                .setShareListener(new Platform.OnShareListener() {
                    @Override
                    public void onShareResult(boolean success, String target, ShareInfo shareInfo, String extraCode) {
                        // WeChat's own answer replies through the page's ShareSuccessEvent
                        if (success && !TextUtils.equals(target, "weixin") && !TextUtils.equals(target, "timeline")) {
                            shareSuccess(true);
                        }
                    }
                });
        // Runs every time a builder is made, so the WeChat API swap is timed from just before the
        // share call.
        switchWxId();
        return builder;
    }

    // Reads platform_overrides.<platform> from the params. It returns a default model when params,
    // platform, the overrides object or the platform entry is missing.
    private ShareOverridesModel getOverridesModel(String mPlatForm) {
        ShareOverridesModel model = new ShareOverridesModel();
        if (mParams == null || TextUtils.isEmpty(mPlatForm)) {
            return model;
        }
        JSONObject overrides = mParams.optJSONObject("platform_overrides");
        if (overrides == null) {
            return model;
        }
        JSONObject override = overrides.optJSONObject(mPlatForm);
        if (override == null) {
            return model;
        }
        String title = override.optString("title");
        String desc = override.optString("desc");
        String url = override.optString("url");
        String imageUrl = override.optString("image_url");
        String base64String = override.optString("image_base64_encoded");
        // If the flag is absent, it defaults to true only when the platform is "weixin".
        boolean forceLinkShare = override.optBoolean("force_link_share", TextUtils.equals(mPlatForm, "weixin"));
        String dataUrl = base64String;
        if (!TextUtils.isEmpty(base64String)) {
            // Strips a data-URI prefix so only the base64 payload remains, e.g.
            // "data:image/png;base64,AAAA" becomes "AAAA"; any other text is left unchanged.
            dataUrl = base64String.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
        }
        return new ShareOverridesModel(title, desc, url, imageUrl, forceLinkShare, dataUrl);
    }

    //本地filePath地址转bitmap分享
    @SuppressLint("CheckResult")
    private void loadBitmapForLocalUrl(JSONObject overrides, ShareBuilder.Builder builder, final int type, boolean is_wehcat) {
        // Needs an override entry for the current platform whose local_url names an existing file.
        // Otherwise it returns a failure error with a path-not-found message.
        JSONObject override = overrides.optJSONObject(mPlatForm);
        if (override == null) {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), "图片路径未命中");
            return;
        }
        String url = override.optString("local_url");
        Log.e("zyy", "url：" + url);
        if (!(TextUtils.isEmpty(url)) && new File(url).exists()) {
            // The file is decoded at full size, without the sampling done by
            // decodeBitmapFromResource.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            builder.setShareImage(true).setBitmap(bitmap);
            // True shares by platform string (direct path); false shares by the dialog's integer
            // type.
            if (is_wehcat) {
                builder.build().share((Activity) mContext, mPlatForm, 0, getAnalyseKvs(overrides));
            } else {
                builder.build().share((Activity) mContext, type, 0, getAnalyseKvs(overrides));
            }
        } else {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), "图片路径未命中");
        }
    }

    //转换大小
    public static Bitmap decodeBitmapFromResource(String filePath) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Two-pass decode: the first pass reads only the image bounds, and the second decodes with
        // a sample size aimed at about 80x80.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用calculateInSampleSize计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 80, 80);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    //计算压缩参数
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原图的大小
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the target return 1. Otherwise the half-size dimensions are
        // compared against the target while doubling the sample size. For 1000x600 with 80x80, the
        // halves are 500 and 300; 1→2 and 2→4 pass, 300/4=75 stops it, so 4 is returned and about
        // 250x150 is decoded.
        if (height > reqHeight || width > reqWidth) {
            // 取原图宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //透传到统计层的keys
    private Map<String, String> getAnalyseKvs(JSONObject overrides) {
        // Returns null when there are no overrides or no entry for the current platform. Otherwise
        // every key of that entry is copied as a string, so nested values arrive as their JSON
        // text.
        if (overrides == null) {
            return null;
        }
        JSONObject override = overrides.optJSONObject(mPlatForm);
        if (override == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = override.keys();
        while (iterator.hasNext()) {
            String next = iterator.next();
            map.put(next, override.optString(next));
        }
        return map;
    }

    // Returns an empty list when multi_images is absent; an entry that getString rejects is logged
    // and skipped.
    private List<String> getMultiImageUrls() {
        JSONArray jsonArray = mParams.optJSONArray("multi_images");
        List<String> imagePaths = new ArrayList<>();
        if (jsonArray == null) {
            return imagePaths;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String imagePath = jsonArray.getString(i);
                imagePaths.add(imagePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imagePaths;
    }


    // Success does nothing, so the page gets no callback for multi-image shares; failure only
    // shows a toast.
    private void showMultiImages(Context context, List<String> imageUrls, String title) {
        BdWxMultiImageShare.shareMultiImages(context, imageUrls, title, new BdWxMultiImageShare.Callback() {
            @Override
            public void onShareSuccess() {
            }

            @Override
            public void onShareFailed() {
                ToastUtils.show("分享失败请重试");
            }
        });
    }


    // Called by the lifecycle and by the builder's listener for non-WeChat targets. It reports
    // success with a null error and the current platform, and does nothing without a callback or
    // platform.
    @Override
    public void shareSuccess(boolean success) {
        if (mCallback != null && mPlatForm != null) {
            mCallback.actionDidFinish(null, mPlatForm);
        }
    }


    // Only with use_new_wxid: switches ShareConfig to its default WeChat API right away, then
    // calls resetWeixinApi after SWITCH_WX_DELAY ms. This gives the share time to start under the
    // switched configuration.
    private void switchWxId() {
        Log.i(TAG, "switchWxId: ");
        if (useNewWxId) {
            ShareConfig.resetWeixinApiTo(ShareConfig.getDefaultValue());
            new NoLeakHandler(null).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareConfig.resetWeixinApi();
                    Log.i(TAG, "run: ");
                }
            }, SWITCH_WX_DELAY);
        }
    }

    // Builds a new error object on each call, carrying code 8 and a message saying the share image
    // download failed.
    public static HybridActionError getImgFailedError() {
        return new HybridActionError(ERROR_CODE_SHARE_IMG_DOWNLOAD_FAILED, "分享图片下载失败");
    }
}
