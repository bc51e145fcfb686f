/*
 * Wraps one JSON object as a list cell and converts its "properties" member into a typed model on
 * request. The constructor keeps the raw object, and getOrderPowerModel runs JsonUtils.fromJson3
 * on every call, so each call parses again. OrderPowerModel is the target for the properties
 * object, and FriendsInfo is the target for each entry of its "helpers" array.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderDetailCmsGroupCell extends ItemCell<Object> {
    /**
     * Kept so getOrderPowerModel can reach the raw properties object.
     */
    private JsonObject jsonObject;

    public OrderDetailCmsGroupCell(JsonObject jo) {
        super(jo);
        jsonObject = jo;
    }

    public OrderPowerModel getOrderPowerModel() {
        try {
            // Any exception during conversion is printed and null is returned, so callers must
            // handle a null model.
            return JsonUtils.fromJson3(jsonObject.getAsJsonObject("properties"), OrderPowerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The right_bottom_amt value is an int, while its _beibi and _color variants stay strings that
     * the view shows or parses as they are.
     */
    public static class OrderPowerModel extends MineBexBaseModel {
        @SerializedName("helpers")
        public List<FriendsInfo> mFriends;
        @SerializedName("right_bottom_amt")
        public int mRightBottomAmt;
        @SerializedName("right_bottom_amt_beibi")
        public String mRightBottomAmtBeibi;
        @SerializedName("right_bottom_amt_color")
        public String mRightBottomAmtColor;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("right_top_text")
        public String mRightTopText;
        @SerializedName("right_bottom_text")
        public String mRightBottomText;

        @SerializedName("title")
        public String mTitle;
    }

    public static class FriendsInfo extends MineBexBaseModel {
        public int amt;
        @SerializedName("amt_beibi")
        public String amtBeibi;
        public String avatar;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setPrice(int amt) {
            this.amt = amt;
        }
    }

}
