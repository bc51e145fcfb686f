/*
 * Builds a GET request for "beidian.material.record.add", typed to MaterialRecordAddResult. A
 * numeric share id and a text type are both sent as URL parameters through chaining setters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.MaterialRecordAddResult;

public class MaterialRecordAddRequest extends BaseApiRequest<MaterialRecordAddResult> {
    public MaterialRecordAddRequest() {
        setApiMethod("beidian.material.record.add");
        setRequestType(NetRequest.RequestType.GET);
    }

    public MaterialRecordAddRequest setShareId(int shareId) {
        mUrlParams.put("share_id",shareId);
        return this;
    }

    public MaterialRecordAddRequest setType(String type) {
        mUrlParams.put("type",type);
        return this;
    }
}
