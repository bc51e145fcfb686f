package com.valsaro.minebex.order.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The answer of a "buy again" request: where to go next. For the pay page the bean carries the
 * cart ids, counts and pay options; any other target is opened by the router.
 */
public class RepurchaseModel extends CommonData {

    @SerializedName("jump_url")
    public Bean jump_url;

    public static class Bean {
        @SerializedName("target")
        public String target;

        @SerializedName("cart_ids")
        public String cart_ids;

        @SerializedName("nums")
        public String nums;

        @SerializedName("pay_direct")
        public boolean pay_direct;

        @SerializedName("use_club_card")
        public boolean use_club_card;

        @SerializedName("pay_direct_type")
        public int pay_direct_type;

        @SerializedName("group_code")
        public String group_code;
    }
}
