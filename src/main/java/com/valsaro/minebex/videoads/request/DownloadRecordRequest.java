/*
 * Builds a POST call to the "rebate.layout.record" API method that reports a landing-page scene
 * and a return-flow scene for ads. Each setter adds a body parameter and returns this, so the
 * calls can be chained.
 */
package com.valsaro.minebex.videoads.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 *  视频/下载广告记录上报
 */
public class DownloadRecordRequest extends BaseApiRequest<CommonData> {

    public DownloadRecordRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("rebate.layout.record");
    }

    /**
     * 落地页场景值
     */
    public DownloadRecordRequest setLayoutScene(String layoutScene) {
        // Goes into the request body (entity params), not the URL.
        mEntityParams.put("layoutScene", layoutScene);
        return this;
    }

    /**
     * 回流场景值
     */
    public DownloadRecordRequest setBackflowScene(String backflowScene) {
        mEntityParams.put("backflowScene", backflowScene);
        return this;
    }

    @Override
    protected String getHost() {
        // Replaces the base request's host with a fixed gateway address.
        return "https://api.shop.example/gateway/route";
    }
}
