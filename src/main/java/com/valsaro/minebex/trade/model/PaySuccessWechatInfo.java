package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The teacher's WeChat shown after payment: title, button text, WeChat name and QR code image.
 */
public class PaySuccessWechatInfo implements Parcelable {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("btn_title")
    public String mBtnTitle;

    @SerializedName("wechat_name")
    public String mWechatName;

    @SerializedName("qr_code_url")
    public String mQrCodeUrl;

    public PaySuccessWechatInfo() {
    }

    protected PaySuccessWechatInfo(Parcel in) {
        mTitle = in.readString();
        mBtnTitle = in.readString();
        mWechatName = in.readString();
        mQrCodeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mBtnTitle);
        dest.writeString(mWechatName);
        dest.writeString(mQrCodeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaySuccessWechatInfo> CREATOR = new Creator<PaySuccessWechatInfo>() {
        @Override
        public PaySuccessWechatInfo createFromParcel(Parcel in) {
            return new PaySuccessWechatInfo(in);
        }

        @Override
        public PaySuccessWechatInfo[] newArray(int size) {
            return new PaySuccessWechatInfo[size];
        }
    };
}
