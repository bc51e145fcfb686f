package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted on the EventBus when the ads of a position (type) have loaded. ads, adList and mAds are the
 * one list, under the names the screens read it by.
 */
public class AdEvent {

    /** The ad position id. */
    public final int type;
    public final List<Ads> ads;
    public final List<Ads> adList;
    public final List<Ads> mAds;
    /** What the poster attached (the raw answer, a request tag), or null. */
    public final Object extra;

    public AdEvent(int type, List<Ads> ads, Object extra) {
        this.type = type;
        this.ads = ads;
        this.adList = ads;
        this.mAds = ads;
        this.extra = extra;
    }

    /** The ads the ads library loaded for a position. */
    public AdEvent(AdsMarker marker) {
        this(marker.getId(), toAds(marker.getAds()), null);
    }

    private static List<Ads> toAds(List<Object> objects) {
        List<Ads> list = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof Ads) {
                list.add((Ads) object);
            }
        }
        return list;
    }

    public int getType() {
        return type;
    }
}
