package cn.vlion.ad.adapter.base;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.VlionViewBaseUtils;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * Base of the adapters that bring one network's banners and splash screens into the ad layer.
 */
public abstract class BaseBannerSplashAdapter implements VlionViewBaseUtils {

    protected Activity activity;
    protected MulAdData.DataBean dataBean;
    protected String appId;
    protected String slotId;
    /** Put before the slot id in the ids the listeners get, naming the network. */
    protected String prefix;
    /** The banner's design size; its ratio gives the requested height. */
    protected int designWidth;
    protected int designHeight;
    protected BannerAdCallback adCallback;
    protected SplashViewListener splashListener;
    /** False while the host is paused: a skip or timeout then waits for onResume. */
    protected boolean canJump = true;
    /** Whether the splash ad has been shown. */
    protected boolean shown;
    /** Whether the splash countdown ended. */
    protected boolean timedOut;

    /** Ends the splash: its state is reset so a later pause and resume close nothing. */
    protected void closeSplash() {
        shown = false;
        timedOut = false;
        canJump = true;
    }

    @Override
    public void onDestroy() {
        activity = null;
        splashListener = null;
        adCallback = null;
    }
}
