/*
 * Builds a paged call to community.live.item.list typed as LivePdtListInfo, using the base default
 * request type; chained setters put live_id, page and page_size into mUrlParams.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.beidian.bdlive.model.LivePdtListInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 直播商品列表
 */
public class GetLivePdtListRequest extends BdBaseRequest<LivePdtListInfo> {

    public GetLivePdtListRequest() {
        setApiMethod("community.live.item.list");
    }

    public GetLivePdtListRequest setLiveId(String liveId) {
        mUrlParams.put("live_id", liveId);
        return this;
    }

    public GetLivePdtListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetLivePdtListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
