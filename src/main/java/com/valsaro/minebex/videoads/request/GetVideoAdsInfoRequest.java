/*
 * Builds a GET call to "rebate.fish.video.get" that fetches a video ad configuration, parsed into
 * AdsModel. The app flavor and the scene id go into the URL query; VideoAdsHelper.requestVideoAds
 * sends it.
 */
package com.valsaro.minebex.videoads.request;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.videoads.model.AdsModel;

/**
 * 拉取广告视频配置接口
 *
 */
public class GetVideoAdsInfoRequest extends BaseApiRequest<AdsModel> {
    
    public GetVideoAdsInfoRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("rebate.fish.video.get");
        mUrlParams.put("appName", MinebexConfig.appFlavor);
    }

    public GetVideoAdsInfoRequest setSceneId(String sceneId) {
        // Added as a query parameter; returns this for chaining.
        mUrlParams.put("sceneId", sceneId);
        return this;
    }

    /**
     * 使用单独的网关
     */
    @Override
    protected String getHost() {
        return "https://api.shop.example/gateway/route";
    }
}
