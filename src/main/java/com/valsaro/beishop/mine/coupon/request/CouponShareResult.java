/*
 * Share API response: CommonData plus a ShareInfo parsed from share_info.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.share.ShareInfo;

public class CouponShareResult extends CommonData {

    @SerializedName("share_info")
    public ShareInfo shareInfo;

}
