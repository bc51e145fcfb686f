package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted on the EventBus when the ads of a position (type) have loaded. ads, adList, mAds and data
 * are the one list, under the names the screens read it by.
 */
public class AdEvent {

    /** The ad position id; adId, adType, adPosition, position and spotId are the same id. */
    public final int type;
    public final int adId;
    public final int adType;
    public final int adPosition;
    public final int position;
    public final int spotId;
    public final List<Ads> ads;
    public final List<Ads> adList;
    public final List<Ads> mAds;
    public final List<Ads> data;
    /** What the poster attached (the raw answer, a request tag), or null. */
    public final Object extra;

    public AdEvent(int type, List<Ads> ads, Object extra) {
        this.type = type;
        this.adId = type;
        this.adType = type;
        this.adPosition = type;
        this.position = type;
        this.spotId = type;
        this.ads = ads;
        this.adList = ads;
        this.mAds = ads;
        this.data = ads;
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
}
