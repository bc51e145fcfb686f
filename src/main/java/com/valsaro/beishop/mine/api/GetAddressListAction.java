/*
 * Fetches a page of the user's addresses and hands them to a Callback as a JSON string. Optional
 * Params set the page and page size on the request. The listener serializes only the address field
 * of the response, and every Callback call is guarded, so a null Callback is tolerated.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.mine.address.model.AddressList;
import com.valsaro.beishop.mine.address.request.GetAddressListRequest;

/**
 * 获取地址列表接口
 */
public class GetAddressListAction extends AbstractAction<GetAddressListAction.Params> {
    /**
     * Both values are copied onto the request only when a Params object is supplied; with null
     * params the request's paging settings are left untouched.
     */
    public static final class Params extends MineBexBaseModel {
        public int page;
        public int pageSize;
    }

    @Override
    public void action(Params params, final Callback callback) {
        GetAddressListRequest request = new GetAddressListRequest();
        if (params != null) {
            request.setPage(params.page).setPageSize(params.pageSize);
        }
        request.setRequestListener(new ApiRequestListener<AddressList>() {
            @Override
            public void onSuccess(AddressList addressList) {
                handleAddressList(addressList);
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            public void handleAddressList(AddressList addressList) {
                if (callback != null) {
                    // A null response yields an empty string rather than "null", so the caller
                    // always receives a String. Otherwise only mAddress is serialized, not the
                    // whole AddressList wrapper.
                    String value = addressList == null ? "" : GsonParser.toJson(addressList.mAddress);
                    callback.onSuccess(GetAddressListAction.this, value);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(GetAddressListAction.this, e);
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }
}
