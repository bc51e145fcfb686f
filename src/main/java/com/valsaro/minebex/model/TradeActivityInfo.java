package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * An activity the user joined by paying, and where to read about it.
 */
public class TradeActivityInfo extends MineBexBaseModel implements Parcelable {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("jump_url")
    public String mJumpUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<TradeActivityInfo> CREATOR = new Creator<TradeActivityInfo>() {
        @Override
        public TradeActivityInfo createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), TradeActivityInfo.class);
        }

        @Override
        public TradeActivityInfo[] newArray(int size) {
            return new TradeActivityInfo[size];
        }
    };
}
