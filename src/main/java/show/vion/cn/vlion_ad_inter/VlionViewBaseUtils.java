/*
 * Declares the calls for requesting five ad formats. Each request returns nothing and reports
 * through its own listener type. The splash and banner calls also take the ViewGroup to show the
 * ad in, and three parameterless lifecycle hooks follow.
 */
package show.vion.cn.vlion_ad_inter;

import android.view.ViewGroup;
import android.widget.TextView;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public interface VlionViewBaseUtils {

    /**
     * 自渲染
     */
    void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener);

    /**
     * 开屏
     */
    void getSplash(ViewGroup container, TextView skip, Class<?> cls, boolean canJump, SplashViewListener splashViewListener);

    /**
     * 插屏
     */
    void getSpot(SpotViewListener splashViewListener);


    /**
     * banner
     */
    void getBannerView(ViewGroup container, BannerViewListener splashViewListener);


    /**
     * draw
     */
    void getDraw(DrawViewListener drawViewListener);

    /**
     * Takes no arguments, so an implementation can act only on whatever state its earlier get
     * calls kept.
     */
    void  onPause();

    void onResume();

    void onDestroy();
}
