package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the user.
 */
public class Coupon extends MineBexBaseModel implements Parcelable {

    @SerializedName("status")
    public int status;

    @SerializedName("serial_number")
    public String serial_number;

    @SerializedName("tip")
    public String tip;

    @SerializedName("use_type")
    public String useType;

    @SerializedName("event_id")
    public int eventId;

    @SerializedName("c2c_target_url")
    public String mC2cTargetUrl;

    @SerializedName("denominations")
    public int denominations;

    @SerializedName("condition")
    public int condition;

    @SerializedName("start_time")
    public long start_time;

    @SerializedName("end_time")
    public long end_time;

    @SerializedName("app_category")
    public String app_category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), Coupon.class);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
