/*
 * Bridges an ad request from a web page to native ad SDKs and reports the outcome back to the
 * page. doAction reads "type" and "android_data", picks one of six ad kinds, sizes the banner or
 * feed container from page offsets, and starts the matching loader. Each loader shows a loading
 * dialog when the activity is a BaseActivity, registers SDK listeners that send analytics events,
 * and reports results through callback, which builds one JSON payload for the stored
 * HybridActionCallback. The fields mCallBack, mAd, mAdsId, mBizId, rewardVideoAD and mWeakContext
 * are shared by all requests, and each doAction overwrites them. The VLION path needs storage
 * permission: loadVlionRecordVideo may request it, and onRequestPermissionsResult then continues
 * into loadVlionRecordVideoInternal, while the pause, resume and destroy hooks forward to
 * VideoManager. Reward results from the GDT and VLION paths carry a biz_id encrypted by
 * desEncrypt.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.vlion.ad.moudle.video.VideoManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.videoads.VideoAdsManager;
import com.valsaro.minebex.videoads.listener.VideoStatusListener;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.utils.AdAppIdUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 加载第三方广告
 */
@HyDefine(desc = "加载第三方广告", log = "2020年3月16日", maintainer = "hao.chen")
@HyParamDefine(param = {@ParamsDefine(name = "type", necessary = true, desc = "类型", type = "String"),
        @ParamsDefine(name = "android_data", type = "Object", necessary = true, desc = "android所需数据"),
        @ParamsDefine(name = "ios_data", type = "Object", necessary = true, desc = "ios所需数据")})
public class HybridActionLoadAds implements HybridAction, LifeCycle.OnDestroyListener,
        LifeCycle.OnPauseListener, LifeCycle.OnRequestPermissionsResultListener, LifeCycle.OnResumeListener {
    // Log tag for the debug-only LogUtils.d calls, which run only when LogUtils.debugMode is set.
    private static final String TAG = "HybridActionLoadAds";
    // Reference width of the page layout: page offsets and widths are given in units of a 750-wide
    // design and scaled to screen pixels, e.g. an offset of 100 on a 1080 px screen gives 100 *
    // 1080 / 750 + 0.5 = 144.5, truncated to 144.
    private static final int DEFAULT_WIDTH = 750;
    // Request code matched in onRequestPermissionsResult; results carrying any other code are
    // ignored there.
    private static final int REQUEST_STORAGE = 17843;
    // Both storage permissions must be granted before the VLION video is fetched; the permission
    // checks test them together.
    private static final String[] PERMISSION_STORAGE =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Key material kept in encoded form; desEncrypt passes it through SecurityUtils.decrypt on
    // every call and uses the result as the DES key bytes.
    private static final String KEY_OF_SECURITY = "UfAt479ZOMiALWd9L5bDyg==";

    // Each of these values of the page's "type" field selects one branch in doAction, and most
    // result payloads echo it back under "type".
    private static final String TYPE_BS_VIDEO = "bs_reward_video";
    private static final String TYPE_CSJ_VIDEO = "csj_rewarded_video";
    private static final String TYPE_CSJ_FEED = "csj_feed";
    private static final String TYPE_GDT_VIDEO = "gdt_rewarded_video";
    private static final String TYPE_CSJ_BANNER = "csj_banner";
    private static final String TYPE_VLION_VIDEO = "vlion_rewarded_video";

    // Replaced on every doAction, so SDK events from an earlier request that arrive after a newer
    // request report to the newer callback.
    private HybridActionCallback mCallBack;
    // Holds the CSJ reward ad between onRewardVideoAdLoad, which stores it, and
    // onRewardVideoCached, which shows it.
    private TTRewardVideoAd mAd;
    // tag_id of the VLION request, kept in a field because loadVlionRecordVideoInternal may run
    // later from the permission result instead of directly from doAction.
    private String mAdsId;
    // Set by the VLION and GDT branches only; the reward callbacks of those paths send it
    // encrypted as "biz_id".
    private String mBizId;
    // 广点通视频
    private RewardVideoAD rewardVideoAD;
    // Lets the permission result handler and the VLION loader reach the activity without holding
    // it strongly; both fail with a play-failure result when it has been cleared.
    private SoftReference<BaseActivity> mWeakContext;

    // Missing android_data ends the call with no result at all; an empty type gives an
    // invalid-param error; an unrecognised type also ends with no result. The CSJ and VLION
    // branches check their ids, while the BS and GDT branches pass possibly empty ids to the SDKs
    // and rely on their error callbacks.
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callBack) {
        mCallBack = callBack;
        // The cast requires the context to be a BaseActivity; any other context makes doAction
        // throw before anything is parsed.
        mWeakContext = new SoftReference<>((BaseActivity) context);
        // optString yields an empty string for a missing key, so the isEmpty test below treats
        // absent and empty alike.
        String type = data.optString("type");
        JSONObject jsonObject = data.optJSONObject("android_data");
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(type)) {
                if (TextUtils.equals(TYPE_CSJ_VIDEO, type)) {
                    String codeId = jsonObject.optString("code_id");
                    if (!TextUtils.isEmpty(codeId)) {
                        // Uses the page's media_extra when present, otherwise an empty object, and
                        // adds client_info so it always reaches the SDK as a JSON string.
                        JSONObject media_extra = jsonObject.optJSONObject("media_extra");
                        if (media_extra == null) {
                            media_extra = new JSONObject();
                        }
                        // A failed put is only logged; the ad still loads with whatever
                        // media_extra already holds.
                        try {
                            media_extra.put("client_info", DeviceUtils.getClientInfo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadCsjRecordVideo(context, codeId, media_extra.toString());
                    } else {
                        mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("code_id"), null);
                    }
                } else if (TextUtils.equals(TYPE_CSJ_BANNER, type)) {
                    String codeId = jsonObject.optString("code_id");
                    // offset_y counts up from the bottom of the screen in 750-unit design space
                    // and defaults to 0, which keeps the banner flush with the bottom.
                    double offsetY = jsonObject.optDouble("offset_y", 0);
                    double screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
                    int marginBottom = (int) (offsetY * screenWidth / DEFAULT_WIDTH + 0.5);
                    if (!TextUtils.isEmpty(codeId)) {
                        Activity activity = BdUtils.getActivity(context);
                        // When the context does not resolve to a WebViewActivity, the banner is
                        // neither laid out nor loaded, and no result is sent.
                        if (activity != null && activity instanceof WebViewActivity) {
                            WebViewActivity webViewActivity = (WebViewActivity) activity;
                            // The banner reuses the activity's video container, stretched to full
                            // width and pinned to the bottom above the scaled margin.
                            ViewGroup adContainer = webViewActivity.getVideoContainer();
                            FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.bottomMargin = marginBottom;
                            // Layout is applied before loading so the rendered banner appears at
                            // its final place when added in onRenderSuccess.
                            adContainer.setLayoutParams(layoutParams);
                            loadCsjBannerAds(context, adContainer, codeId);
                        }
                    } else {
                        mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("code_id"), null);
                    }
                } else if (TextUtils.equals(TYPE_VLION_VIDEO, type)) {
                    // Stored in fields rather than passed along because the load may resume later
                    // in onRequestPermissionsResult.
                    mAdsId = jsonObject.optString("tag_id");
                    mBizId = jsonObject.optString("biz_id");
                    if (!TextUtils.isEmpty(mAdsId)) {
                        // 添加生命周期监听
                        if (context instanceof LifeCycleListener) {
                            ((LifeCycleListener) context).addListener(this);
                        }
                        // Only this branch registers for lifecycle events, since VideoManager
                        // needs pause, resume and destroy forwarded; the permission result also
                        // reaches this object only through that registration.
                        loadVlionRecordVideo(context);
                    } else {
                        mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("tag_id"), null);
                    }
                } else if (TextUtils.equals(TYPE_BS_VIDEO, type)) {
                    // Neither scene_id nor biz_id is checked here; an empty value goes to
                    // VideoAdsManager, and its onRequestFailed reports any problem.
                    String bsSceneId = jsonObject.optString("scene_id");
                    String bsAppId = jsonObject.optString("biz_id");
                    JSONObject extra = jsonObject.optJSONObject("extra");
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    // extra defaults to an empty JSON object, so the manager always receives a
                    // JSON string.
                    loadBeigouRecordVideo(context, bsAppId, bsSceneId, extra.toString());
                } else if (TextUtils.equals(TYPE_CSJ_FEED, type)) {
                    String codeId = jsonObject.optString("code_id");
                    double offsetX = jsonObject.optDouble("offset_x", 0);
                    double offsetY = jsonObject.optDouble("offset_y", 0);
                    double width = jsonObject.optDouble("width", 0);
                    // Fallback colour when the page sends none; loadCsjFeedAds also falls back to
                    // the same value if the page's colour fails to parse.
                    String background = jsonObject.optString("background", "#990676B3");
                    // Feed placement uses top-left offsets, unlike the banner, which is measured
                    // from the bottom.
                    double screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
                    // 对应HTML，代表顶部对齐
                    int marginTop = (int) (offsetY * screenWidth / DEFAULT_WIDTH + 0.5);
                    // 左侧偏移
                    int marginLeft = (int) (offsetX * screenWidth / DEFAULT_WIDTH + 0.5);
                    // A width of 0 or less keeps the container at WRAP_CONTENT; otherwise it is
                    // scaled like the offsets, e.g. 375 on a 1080 px screen gives 540 px.
                    int widthDp = width > 0 ? (int) (width * screenWidth / DEFAULT_WIDTH + 0.5) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (!TextUtils.isEmpty(codeId)) {
                        Activity activity = BdUtils.getActivity(context);
                        // instanceof is false for null, so an unresolved activity skips the load
                        // silently with no result.
                        if (activity instanceof WebViewActivity) {
                            WebViewActivity webViewActivity = (WebViewActivity) activity;
                            ViewGroup adContainer = webViewActivity.getFeedAdContainer();
                            FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(widthDp, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.TOP;
                            layoutParams.topMargin = marginTop;
                            layoutParams.leftMargin = marginLeft;
                            adContainer.setLayoutParams(layoutParams);
                            loadCsjFeedAds(context, adContainer, codeId, background);
                        }
                    } else {
                        mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("code_id"), null);
                    }
                } else if (TextUtils.equals(TYPE_GDT_VIDEO, type)) {
                    // app_id and code_id are not validated; a bad value surfaces through the GDT
                    // listener's onError or the catch in loadGdtRecordVideo.
                    String gdtId = jsonObject.optString("app_id");
                    String posId = jsonObject.optString("code_id");
                    mBizId = jsonObject.optString("biz_id");
                    loadGdtRecordVideo(context, gdtId, posId);
                }
            } else {
                mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
            }
        }
    }

    // Delegates loading and playback to VideoAdsManager; only a request failure, a play failure
    // and the reward verdict produce page results, while the other events only send analytics. The
    // loading dialog is dismissed on onLoaded or onRequestFailed.
    private void loadBeigouRecordVideo(final Context context, String bsAppId, final String bsSceneId, String extra) {
        // May be null when the context is not an activity; the instanceof guards tolerate that,
        // and the null is passed on to loadAd as is.
        final Activity activity = BdUtils.getActivity(context);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        VideoAdsManager.getInstance().loadAd(activity, bsAppId, bsSceneId, extra, new VideoStatusListener() {
            @Override
            public void onRequestFailed(String errStr) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                Map<String, Object> param = new HashMap<>();
                // type
                param.put("type", TYPE_BS_VIDEO);
                // 出错的方法
                param.put("function", "onRequestFailed");
                // A code of 0 tells callback to omit "code", so the page sees only the SDK's error
                // text plus type and function.
                callback(false, 0, errStr, param);
                if (LogUtils.debugMode) {
                    DToast.showToast(context, errStr);
                }
            }

            @Override
            public void onLoaded() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onAdShow() {
                // 用于上报广告展示
                if (LogUtils.debugMode) {
                    LogUtils.d(TAG, "广告出现");
                }
                Map<String, Object> eventMap = new HashMap<>();
                // Same e_name as the show events of the GDT, CSJ and VLION paths, so all reward
                // videos count as one page in analytics.
                eventMap.put("e_name", "养猫赚钱_客户端激励性广告_页面");
                eventMap.put("type", TYPE_BS_VIDEO);
                BdUtils.trackEvent("float_start", eventMap);
            }

            @Override
            public void onVideoPlayFailed(String errStr) {
                if (LogUtils.debugMode) {
                    LogUtils.d(TAG, "播放失败");
                }
                Map<String, Object> param = new HashMap<>();
                // type
                param.put("type", TYPE_BS_VIDEO);
                // 出错的方法
                param.put("function", "onVideoPlayFailed");
                callback(false, 0, errStr, param);
            }

            // "widget" and "alert" map to their own labels; any other click type is still tracked,
            // with an empty block_name and e_name.
            @Override
            public void onAdClick(String type) {
                Map<String, Object> param = new HashMap<>();
                // type
                param.put("type", TYPE_BS_VIDEO);
                String lastType = "";
                if ("widget".equals(type)) {
                    lastType = "贝省视频播放时下载按钮点击";
                } else if ("alert".equals(type)) {
                    lastType = "贝省视频后弹窗按钮点击";
                }
                param.put("block_name", lastType);
                param.put("e_name", lastType);
                param.put("scene_id", bsSceneId);
                EventTracker.getInstance().track("event_click", param);
                if (LogUtils.debugMode) {
                    LogUtils.d(TAG, "点击下载按钮");
                }
            }

            @Override
            public void onVideoComplete() {
                if (LogUtils.debugMode) {
                    LogUtils.d(TAG, "播放完毕");
                }
            }

            @Override
            public void onAdClose() {
                Map<String, Object> param = new HashMap<>();
                param.put("type", TYPE_BS_VIDEO);
                BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_跳过/关闭", param);
                if (LogUtils.debugMode) {
                    LogUtils.d(TAG, "广告关闭");
                }
            }

            // Both verdicts are reported, with success equal to the verdict; this path sends no
            // biz_id, unlike GDT and VLION.
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                if (rewardVerify) {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "奖励验证成功");
                    }
                } else {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "奖励验证失败");
                    }
                }
                Map<String, Object> param = new HashMap<>();
                // type
                param.put("type", TYPE_BS_VIDEO);
                param.put("function", "onRewardVerify");
                callback(rewardVerify, 0, "", param);
            }

            @Override
            public void onAdExpose(String type) {
                Map<String, Object> param = new HashMap<>();
                // type
                param.put("type", TYPE_BS_VIDEO);
                String lastType = "";
                if ("widget".equals(type)) {
                    lastType = "贝省视频曝光";
                } else if ("alert".equals(type)) {
                    lastType = "贝省视频结束后定格弹窗曝光";
                }
                param.put("block_name", lastType);
                param.put("e_name", lastType);
                param.put("scene_id", bsSceneId);
                EventTracker.getInstance().track("float_start", param);
            }
        });
    }

    // Creates the GDT reward ad, starts loadAD, and shows the ad as soon as onADLoad fires;
    // rewardVideoAD is a field because the listener needs the instance that is being constructed.
    private void loadGdtRecordVideo(final Context context, String gdtId, String posId) {
        final Activity activity = BdUtils.getActivity(context);
        boolean baseActivity = activity instanceof BaseActivity;
        if (baseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        try {
            // Construction or loadAD can throw synchronously; the catch below turns that into the
            // same failure payload onError would send.
            rewardVideoAD = new RewardVideoAD(context, gdtId,posId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "广告加载完成");
                    }
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                    if (rewardVideoAD != null) {
                        // Shown right after loading, without waiting for onVideoCached, which only
                        // logs.
                        rewardVideoAD.showAD();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "广告缓存完成");
                    }
                }

                @Override
                public void onADShow() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "广告出现");
                    }
                    Map<String, Object> param = new HashMap<>();
                    // type
                    param.put("e_name", "养猫赚钱_客户端激励性广告_页面");
                    param.put("type", TYPE_GDT_VIDEO);
                    BdUtils.trackEvent("float_start", param);
                }

                @Override
                public void onADExpose() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "广告曝光");
                    }
                }

                @Override
                public void onReward() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "奖励验证成功");
                    }
                    Map<String, Object> param = new HashMap<>();
                    // If encryption throws, desEncrypt returns mBizId unchanged, so the page then
                    // gets the plain id.
                    param.put("biz_id", desEncrypt(mBizId));
                    param.put("type", TYPE_GDT_VIDEO);
                    callback(true, 0, "", param);
                }

                @Override
                public void onADClick() {
                    Map<String, Object> param = new HashMap<>();
                    // type
                    param.put("type", TYPE_GDT_VIDEO);
                    BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_页面_点击", param);
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "点击下载按钮");
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "播放完毕");
                    }
                }

                @Override
                public void onADClose() {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", TYPE_GDT_VIDEO);
                    BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_跳过/关闭", param);
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "广告关闭");
                    }
                }

                @Override
                public void onError(AdError adError) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "播放失败");
                    }
                    Map<String, Object> param = new HashMap<>();
                    // type
                    param.put("type", TYPE_GDT_VIDEO);
                    // 出错的方法
                    param.put("function", "onError");
                    // Only the SDK's message is forwarded; the code argument is 0, so the result
                    // carries no "code" key.
                    callback(false, 0, adError.getErrorMsg(), param);
                }
            });
            // 拉取广告。在广告拉取完成后，用户可以调用showAD函数展示广告
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            // Dismisses the dialog opened above, since no listener callback will run after a
            // synchronous failure.
            if (baseActivity) {
                ((BaseActivity) activity).dismissLoadingDialog();
            }
            e.printStackTrace();
            Map<String, Object> param = new HashMap<>();
            // type
            param.put("type", TYPE_GDT_VIDEO);
            // 出错的方法
            param.put("function", "onError");
            callback(false, 0, e.getMessage(), param);
        }
    }

    // AdAppIdUtils.loadRewardVideo returns whether the request was started; when it was not, the
    // page gets HybridActionError 99 through actionDidFinish instead of a success:false payload.
    private void loadCsjRecordVideo(final Context context, String codeId, String media_extra) {
        final Activity activity = BdUtils.getActivity(context);
        boolean baseActivity = activity instanceof BaseActivity;
        if (baseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        // Events arrive in order: onRewardVideoAdLoad stores the ad, onRewardVideoCached shows it,
        // and its interaction listener reports show, click, close, errors and the reward verdict.
        boolean isSuccess = AdAppIdUtils.loadRewardVideo(context, codeId, media_extra, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                Map<String, Object> param = new HashMap<>();
                param.put("type", TYPE_CSJ_VIDEO);
                param.put("function", "onError");
                // Unlike the other failure paths here, the SDK's numeric code is passed on, so a
                // non-zero code appears as "code" in the payload.
                callback(false, code, message, param);
                if (LogUtils.debugMode) {
                    DToast.showToast(context, message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                // Shows the ad stored by onRewardVideoAdLoad, so that callback must come first;
                // otherwise mAd is null or the ad from an earlier request.
                AdAppIdUtils.showCachedRewardVideo(BdUtils.getActivity(context), mAd);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mAd = ad;
                // The listener is attached at load time, before the ad is shown, so the first show
                // event is not missed.
                mAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "广告出现");
                        }
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("e_name", "养猫赚钱_客户端激励性广告_页面");
                        param.put("type", TYPE_CSJ_VIDEO);
                        BdUtils.trackEvent("float_start", param);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_VIDEO);
                        BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_页面_点击", param);
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "点击下载按钮");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_VIDEO);
                        BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_跳过/关闭", param);
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "广告关闭");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "播放完毕");
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "播放失败");
                        }
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_VIDEO);
                        // 出错的方法
                        param.put("function", "onVideoError");
                        // The SDK gives no detail for this error, so a fixed message is sent.
                        callback(false, 0, "video play error", param);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            if (LogUtils.debugMode) {
                                LogUtils.d(TAG, "奖励验证成功");
                            }
                        } else {
                            if (LogUtils.debugMode) {
                                LogUtils.d(TAG, "奖励验证失败");
                            }
                        }
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_VIDEO);
                        param.put("function", "onRewardVerify");
                        // The verdict becomes the success flag; rewardAmount and rewardName are
                        // not passed to the page.
                        callback(rewardVerify, 0, "", param);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (activity instanceof BdBaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_VIDEO);
                        BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_跳过/关闭", param);
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "跳过视频");
                        }
                    }
                });
            }
        });
        if (!isSuccess) {
            if (baseActivity) {
                ((BaseActivity) activity).dismissLoadingDialog();
            }
            // Code 99 marks that the SDK request could not be started at all, as opposed to the
            // SDK reporting an error later.
            mCallBack.actionDidFinish(new HybridActionError(99, "sdk load failed"), null);
        }
    }

    // Loads one express banner, attaches the listener, renders it, and adds the rendered view to
    // adView only in onRenderSuccess. An empty or null list returns silently with no result, and
    // the container keeps its previous content.
    private void loadCsjBannerAds(final Context context, final ViewGroup adView, String codeId) {
        boolean loadSuccess = AdAppIdUtils.loadNativeExpress(context, codeId, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears any earlier banner so a failed load leaves the container empty.
                adView.removeAllViews();
                Map<String, Object> param = new HashMap<>();
                param.put("type", TYPE_CSJ_BANNER);
                param.put("function", "onError");
                callback(false, code, message, param);
                if (LogUtils.debugMode) {
                    DToast.showToast(context, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                TTNativeExpressAd bannerExpressAd = list.get(0);
                if (bannerExpressAd == null) {
                    return;
                }
                // Removes the previous banner before rendering, so repeated calls show one banner
                // at a time.
                adView.removeAllViews();
                bannerExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_BANNER);
                        BdUtils.trackPageEvent("养猫赚钱_客户端banner广告_点击/下载", param);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_BANNER);
                        // Showing a banner counts as success for the page, with a fixed message.
                        callback(true, 0, "banner ads show", param);

                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("type", TYPE_CSJ_BANNER);
                        eventMap.put("e_name", "养猫赚钱_客户端banner广告");
                        BdUtils.trackEvent("target_show", eventMap);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_BANNER);
                        param.put("function", "onRenderFail");
                        callback(false, code, msg, param);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container becomes visible only after rendering succeeds; a render
                        // failure reports an error and leaves visibility unchanged.
                        adView.setVisibility(View.VISIBLE);
                        adView.addView(view);
                    }
                });
                AdAppIdUtils.bindExpressAd(context, bannerExpressAd, false, adView);
                bannerExpressAd.render();
            }
        });
        if (!loadSuccess) {
            mCallBack.actionDidFinish(new HybridActionError(99, "sdk load failed"), null);
        }
    }

    // Loads one feed ad and builds its view by hand from layout_csj_feed_ad: background colour,
    // description text, round icon and a close button, then registers the container for clicks. An
    // empty list returns silently with no result, as in the banner path.
    private void loadCsjFeedAds(final Context context, final ViewGroup adView, String codeId, final String background) {
        boolean loadSuccess = AdAppIdUtils.loadFeed(context, codeId, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                adView.removeAllViews();
                Map<String, Object> param = new HashMap<>();
                param.put("type", TYPE_CSJ_FEED);
                param.put("function", "onError");
                callback(false, code, msg, param);
                if (LogUtils.debugMode) {
                    DToast.showToast(context, msg);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                TTFeedAd feedAd = list.get(0);
                if (feedAd == null) {
                    return;
                }
                adView.removeAllViews();
                adView.setVisibility(View.VISIBLE);

                // inflate with a non-null root attaches the layout to adView and returns adView,
                // so the findViewById calls below search the whole container.
                View feedAdView = LayoutInflater.from(context).inflate(R.layout.layout_csj_feed_ad, adView);
                // 最底层
                View adLayout = feedAdView.findViewById(R.id.ad_view);
                try {
                    // Color.parseColor throws IllegalArgumentException for unknown colour strings
                    // and StringIndexOutOfBoundsException for malformed ones; both fall back to
                    // the default translucent colour.
                    adLayout.setBackgroundColor(Color.parseColor(background));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    adLayout.setBackgroundColor(Color.parseColor("#990676B3"));
                }
                TextView adTextView = feedAdView.findViewById(R.id.ad_text);
                adTextView.setText(feedAd.getDescription());
                // 图片
                CircleImageView adImageView = feedAdView.findViewById(R.id.ad_img);
                // The icon is loaded only for a non-empty URL; otherwise the image view keeps
                // whatever the layout gives it.
                if (!TextUtils.isEmpty(feedAd.getIcon().getImageUrl())) {
                    ImageLoader.with(context)
                            .load(feedAd.getIcon().getImageUrl())
                            .circleCrop()
                            .into(adImageView);
                }
                // 关闭按钮
                ImageView adClose = feedAdView.findViewById(R.id.ad_close);
                adClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only hides the container; the views stay attached, and a later feed load
                        // clears them and makes the container visible again.
                        adView.setVisibility(View.GONE);
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_FEED);
                        BdUtils.trackPageEvent("信息流广告位_关闭按钮点击", param);
                    }
                });
                // Registers the whole container as the ad's interaction area, with the description
                // text view as the creative view passed to the SDK.
                feedAd.registerViewForInteraction(adView, adTextView, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "广告点击");
                        }
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_BANNER);
                        BdUtils.trackPageEvent("信息流广告位_点击", param);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "广告按钮点击");
                        }
                        Map<String, Object> param = new HashMap<>();
                        // type
                        param.put("type", TYPE_CSJ_FEED);
                        BdUtils.trackPageEvent("信息流广告位_点击", param);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if (LogUtils.debugMode) {
                            LogUtils.d(TAG, "广告出现");
                        }
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", TYPE_CSJ_FEED);
                        param.put("function", "onError");
                        // A feed show is reported to the page as success with an empty message.
                        callback(true, 0, "", param);

                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "信息流广告位_曝光");
                        eventMap.put("type", TYPE_CSJ_FEED);
                        BdUtils.trackEvent("float_start", eventMap);
                    }
                });
            }
        });
        if (!loadSuccess) {
            mCallBack.actionDidFinish(new HybridActionError(99, "sdk load failed"), null);
        }
    }

    // Shortcut for results with no extra fields, used by the VLION and permission paths.
    private void callback(boolean success, int code, String message) {
        callback(success, code, message, null);
    }

    // Builds {"success", "message", optional "code", extras}. Extras are put last, so an extras
    // key named like a base field replaces it, and a null message drops the "message" key, because
    // JSONObject.put with a null value removes the mapping. Example: callback(true, 0, "", {type:
    // csj_banner}) gives {"success":true,"message":"","type":"csj_banner"}.
    private void callback(boolean success, int code, String message, Map<String, Object> extData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success);
            jsonObject.put("message", message);
            // code为0 表示未获取code
            if (code != 0) {
                jsonObject.put("code", code);
            }
            if (extData != null && !extData.isEmpty()) {
                // 外部扩展
                Iterator<Map.Entry<String, Object>> iterator = extData.entrySet().iterator();
                // 遍历所有的键值
                Map.Entry<String, Object> next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    jsonObject.put(next.getKey(), next.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always reports a null error, so failures reach the page only through "success":false in
        // the payload.
        mCallBack.actionDidFinish(null, jsonObject);
    }


    @Override
    public boolean onDestroy(Activity activity) {
        // Releases the VLION video resources when the host activity is destroyed.
        VideoManager.getInstance().onDestroy();
        return true;
    }

    @Override
    public void onPause(Activity activity) {
        VideoManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The activity may have been cleared while the permission dialog was showing; the page is
        // then told playback failed.
        if (mWeakContext == null || mWeakContext.get() == null) {
            callback(false, 0, "视频播放失败");
            return;
        }
        final Activity activity = mWeakContext.get();
        if (requestCode == REQUEST_STORAGE) {
            try {
                // For apps targeting below M, grantResults may not reflect the real state, so the
                // current permission state is checked directly.
                if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, PERMISSION_STORAGE)) {
                    PermissionsHelper
                            .showPermissionDialog(activity, R.string.string_permission_external_storage);
                    callback(false, 0, "未开启存储权限");
                    return;
                }

                // verifyPermissions requires every requested permission to be granted; a partial
                // grant fails.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    loadVlionRecordVideoInternal();
                } else {
                    PermissionsHelper
                            .showPermissionDialog(activity, R.string.string_permission_external_storage);
                    callback(false, 0, "未开启存储权限");
                }
            } catch (Exception e) {
                // Any exception while checking or showing the dialog is reported as missing
                // storage permission.
                e.printStackTrace();
                callback(false, 0, "未开启存储权限");
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        VideoManager.getInstance().onResume();
    }

    // Loads at once when storage is granted. On M and later it asks for permission and continues
    // in onRequestPermissionsResult, which only arrives if doAction registered this object with
    // the activity. Below M without permission it fails immediately.
    private void loadVlionRecordVideo(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
            loadVlionRecordVideoInternal();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later with a context that is not a BaseActivity, nothing is requested
                // and no result is sent.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
                }
            } else {
                callback(false, 0, "视频播放失败");
            }
        }
    }

    private void loadVlionRecordVideoInternal() {
        // Reached either directly from doAction or from the permission result, so the activity is
        // looked up again instead of being passed in.
        if (mWeakContext == null || mWeakContext.get() == null) {
            callback(false, 0, "视频播放失败");
            return;
        }
        final BaseActivity activity = mWeakContext.get();
        activity.showLoadingDialog();
        try {
            VideoManager.getInstance().setAdScalingModel(4097);
            // The accepted image size is the full screen, matching a full-screen reward video.
            VideoManager.getInstance().setImageAcceptedSize(DisplayUtils.getScreenWidth(activity), DisplayUtils.getScreenHeight(activity));
            // 视频拉取自定义
            VideoManager.getInstance().getVLionVideoView(activity, mAdsId, new VideoViewListener() {
                @Override
                public void onLoadVideo(String s) {
                    activity.dismissLoadingDialog();
                    try {
                        // Shows only when the manager reports the video ready; otherwise the page
                        // gets a play failure.
                        if (VideoManager.getInstance().isReady()) {
                            VideoManager.getInstance().showVideo();
                        } else {
                            callback(false, 0, "视频播放失败");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        callback(false, 0, "视频播放失败");
                    }
                }

                @Override
                public void onVideoPlayStart(String s) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", TYPE_VLION_VIDEO);
                    param.put("e_name", "养猫赚钱_客户端激励性广告_页面");
                    BdUtils.trackEvent("float_start", param);
                }

                // Nothing is reported on finish; the reward result comes from onRewardVerify.
                @Override
                public void onVideoFinish(String s) {
                }

                @Override
                public void onVideoPlayFailed(String s, int i, String s2) {
                    // The dialog is dismissed here as well, since a play failure can arrive
                    // without a prior onLoadVideo.
                    activity.dismissLoadingDialog();
                    callback(false, 0, "视频播放失败");
                }

                @Override
                public void onVideoClosed(String s) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", TYPE_VLION_VIDEO);
                    BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_跳过/关闭", param);
                }

                @Override
                public void onVideoClicked(String s) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", TYPE_VLION_VIDEO);
                    BdUtils.trackPageEvent("养猫赚钱_客户端激励性广告_页面_点击", param);
                    if (LogUtils.debugMode) {
                        LogUtils.d(TAG, "点击下载按钮");
                    }
                }

                @Override
                public void onRewardVerify(String s) {
                    // Success payload carries only the encrypted biz_id and, unlike the other
                    // paths, no "type" key.
                    Map<String, Object> param = new HashMap<>();
                    param.put("biz_id", desEncrypt(mBizId));
                    callback(true, 0, "", param);
                }

                @Override
                public void onRequestFailed(String s, int i, String s2) {
                    activity.dismissLoadingDialog();
                    // Uses a different message from play failures, so the page can tell a failed
                    // request from a failed playback.
                    callback(false, 0, "视频请求失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoadingDialog();
            callback(false, 0, "视频播放失败");
        }
    }

    // Builds a DES key from the decoded key bytes, encrypts the UTF-8 bytes of data with the
    // provider's default DES mode and padding, and returns the result as Base64 text. DESKeySpec
    // needs at least 8 key bytes and uses the first 8. Any exception, including null input,
    // returns data unchanged.
    private String desEncrypt(String data) {
        try {
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建一个DESKeySpec对象
            String dk = SecurityUtils.decrypt(KEY_OF_SECURITY);
            DESKeySpec dks = new DESKeySpec(dk.getBytes());
            // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            // 正式执行加密操作
            byte[] encryptedData = cipher.doFinal(data.getBytes());
            // Base64.DEFAULT wraps long output and ends with a newline, so the returned string
            // carries a trailing line break; e.g. one 8-byte block encodes to 12 characters plus
            // that newline.
            byte[] bytes = Base64.encode(encryptedData, Base64.DEFAULT);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
