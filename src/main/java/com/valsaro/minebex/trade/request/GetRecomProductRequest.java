/*
 * Calls minebex.recom.list.get for the trade recommendation scene and defines the reply model it
 * is read into. The constructor sets API type 0 and the scene id, plus xid for a non-zero uid: the
 * Base64 of the decimal text of the uid. setTid adds the trade id. The SerializedName keys map the
 * reply fields tip, recom_title and recom_items onto RecomItems.
 */
package com.valsaro.minebex.trade.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Utils;

import java.util.List;

public class GetRecomProductRequest extends BaseApiRequest<GetRecomProductRequest.RecomItems> {

    public GetRecomProductRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_trade_item_recom");

        int beiedUid = AccountManager.getUser().mUId;
        if (beiedUid != 0) {
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(beiedUid).getBytes()));
        }
    }

    public GetRecomProductRequest setTid(int tid) {
        mUrlParams.put("tid", tid);
        return this;
    }

    //返回值里的实体类
    public class RecomItems extends MineBexBaseModel {

        //提示语
        @SerializedName("tip")
        public String mPayTip;
        @SerializedName("recom_title")
        public String mRecomTitle;
        @SerializedName("recom_items")
        public List<MartShowItem> paySuccess;
        public int count;
    }

}
