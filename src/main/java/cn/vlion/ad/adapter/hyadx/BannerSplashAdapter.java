/*
 * Adapts the HyAdX SDK's banner and splash ads to the host's listener callbacks and tracking
 * reports. The constructor reads the app and slot ids from the bid data and initializes the SDK.
 * getBannerView or getSplash then records touches on the container, reports the request, and
 * builds and loads the SDK ad. On fill, the SDK's view replaces the container's children and is
 * shown; show, click and failure events report tracking URLs and forward to the listener. For
 * splash, onPause and onResume gate closing through canJump, shown and timedOut, so the splash is
 * not closed while the activity is paused.
 */
package cn.vlion.ad.adapter.hyadx;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vlion.ad.adapter.base.BaseBannerSplashAdapter;
import cn.vlion.ad.adapter.base.TrackingReporter;
import cn.vlion.ad.moudle.natives.TouchRecorder;
import cn.vlion.ad.moudle.splash.SplashManager;
import cn.vlion.ad.utils.LogUtils;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * HyAdX banner和开屏适配器
 */
public class BannerSplashAdapter extends BaseBannerSplashAdapter {

    private String tag = BannerSplashAdapter.class.getName();
    private HyAdXOpenBannerAd bannerAd;
    private HyAdXOpenSplashAd splashAd;
    /**
     * Shared by the banner and splash containers' touch listeners, and passed to the click
     * tracking reports of both ad types.
     */
    private TouchRecorder touchRecorder = new TouchRecorder();

    /**
     * A null activity or data bean leaves appId and slotId unset here, and SDK init is skipped
     * without an activity. Every callback id is prefix plus slotId, so slot 1001 gives H_1001.
     */
    public BannerSplashAdapter(Activity activity, MulAdData.DataBean dataBean) {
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

    /**
     * banner广告
     * 负责加载、展示视图的回调和上报。
     *
     * @param container      容器
     * @param bannerListener 事件监听器
     */
    @Override
    public void getBannerView(ViewGroup container, BannerViewListener bannerListener) {
        // Returns false, so the touch is only observed, not consumed, and still reaches the ad
        // view underneath.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.record(event);
                }
                return false;
            }
        });

            // Falls back to a 4:1 design ratio when either design size is zero or negative, which
            // also keeps the division below from dividing by zero.
            if (designWidth <= 0 || designHeight <= 0) {
                designWidth = 600;
                designHeight = 150;
            }
        LogUtils.log(tag, "hyAdXOpenBannerAd getBannerView: ");
        // Height keeps the design ratio at the container's current width, in integer math: width
        // 1080 with 600x150 gives 1080*150/600 = 270. The container should already be laid out,
        // since an unmeasured view reports width 0, which gives a 0x0 ad.
        bannerAd = new HyAdXOpenBannerAd(activity, slotId, container.getWidth(), container.getWidth() * designHeight / designWidth, new HyAdXOpenBannerListener() {
            @Override
            public void onAdFill(int i, String s, View view) {
                LogUtils.log(tag, "hyAdXOpenBannerAd onAdFill: " + s);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (bannerListener != null) bannerListener.onRequestSuccess(prefix + slotId, -1, -1);
                // Clears earlier content so only the newly filled ad view sits in the container
                // before show().
                container.removeAllViews();
                container.addView(view);
                bannerAd.show();
            }

            @Override
            public void onAdShow(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenBannerAd onAdShow: " + s);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (bannerListener != null) bannerListener.onShowSuccess(prefix + slotId);
            }

            @Override
            public void onAdClick(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenBannerAd onAdClick: " + s);
                if (dataBean != null) {
                    TrackingReporter.report(touchRecorder, dataBean.getClk_tracking());
                }
                if (bannerListener != null) bannerListener.onBannerClicked(prefix + slotId);
            }

            @Override
            public void onAdFailed(int code, String s) {
                LogUtils.log(tag, "hyAdXOpenBannerAd onAdFailed: " + s);
                // Only the last request in the chain reports the failure to the listener;
                // getBannerAdData is called on the callback in either case.
                if (adCallback.isLastRequest()) {
                    if (bannerListener != null)
                        bannerListener.onRequestFailed(prefix + slotId, code, s);
                }
                adCallback.getBannerAdData();
            }

            @Override
            public void onAdClose(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenBannerAd onAdClose: " + s);
                if (bannerListener != null)
                    bannerListener.onBannerClose(prefix + slotId);
            }
        });
        // 广告请求上报
        if (dataBean != null) {
            // Request tracking fires just before load, so it is counted even when the load fails.
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        bannerAd.load();
    }

    @Override
    public void getSplash(final ViewGroup container, final TextView skipView,
                          final Class<?> target, final boolean isSupportDeeplink, SplashViewListener splashListener) {

        // Same pass-through touch recording as the banner, feeding the splash click report.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.record(event);
                }
                return false;
            }
        });
        // 广告请求上报
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // The splash takes the container's full current width and height, so the container needs
        // to be measured before this call.
        splashAd = new HyAdXOpenSplashAd(activity, slotId,
                container.getWidth(), container.getHeight(), new HyAdXOpenSplashListener() {
            @Override
            public void onAdFill(int i, String s, View view) {
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdFill: " + s);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (splashListener != null)
                    splashListener.onRequestSuccess(prefix + slotId, 0, 0);
                container.removeAllViews();
                container.addView(view);
                splashAd.show();
            }

            @Override
            public void onAdShow(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdShow: " + s);
                TrackingReporter.report(null, dataBean.getImp_tracking());
                // Together with timedOut, this lets onResume close a splash whose countdown ended
                // while the activity was paused.
                shown = true;
                if (splashListener != null) splashListener.onShowSuccess(prefix + slotId);
            }

            @Override
            public void onAdClick(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdClick: " + s);
                if (dataBean != null) {
                    TrackingReporter.report(touchRecorder, dataBean.getClk_tracking());
                }
                if (splashListener != null) splashListener.onSplashClicked(prefix + slotId);
            }

            @Override
            public void onAdSkip(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdSkip: " + s);
                // Skip closes only while canJump is true, that is, not between onPause and
                // onResume; closeSplash runs only when a listener exists.
                if (canJump) {
                    if (splashListener != null) {
                        splashListener.onSplashClosed(prefix + slotId);
                        closeSplash();
                    }
                }
            }

            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdFailed: " + s);
                // On the last request the splash is closed and the failure is reported; the
                // manager is asked for the next splash data afterwards in every case.
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    if (splashListener != null)
                        splashListener.onRequestFailed(prefix + slotId, i, s);
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdTimeOver(int i, String s) {
                // Set before the canJump check, so a time-over during a pause is remembered and
                // handled in onResume.
                timedOut = true;
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdTimeOver:canJump " + canJump);
                if (canJump) {
                    if (splashListener != null) {
                        splashListener.onSplashClosed(prefix + slotId);
                        closeSplash();
                    }
                }
                LogUtils.log(tag, "hyAdXOpenSplashAd onAdTimeOver: " + s);
            }

        });
        splashAd.load();
    }


    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    @Override
    public void getSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void onResume() {
        LogUtils.log(tag, "hyAdXOpenSplashAd onResume:canJump " + canJump);
        // Acts only when returning from onPause, while canJump is still false. For example, the ad
        // shows, the activity pauses, and then time-over sets timedOut but does not close; on
        // resume both flags are true, so the splash closes here.
        if (!canJump) {
            canJump = true;
            if (shown && timedOut) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(prefix + slotId);
                }

                closeSplash();
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.log(tag, "hyAdXOpenSplashAd onPause:canJump " + canJump);
        // Stops skip and time-over from closing the splash while the activity is not in the
        // foreground.
        canJump = false;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the SDK ad references are dropped.
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }
    }

}
