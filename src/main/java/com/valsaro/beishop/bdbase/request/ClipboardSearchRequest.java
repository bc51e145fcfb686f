/*
 * Builds a POST request to the code parse API. It puts the given keyword and a fixed
 * platformSource value in the body. The keyword is sent as passed, with no check.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.model.ClipboardSearchResultBean;

public class ClipboardSearchRequest extends BaseApiRequest<ClipboardSearchResultBean> {
    public ClipboardSearchRequest(String keyword) {

        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.fanli.tbcode.parse");
        mEntityParams.put("keyword", keyword);
        mEntityParams.put("platformSource", "taobao");
    }
}
