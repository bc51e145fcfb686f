/*
 * Request for one page of the user's addresses, decoded into AddressList. Its setters return this,
 * so page, page_size and keyword can be chained. No request type is set here, so the base class
 * setting applies.
 */
package com.valsaro.beishop.mine.address.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.address.model.AddressList;

/**
 * 获取收货地址列表请求!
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

    /**
     * A null or empty keyword is skipped, so the filter is sent only when there is text to match.
     */
    public GetAddressListRequest setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mUrlParams.put("keyword", keyword);
        }
        return this;
    }
}
