/*
 * Fetches beidian.invite.item.list into StoreHomePdtList. The URL query always carries
 * request_from=app, and setPage and setPageSize add paging values to the same query.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.store.home.model.StoreHomePdtList;

/**
 * 首页严选列表
 */
public class StoreHomeYanXuanListRequest extends BaseApiRequest<StoreHomePdtList> {

    public StoreHomeYanXuanListRequest() {
        setApiMethod("beidian.invite.item.list");
        mUrlParams.put("request_from", "app");
    }

    public StoreHomeYanXuanListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public StoreHomeYanXuanListRequest  setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
