package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * An identity card the user registered for customs.
 */
public class CertificateInfo extends MineBexBaseModel implements Parcelable {

    @SerializedName("cid")
    public int mCid;

    @SerializedName("name")
    public String mName;

    @SerializedName("number")
    public String mNumber;

    @SerializedName("front_img")
    public String mFrontImg;

    @SerializedName("back_img")
    public String mBackImg;

    public String getNumber() {
        return mNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<CertificateInfo> CREATOR = new Creator<CertificateInfo>() {
        @Override
        public CertificateInfo createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), CertificateInfo.class);
        }

        @Override
        public CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };
}
