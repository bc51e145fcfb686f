/*
 * Carries a group code and a pay direct type across a Parcel, written as the int first and then
 * the string; the constructor must read them in the same order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PayAdditionalParams extends MineBexBaseModel implements Parcelable {

    public String groupCode;
    /**
     * The -1 initial value is replaced by the stored int whenever the object is built from a
     * Parcel.
     */
    public int payDirectType = -1;

    public PayAdditionalParams(Parcel in) {
        payDirectType = in.readInt();
        groupCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payDirectType);
        dest.writeString(groupCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayAdditionalParams> CREATOR = new Parcelable.Creator() {
        @Override
        public PayAdditionalParams createFromParcel(Parcel source) {
            return new PayAdditionalParams(source);
        }

        @Override
        public PayAdditionalParams[] newArray(int size) {
            return new PayAdditionalParams[size];
        }
    };
}
