/*
 * Gson model for an add-to-cart response. It extends AddCartResult with an optional dialog, the id
 * of the new cart entry and a wait hint. The dialog holds a message and a list of buttons, each
 * with text, a target and a share-product flag.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.AddCartResult;

import java.util.ArrayList;

public class BeiShopAddCartResult extends AddCartResult {
    @SerializedName("dialog_info")
    public DialogInfo mDialogInfo;

    //加入购物车后的购物车条目 id
    @SerializedName("cart_id")
    public int cart_id;

    /**
     * "WAIT:n" 时 n 秒后重试
     */
    @SerializedName("wait")
    public String mWait;

    /**
     * A client-side flag with no SerializedName that starts as true.
     */
    public boolean mNeedShow = true;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing result object;
     * ButtonInfo below is declared the same way.
     */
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
