/*
 * Turns single taps on an ad image into navigation. Taps inside one of the ad's hotspot rectangles
 * open that hotspot's target, and other taps open the ad's own target. onTouchEvent feeds every
 * event to a GestureDetector, whose single-tap callback passes the tap position to handleTap.
 * handleTap scales the position into the ad's coordinate space, tests each hotspot, and notifies
 * the optional listener before routing through RouterUtils. Hotspot testing runs only after
 * setData has supplied an ad with hotspots and a positive width.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.beishop.bdbase.RouterUtils;

/**
 * 可设置热区的图片
 */
public class BdHotSpotImageView extends AppCompatImageView {

    private GestureDetector gestureDetector;
    private static final int UNUSED_SPOT_INDEX_A = 3;
    private static final int UNUSED_SPOT_INDEX_B = 4;
    private SpotClickListener spotClickListener;
    private Ads ad;

    private class HotSpotGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int)e.getX();
            int y = (int)e.getY();
            handleTap(x, y);
            return true;
        }
    }

    public interface SpotClickListener {
        public void onSpotClick();

        public void onHotspotClick(Ads hotspotAd);
    }

    public BdHotSpotImageView(Context context) {
        this(context, null);
    }

    public BdHotSpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHotSpotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new HotSpotGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the whole gesture, even without
        // a click listener.
        return true;
    }

    public void setData(Ads ad) { this.ad = ad; }

    public void setSpotClickListener(SpotClickListener spotClickListener) {
        this.spotClickListener = spotClickListener;
    }

    /**
     * 点击事件的处理：点在了热区内部，进入热区所指页面，否则进入广告所指页面
     */
    private void handleTap(int x, int y) {
        // onSpotClick fires for every tap, before any hit testing.
        if (spotClickListener != null) spotClickListener.onSpotClick();
        if (ad != null && ad.mHotspots != null && !ad.mHotspots.isEmpty() && ad.width > 0) {
            // Converts view pixels to ad pixels using ad.width for both axes, so the image is
            // taken to scale uniformly. With ad.width 1080, a view width of 540 and a tap at (100,
            // 200), the test point is (200, 400).
            int tapx = x * ad.width / getWidth();
            int tapy = y * ad.width / getWidth();
            int count = ad.mHotspots.size();
            boolean hit = false;
            for (int i = 0; i < count; i++) {
                Ads hotspotAd = ad.mHotspots.get(i);
                // Each hotspot receives the parent ad's sid, rid and e_name before use,
                // overwriting its own values.
                hotspotAd.sid = ad.sid;
                hotspotAd.rid = ad.rid;
                hotspotAd.e_name = ad.e_name;
                // mRect holds left, top, right and bottom. The bounds are exclusive, so a tap
                // exactly on an edge misses.
                if (hotspotAd.mRect != null && hotspotAd.mRect.length >= 4
                        && tapx > hotspotAd.mRect[0] && tapx < hotspotAd.mRect[2]
                        && tapy > hotspotAd.mRect[1] && tapy < hotspotAd.mRect[3]) {
                        // There is no break, so every hotspot containing the tap is reported and
                        // opened; overlapping hotspots open several targets.
                        hit = true;
                        if (spotClickListener != null) {
                            spotClickListener.onHotspotClick(hotspotAd);
                        }
                        RouterUtils.openAdTarget(getContext(), hotspotAd);
                }
            }
            if (!hit) {
                if (spotClickListener != null) spotClickListener.onHotspotClick(ad);
                RouterUtils.openAdTarget(getContext(), ad);
            }
        } else {
            if (spotClickListener != null) spotClickListener.onHotspotClick(ad);
            RouterUtils.openAdTarget(getContext(), ad);
        }
    }
}
