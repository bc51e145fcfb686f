package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 支付成功页核对的收货信息：收件人、手机号与地址。
 */
public class OrderCheckInfo extends MineBexBaseModel {

    @SerializedName("user_name")
    public String mUserName;

    @SerializedName("phone_num")
    public String mPhoneNum;

    @SerializedName("address_info")
    public String mAddressInfo;
}
