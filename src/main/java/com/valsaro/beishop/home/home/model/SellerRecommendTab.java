/*
 * Holds a page config made of a target, a url and two hide flags kept as strings, with equals and
 * hashCode computed over all four fields.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SellerRecommendTab extends MineBexBaseModel {
    private static final int HASH_MULTIPLIER = 31;

    @SerializedName("target")
    public String target;

    @SerializedName("url")
    public String url;

    /**
     * 配置导航栏是否隐藏
     */
    @SerializedName("navigationBarHidden")
    public String hideNavBar;

    /**
     * 配置状态栏是否隐藏
     */
    @SerializedName("statusBarHidden")
    public String hideStatusView;

    /**
     * Each field goes through the null-safe TextUtils.equals, so two nulls match. The flags
     * compare as text, so two different spellings of the same flag do not match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof SellerRecommendTab)) {
            return false;
        }

        SellerRecommendTab tab = (SellerRecommendTab) o;

        if (!TextUtils.equals(target, tab.target)) {
            return false;
        }

        if (!TextUtils.equals(url, tab.url)) {
            return false;
        }

        if (!TextUtils.equals(hideNavBar, tab.hideNavBar)) {
            return false;
        }

        return TextUtils.equals(hideStatusView, tab.hideStatusView);
    }

    @Override
    public int hashCode() {
        // Starts at 31 plus the target hash, unlike MartTab, which starts from the name hash
        // alone. With all four fields null, the steps give 31, 961, 29791, then 923521.
        int result = HASH_MULTIPLIER + (target != null ? target.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (url != null ? url.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (hideNavBar != null ? hideNavBar.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (hideStatusView != null ? hideStatusView.hashCode() : 0);
        return result;
    }
}
