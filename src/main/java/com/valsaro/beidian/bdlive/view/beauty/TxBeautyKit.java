/*
 * Forwards beauty and filter settings to the beauty manager of a live pusher, as the IBeautyKit
 * implementation. Every setter does nothing when the pusher passed in is null.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePusher;

/**
 * 腾讯云美颜
 */
public class TxBeautyKit implements IBeautyKit {
    private TXLivePusher pusher;

    public TxBeautyKit(TXLivePusher pusher){
        this.pusher = pusher;
    }
    @Override
    public void setFilterBitmap(Bitmap bitmap, int index) {
        if (pusher != null){
            pusher.getBeautyManager().setFilter(bitmap);
        }
    }

    @Override
    public void setFilterStrength(float strength) {
        if (pusher != null){
            // Scales the caller's value down by ten as a float, e.g. 7 becomes 0.7.
            pusher.getBeautyManager().setFilterStrength(strength / 10);
        }
    }

    @Override
    public void setBeautyStyle(int style) {
        if (pusher != null){
            // Style, level, whiteness and ruddiness values are passed through unchanged.
            pusher.getBeautyManager().setBeautyStyle(style);
        }
    }

    @Override
    public void setBeautyLevel(int level) {
        if (pusher != null){
            pusher.getBeautyManager().setBeautyLevel(level);
        }
    }

    @Override
    public void setWhiteLevel(int level) {
        if (pusher != null){
            pusher.getBeautyManager().setWhitenessLevel(level);
        }
    }

    @Override
    public void setRuddyLevel(int level) {
        if (pusher != null){
            pusher.getBeautyManager().setRuddyLevel(level);
        }
    }


}
