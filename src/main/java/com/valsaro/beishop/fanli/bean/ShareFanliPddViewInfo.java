/*
 * Wraps a response whose data object carries share-board details under the JSON key share_board,
 * which Gson maps onto shareBoard through @SerializedName.
 */
package com.valsaro.beishop.fanli.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;

public class ShareFanliPddViewInfo extends MineBexBaseModel {
    public ShareBoardData data;

    /**
     * Unlike the other models here, this nested type does not extend MineBexBaseModel.
     */
    public static class ShareBoardData {

        /**
         * 分享信息Model
         */
        @SerializedName("share_board")
        public ShareNewInfo shareBoard;
    }

}
