package com.valsaro.minebex.utils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The answer of GetNewAdsRequest: the ads of each slot asked for (see AdsNewManager.AdsType), a
 * slot that was not asked for or has no ad stays null.
 */
public class NewAdsModel extends MineBexBaseModel {

    @SerializedName("trade_banners")
    public List<Ads> tradeBanners;

    @SerializedName("shipping_top_banners")
    public List<Ads> shippingTopBanners;

    @SerializedName("order_shipping_banners")
    public List<Ads> orderShippingBanners;

    @SerializedName("order_unrate_banners")
    public List<Ads> orderUnrateBanners;
}
