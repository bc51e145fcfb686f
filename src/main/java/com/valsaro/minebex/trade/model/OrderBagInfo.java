/*
 * Gson-mapped order bag details that can also cross a Parcel. The share block is kept as a raw
 * JsonObject and is only turned into a SharePlatform when getShareInfo is called. The Parcel
 * format is five strings in declaration order followed by the share block as JSON text, and the
 * constructor reads them back in that exact order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

public class OrderBagInfo implements Parcelable {

    @SerializedName("pay_tip")
    public String mPayTip;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("share_tip")
    public String mShareTip;

    @SerializedName("coin_button_text")
    public String mCoinButtonText;

    @SerializedName("coin_target")
    public String mCoinTarget;

    @SerializedName("share_info")
    public JsonObject mShareInfo;

    /**
     * Parses a fresh SharePlatform on each call. Returns null when the block is absent or its text
     * fails to parse; in the second case the exception is only printed.
     */
    public SharePlatform getShareInfo(){
        SharePlatform sharePlatform = null;
        if (mShareInfo == null) {
            return null;
        }
        try{
            sharePlatform = new Gson().fromJson(mShareInfo.toString(),SharePlatform.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return sharePlatform;
    }

    protected OrderBagInfo(Parcel in) {
        mPayTip = in.readString();
        mIcon = in.readString();
        mShareTip = in.readString();
        mCoinButtonText = in.readString();
        mCoinTarget = in.readString();
        // A missing share block was written as "{}", so after a round trip mShareInfo is an empty
        // object rather than null, and getShareInfo then returns a parsed object instead of null.
        try{
            mShareInfo = new Gson().fromJson(in.readString(),JsonObject.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPayTip);
        dest.writeString(mIcon);
        dest.writeString(mShareTip);
        dest.writeString(mCoinButtonText);
        dest.writeString(mCoinTarget);
        dest.writeString(mShareInfo != null ? mShareInfo.toString() : "{}");
    }

    public static final Parcelable.Creator<OrderBagInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public OrderBagInfo createFromParcel(Parcel source) {
            return new OrderBagInfo(source);
        }

        @Override
        public OrderBagInfo[] newArray(int size) {
            return new OrderBagInfo[size];
        }
    };
}
