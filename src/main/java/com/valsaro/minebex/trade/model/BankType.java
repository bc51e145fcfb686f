package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A bank for Tenpay's card payment: its code (sent as bank_type; "0" means none chosen) and the
 * name shown. Passed between screens as a Parcelable extra.
 */
public class BankType extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("bank_type")
    public String mBankType;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    public BankType() {
    }

    protected BankType(Parcel in) {
        mBankType = in.readString();
        mDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBankType);
        dest.writeString(mDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankType> CREATOR = new Creator<BankType>() {
        @Override
        public BankType createFromParcel(Parcel in) {
            return new BankType(in);
        }

        @Override
        public BankType[] newArray(int size) {
            return new BankType[size];
        }
    };
}
