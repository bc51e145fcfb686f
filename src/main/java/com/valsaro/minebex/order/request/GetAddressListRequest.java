package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.AddressList;

/**
 * 获取收货地址列表（修改订单地址时选择用）
 */
public class GetAddressListRequest extends BaseApiRequest<AddressList> {

    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
    }

    public GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetAddressListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
