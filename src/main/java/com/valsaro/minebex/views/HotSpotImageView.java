/*
 * An image view for an ad whose taps go either to the whole ad or to rectangular hotspots inside
 * it. onTouchEvent feeds every event to a GestureDetector, whose single-tap callback calls
 * handleTap with the touch point. handleTap notifies the optional SpotClickListener and maps the
 * point into the ad's own coordinates. It then hands each matching hotspot to AdsHandlerChain, or
 * the ad itself when it has no hotspots or no width. setData must be called before the first tap,
 * because ad is dereferenced unconditionally.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

/**
 * 支持热点的图片view
 */
public class HotSpotImageView extends ImageView {

    private GestureDetector gestureDetector;
    private Ads ad;
    private SpotClickListener spotClickListener;

    public HotSpotImageView(Context context) {
        this(context, null);
    }

    public HotSpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSpotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new HotSpotGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the detector receiving the whole gesture, including
        // the up event that completes a single tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setData(Ads ad) {
        this.ad = ad;
    }

    public void setSpotClickListener(SpotClickListener spotClickListener) {
        this.spotClickListener = spotClickListener;
    }

    /**
     * 点击图片，找出热点区域
     */
    private void handleTap(int x, int y) {
        if(spotClickListener != null) {
            spotClickListener.onSpotClicked();
        }

        // Both coordinates are scaled by the same width ratio, multiplying before dividing to keep
        // integer precision. For example, with ad.width 750 on a 375 px view, tap (100, 50) maps
        // to (200, 100). Rects are left, top, right, bottom with strict bounds, and every hotspot
        // containing the point is handled, not just the first.
        if(ad.mHotspots != null && !ad.mHotspots.isEmpty() && ad.width > 0) {
            int x2 = x * ad.width / getWidth();
            int y2 = y * ad.width / getWidth();
            int size = ad.mHotspots.size();
            for(int i=0; i<size; i++) {
                Ads hotAd = ad.mHotspots.get(i);
                //外部统计参数赋值
                hotAd.sid = ad.sid;
                hotAd.rid = ad.rid;
                hotAd.e_name = ad.e_name;
                hotAd.mCategoryTitle = ad.mCategoryTitle;
                if(hotAd.mRect != null && hotAd.mRect.length >= 4) {
                    if(x2 > hotAd.mRect[0] && x2 < hotAd.mRect[2] && y2 > hotAd.mRect[1] && y2 < hotAd.mRect[3]) {
                        if(spotClickListener != null) {
                            spotClickListener.onHotspotClicked(hotAd);
                        }
                        AdsHandlerChain.handleAds(hotAd, getContext());

                    }
                }
            }
        } else {
            if(spotClickListener != null) {
                spotClickListener.onHotspotClicked(ad);
            }
            AdsHandlerChain.handleAds(ad, getContext());
        }
    }

    private class HotSpotGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            handleTap(x, y);
            return true;
        }
    }

    public interface SpotClickListener {
        void onSpotClicked();
        void onHotspotClicked(Ads ad);
    }

}
