package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response of the flash-sale refresh request.
 */
public class SecondKillListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public Data data;

    public static class Data extends MineBexBaseModel {
        @SerializedName("flash_sale_info")
        public HomePdtSecondKillInfo mSecondKillInfo;
    }
}
