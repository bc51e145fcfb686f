/*
 * Gson-mapped button record (title, scene type, type, target, color) that can cross a Parcel. The
 * fields are written in that order, and the constructor reads them back in the same order. The
 * record is used on its own as PayResult.mNoticeBtnInfo and as list elements in
 * PaySuccessNoticeInfo.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaySuccessBtnInfo implements Parcelable {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("scene_type")
    public int mSceneType;

    @SerializedName("type")
    public String mType;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("color")
    public String mColor;

    protected PaySuccessBtnInfo(Parcel in) {
        mTitle = in.readString();
        // This is the only int in the record; swapping its read with a neighbouring string read
        // would shift every later field.
        mSceneType = in.readInt();
        mType = in.readString();
        mTarget = in.readString();
        mColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeInt(mSceneType);
        dest.writeString(mType);
        dest.writeString(mTarget);
        dest.writeString(mColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaySuccessBtnInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PaySuccessBtnInfo createFromParcel(Parcel source) {
            return new PaySuccessBtnInfo(source);
        }

        @Override
        public PaySuccessBtnInfo[] newArray(int size) {
            return new PaySuccessBtnInfo[size];
        }
    };
}
