package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Extra facts a trade carries (sent as additional_info_for_trade): the phone number a top-up
 * charges.
 */
public class AdditionalInfo implements Parcelable {

    @SerializedName("phone_charged")
    public String phone_charged;

    public AdditionalInfo() {
    }

    protected AdditionalInfo(Parcel in) {
        phone_charged = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone_charged);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };
}
