/*
 * Builds the request for the "beidian.recom.onshelf.most" API method for one item id and reads the
 * JSON reply into the nested OnShelfData model.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOnShelfRequest extends BaseApiRequest<GetOnShelfRequest.OnShelfData> {
    private static final String API_METHOD = "beidian.recom.onshelf.most";

    public GetOnShelfRequest() {
        setApiMethod(API_METHOD);
        setApiType(0);
    }

    public GetOnShelfRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public static class OnShelfData extends MineBexBaseModel {
        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;

        @Expose
        public boolean success;
    }
}
