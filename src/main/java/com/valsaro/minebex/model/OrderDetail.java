package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The detail of an order: its products, kind and seller.
 */
public class OrderDetail extends MineBexBaseModel {

    @SerializedName("products")
    public List<Product> mProducts;

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("op_text")
    public String mOpText;

    @SerializedName("seller_profile")
    public SellerProfile mSellerProfile;

    @SerializedName("show_packing_rate")
    public boolean mShowPackingRate;

    public static class SellerProfile extends MineBexBaseModel {
        @SerializedName("uid")
        public int mUid;

        @SerializedName("avatar")
        public String mAvatar;

        @SerializedName("nick")
        public String mNick;
    }
}
