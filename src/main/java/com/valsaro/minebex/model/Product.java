package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A product of an order.
 */
public class Product extends MineBexBaseModel implements Parcelable {

    @SerializedName("order_id")
    public String mOrderId;

    @SerializedName("iid")
    public int mIId;

    @SerializedName("oiid")
    public int mOIId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("image")
    public String mImage;

    @SerializedName("sk_udes")
    public String mSkUDes;

    @SerializedName("sdescription")
    public String mSDescription;

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("num")
    public int mNum;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mPriceOri;

    @SerializedName("total_fee")
    public int mTotalFee;

    @SerializedName("sub_total")
    public int mSubTotal;

    @SerializedName("commission_fee")
    public int mCommissionFee;

    @SerializedName("activity_icons")
    public List<IconPromotion> mActivityIcons;

    @SerializedName("promotion_text")
    public String promotion_text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), Product.class);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
