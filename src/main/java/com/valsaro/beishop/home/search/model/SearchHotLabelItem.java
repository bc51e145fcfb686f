/*
 * A hot-search label, built on Ads, that adds a colour, a link, a tip type and fields filled in at
 * click time. isBigDataTipType compares the tip type with a constant. equals and hashCode define
 * identity by the ad data plus display fields, so lists can compare and deduplicate labels.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

/**
 * 搜索热词
 */

public class SearchHotLabelItem extends Ads {

    public static final String BIGDATA_TIPTYPE = "0";//大数据标

    @Expose
    @SerializedName("color")
    public String mColorType;

    @SerializedName("link")
    public String mLink;

    @Expose
    @SerializedName("tip_type")
    public String mTipType;

    /**
     * 搜索渠道，点击时填入，随搜索带给结果页
     */
    public String mainTitle;

    /**
     * 来源页面，点击时填入，随搜索带给结果页
     */
    public String mainBg;

    /**
     * The item's position in the hot-label list, set when the list arrives.
     */
    @SerializedName("status")
    public int mStatus;

    /**
     * The constant is the receiver, so a null mTipType simply yields false.
     */
    public boolean isBigDataTipType() {
        return BIGDATA_TIPTYPE.equals(mTipType);
    }

    /**
     * Equality requires the superclass check plus equal title, colour, link and tip type.
     * mainTitle, mainBg and mStatus are ignored, so two labels differing only in those fields are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchHotLabelItem)) return false;

        SearchHotLabelItem that = (SearchHotLabelItem) o;

        if (!super.equals(o)) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (mColorType != null ? !mColorType.equals(that.mColorType) : that.mColorType != null)
            return false;
        if (mLink != null ? !mLink.equals(that.mLink) : that.mLink != null) return false;
        return mTipType != null ? mTipType.equals(that.mTipType) : that.mTipType == null;

    }

    /**
     * Only colour, link and tip type feed the hash; objects that are equal share these fields, so
     * their hashes also match. With all three null, the result is 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (mColorType != null ? mColorType.hashCode() : 0);
        result = 31 * result + (mLink != null ? mLink.hashCode() : 0);
        result = 31 * result + (mTipType != null ? mTipType.hashCode() : 0);
        return result;
    }
}
