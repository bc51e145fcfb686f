/*
 * Shows a looping ad carousel for new products, with rounded corners. The factory inflates a fixed
 * layout, and the constructor sets up the indicator and corner clipping. setData sizes the
 * carousel from the first ad's aspect ratio, installs a listener that reports each shown ad, and
 * hands the list to the carousel.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import butterknife.BindView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上新广告位
 */
public class NewProductAdsLooperModule extends BaseModule<List<Ads>> {

    /**
     * Both sizes are converted to pixels once, when the class loads.
     */
    private static final int CORNER_RADIUS = DisplayUtils.dp2px(6.0F);
    private static final int INDICATOR_MARGIN = DisplayUtils.dp2px(4.0F);
    @BindView(R2.id.ads_loop_view)
    BdAdsHomeLoopView adsLoopView;

    @BindView(R2.id.view_gap)
    View viewGap;


    public NewProductAdsLooperModule(Context context, ViewGroup container, int layoutResId) {
        super(context, container, layoutResId);
        initLoopView();
    }

    private void initLoopView() {
        adsLoopView.setIndicatorGravity(Gravity.RIGHT);
        adsLoopView.setIndicatorMarginLeftRight(INDICATOR_MARGIN);
        // Outline clipping needs API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adsLoopView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is built from the view's current size, so the rounded corners
                    // follow any height set in setData.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CORNER_RADIUS);
                }
            });
            adsLoopView.setClipToOutline(true);
        }
    }

    public static NewProductAdsLooperModule create(Context context, ViewGroup container) {
        NewProductAdsLooperModule module = new NewProductAdsLooperModule(context, container, R.layout.layout_module_new_ads_looper);

        return module;
    }


    @Override
    public void setData(List<Ads> data) {
        // The base class hides the module for a null or empty list; the early return below skips
        // sizing only for null.
        super.setData(data);
        if (data == null) {
            return;
        }

        int height = 0;
        // Only the first ad's dimensions set the height; every ad in the list is shown at that
        // height.
        if (data.size() > 0) {
            Ads ads = data.get(0);
            height = DisplayUtils.getScaledHeight(ads.width, ads.height, DeviceUtils.getScreenWidth(context));
            adsLoopView.setVisibility(View.VISIBLE);
            viewGap.setVisibility(View.VISIBLE);
        }
        // Also reached for an empty list, so the carousel still gets a height; on a 1080 px wide
        // screen the fallback is 100*1080/375 = 288 px.
        if (height == 0) {
            //无法计算高度时按屏宽 100/375 的比例设置轮播图高度
            height = (int) ((100 * DeviceUtils.getScreenWidth(context) * 1.0) / 375.0);
        }
        // The existing layout params are changed in place rather than passed back through
        // setLayoutParams.
        adsLoopView.getLayoutParams().height = height;
        // Each setData call replaces the previous listener.
        adsLoopView.setBdLoopListener(new BdAdsHomeLoopView.BdLoopListener() {

            @Override
            public void onItemSelected(int position, Ads ads) {
                if (ads != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("e_name", ads.e_name);
                    map.put("title", ads.title);
                    map.put("rid", ads.rid);
                    map.put("sid", ads.sid);
                    map.put("position", position);
                    map.put("target", ads.target);
                    // Sent each time an item is selected, with the ad's tracking fields and its
                    // position in the carousel.
                    EventTracker.getInstance().reportEvent("ad_show", map);
                }
            }
        });
        adsLoopView.refreshData(data);
    }
}
