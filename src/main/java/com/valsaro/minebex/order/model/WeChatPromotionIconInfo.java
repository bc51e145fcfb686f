package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Icon and title pair for the WeChat promotion popup. It is filled from JSON by Gson and sent
 * inside WeChatPromotionPopupModel's Parcel as a typed list element.
 */
public class WeChatPromotionIconInfo implements Parcelable {
    @SerializedName("icon")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;

    /**
     * Reads icon then title, matching writeToParcel; both may be null since writeString and
     * readString carry nulls.
     */
    protected WeChatPromotionIconInfo(Parcel in) {
        mIcon = in.readString();
        mTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIcon);
        dest.writeString(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by WeChatPromotionPopupModel to rebuild its mIconList.
     */
    public static final Creator<WeChatPromotionIconInfo> CREATOR = new
            Creator<WeChatPromotionIconInfo>() {
                @Override
                public WeChatPromotionIconInfo createFromParcel(Parcel in) {
                    return new WeChatPromotionIconInfo(in);
                }

                @Override
                public WeChatPromotionIconInfo[] newArray(int size) {
                    return new WeChatPromotionIconInfo[size];
                }
            };
}
