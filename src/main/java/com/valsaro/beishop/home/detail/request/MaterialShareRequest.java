/*
 * Builds a GET request for "beidian.rate.share.get", typed to ShareRequestModel. The constructor
 * sets the item id, biz id and biz type through the same chaining setters that callers can use
 * later to give new values. Recall type and tab are optional extras.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.ShareRequestModel;

public class MaterialShareRequest extends BaseApiRequest<ShareRequestModel> {

    public MaterialShareRequest(String iid, String bizId, String bizType) {
        setApiMethod("beidian.rate.share.get");
        setRequestType(NetRequest.RequestType.GET);
        setIid(iid);
        setBizId(bizId);
        setBizType(bizType);
    }

    public MaterialShareRequest setRecallType(String recallType) {
        mUrlParams.put("recall_type",recallType);
        return this;
    }

    public MaterialShareRequest setIid(String iid) {
        mUrlParams.put("iid",iid);
        return this;
    }

    public MaterialShareRequest setBizId(String bizId) {
        mUrlParams.put("biz_id",bizId);
        return this;
    }

    public MaterialShareRequest setBizType(String bizType) {
        mUrlParams.put("biz_type",bizType);
        return this;
    }

    public MaterialShareRequest setTab(int tab) {
        // Tab goes in as an int URL parameter here, while MaterialSavePhotoRequest sends its tab
        // as text inside its JSON content.
        mUrlParams.put("tab",tab);
        return this;
    }
}
