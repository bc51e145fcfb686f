/*
 * Single-string record that crosses a Parcel as one string; it is the element type of
 * PaySuccessNoticeInfo.mIconInfoList.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaySuccessNoticeIconInfo implements Parcelable {

    /**
     * The field is named mTitle, but Gson fills it from the JSON key desc, so a title key in the
     * icon data is ignored.
     */
    @SerializedName("desc")
    public String mTitle;

    protected PaySuccessNoticeIconInfo(Parcel in) {
        mTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaySuccessNoticeIconInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PaySuccessNoticeIconInfo createFromParcel(Parcel source) {
            return new PaySuccessNoticeIconInfo(source);
        }

        @Override
        public PaySuccessNoticeIconInfo[] newArray(int size) {
            return new PaySuccessNoticeIconInfo[size];
        }
    };
}
