/*
 * Requests one page of beidian.user.vip.list, parsed into VipListInfo. setPage puts the page
 * number in the URL query.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.store.home.model.VipListInfo;

public class MyVipListRequest extends BaseApiRequest<VipListInfo> {

    public MyVipListRequest() {
        setApiMethod("beidian.user.vip.list");
    }
    public MyVipListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

}
