/*
 * Builds the API request URL for fetching ads. Callers pick one or more slot ids with setAdType or
 * addAdType, then getRestUrl joins them and adds a user tag and client info. Both setters return
 * this so the calls can be chained.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdController;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class GetNewAdsRequest extends BaseApiRequest<NewAdsModel> {

    private List<Integer> adIds = new ArrayList<Integer>();

    public GetNewAdsRequest() {
        super();
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        StringBuilder sb = new StringBuilder();
        if (!adIds.isEmpty()) {
            int length = adIds.size();
            for (int i = 0; i < length; ++i) {
                // Each id gets a leading underscore, so TRADE_BANNERS plus ORDER_SHIPPING_BANNERS
                // yields "_8_10"; with no ids the ad_id parameter is empty.
                sb.append("_").append(adIds.get(i));
            }
        }

        // A logged-in user gets the tag from AdController. A device whose history_login preference
        // is 0 (also the default) gets MAX_VALUE - 1. A logged-out returning user keeps MAX_VALUE.
        int utag = Integer.MAX_VALUE;
        int isHistoryLogin = PreferenceUtils.get(AppGlobals.getApplication(), "history_login", 0);
        if (AccountManager.isLogin()) {
            utag = AdController.getInstance().getUserTag();
        } else if (isHistoryLogin == 0) {// 第一次启动，未登录
            utag = Integer.MAX_VALUE - 1;
        }
        return String.format("%s/ads/app.html?ad_id=%s&user_tag=%d&client_info=%s", "http://dsapi.shop.example",
                sb.toString(), utag, DeviceUtils.getClientInfo());
    }

    /**
     * 设置这次要获取的广告ID
     * 
     * @param adType
     */
    public GetNewAdsRequest setAdType(AdsNewManager.AdsType adType) {
        adIds.clear();
        adIds.add(adType.getId());
        return this;
    }

    /**
     * 添加这次要获取的广告ID
     * 
     * @param adType
     */
    public GetNewAdsRequest addAdType(AdsNewManager.AdsType adType) {
        adIds.add(adType.getId());
        return this;
    }

}
