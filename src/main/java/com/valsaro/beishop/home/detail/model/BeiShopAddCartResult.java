package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.AddCartResult;

import java.util.ArrayList;

public class BeiShopAddCartResult extends AddCartResult {
    /**
     * Null when the response has no dialog_info.
     */
    @SerializedName("dialog_info")
    public DialogInfo mDialogInfo;

    public boolean mNeedShow = true;

    public class DialogInfo {
        @SerializedName("message")
        public String message;

        @SerializedName("button_infos")
        public ArrayList<ButtonInfo> buttonInfos;
    }

    public class ButtonInfo {
        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;

        @SerializedName("share_product")
        public boolean shareProduct;
    }
}
