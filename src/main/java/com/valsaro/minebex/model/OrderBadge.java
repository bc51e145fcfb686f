package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The counts of the user's orders in each state.
 */
public class OrderBadge extends MineBexBaseModel {

    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    @SerializedName("wait_for_ship")
    public int mWaitForShip;

    @SerializedName("wait_for_receive")
    public int mWaitForReceive;

    @SerializedName("wait_for_rate")
    public int mWaitForRate;
}
