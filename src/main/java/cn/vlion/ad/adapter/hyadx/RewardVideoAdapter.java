/*
 * Wraps the HyAdX rewarded video ad for the host's video callback interface. initVlionMulVideoView
 * resets three state flags, creates the SDK ad with a listener and loads it; isReady reports the
 * fill flag, and onShow plays the ad built by that call. The listener turns SDK events into
 * tracking reports and adCallback calls. Fill becomes a load notification, the first play start
 * becomes the impression, and the first play end becomes both finish and reward. The playStarted
 * and playFinished flags keep those to once per load.
 */
package cn.vlion.ad.adapter.hyadx;

import android.app.Activity;
import android.view.View;

import cn.vlion.ad.adapter.base.BaseAdAdapter;
import cn.vlion.ad.adapter.base.TrackingReporter;
import cn.vlion.ad.utils.LogUtils;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * HyAdX 激励视频适配器
 */
public class RewardVideoAdapter extends BaseAdAdapter {

    private String tag = RewardVideoAdapter.class.getName();

    private HyAdXOpenMotivateVideoAd rewardVideoAd;

    // 广告是否加载完成
    private boolean adLoaded = false;
    // 视频是否已经开始播放
    private boolean playStarted = false;
    // 视频是否已经结束播放
    private boolean playFinished = false;

    /**
     * Same setup as the banner adapter: ids come from the data bean, the prefix is H_, and the SDK
     * is initialized when an activity exists.
     */
    public RewardVideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
        prefix = "H_";
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), appId);
        }
    }

    @Override
    public void initVlionMulVideoView() {
        // 每次重新请求广告时，重置标志
        adLoaded = false;
        playStarted = false;
        playFinished = false;
        LogUtils.log(tag, "initVlionMulVideoView" + prefix + appId);
        // Each call builds a new SDK ad with its own listener, and the flags reset above apply to
        // it.
        rewardVideoAd = new HyAdXOpenMotivateVideoAd(activity, slotId, new HyAdXOpenListener() {
            @Override
            public void onAdFill(int i, String s, View view) {
                LogUtils.log(tag, "onAdFill: ");
                // isReady depends only on this fill event, not on onVideoDownloadSuccess.
                adLoaded = true; // 标记广告加载完成
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (adCallback != null) adCallback.onLoadVideo(prefix + slotId);
            }

            @Override
            public void onAdShow(int i, String s) {
                // No impression tracking here; it is sent at the first onVideoPlayStart instead.
                LogUtils.log(tag, "onAdShow: ");
            }

            @Override
            public void onAdClick(int i, String s) {
                LogUtils.log(tag, "onAdClick: ");
                //上报
                if (dataBean != null) {
                    // Click tracking passes no touch recorder, unlike the banner and splash
                    // clicks.
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                if (adCallback != null) adCallback.onVideoClicked(prefix + slotId);
            }

            @Override
            public void onAdClose(int i, String s) {
                LogUtils.log(tag, "onAdClose: ");
                if (adCallback != null) adCallback.onVideoClosed(prefix + slotId);
            }

            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.log(tag, "onAdFailed: " + i + " " + s);
                // Passes the SDK error code and message to the base class's reportFailure under
                // the prefixed slot id.
                reportFailure(prefix + slotId, i, s);
            }

            @Override
            public void onVideoDownloadSuccess(int i, String s) {
                LogUtils.log(tag, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoDownloadFailed(int i, String s) {
                LogUtils.log(tag, "onVideoDownloadFailed: ");
                // 视频缓存失败时也上报失败
                reportFailure(prefix + slotId);
            }

            @Override
            public void onVideoPlayStart(int i, String s) {
                if (playStarted) {
                    return; // 防止重复回调
                }
                LogUtils.log(tag, "onVideoPlayStart: ");
                // 曝光上报
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (adCallback != null) adCallback.onVideoPlayStart(prefix + slotId);
                playStarted = true;
            }

            @Override
            public void onVideoPlayEnd(int i, String s) {
                if (playFinished) {
                    return; // 防止重复回调
                }
                LogUtils.log(tag, "onVideoPlayEnd: ");
                if (adCallback != null) {
                    // The reward is granted on play end, right after the finish callback; no
                    // separate SDK reward event is used.
                    adCallback.onVideoFinish(prefix + slotId);
                }
                if (adCallback != null) {
                    adCallback.onRewardVerify(prefix + slotId);
                }
                playFinished = true;
            }
        });
        // Request tracking is sent after load() starts, the reverse of the banner's order.
        rewardVideoAd.load();
        // 广告请求上报
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
    }

    @Override
    public void onShow() {
        // Relies on initVlionMulVideoView having created rewardVideoAd.
        rewardVideoAd.show();
    }

    @Override
    public boolean isReady() {

        // Stays true from fill until the next initVlionMulVideoView; showing or closing the ad
        // does not clear it.
        return adLoaded;
    }

    @Override
    public void onDestroy() {
        // Only the reference is released; the flags keep their values.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
