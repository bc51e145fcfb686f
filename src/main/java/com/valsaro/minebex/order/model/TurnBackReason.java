/*
 * Refund or return reason with a numeric id and a description. It can be built by Gson from JSON
 * or passed between Android components as a Parcelable.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TurnBackReason extends MineBexBaseModel implements Parcelable {

    /**
     * The JSON key is reason, not id.
     */
    @Expose
    @SerializedName("reason")
    public int id;

    @Expose
    public String desc;


    /**
     * Reads fields in the same order writeToParcel writes them (int, then string); changing one
     * order without the other corrupts the data.
     */
    protected TurnBackReason(Parcel in) {
        id = in.readInt();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TurnBackReason> CREATOR = new Creator<TurnBackReason>() {
        @Override
        public TurnBackReason createFromParcel(Parcel in) {
            return new TurnBackReason(in);
        }

        @Override
        public TurnBackReason[] newArray(int size) {
            return new TurnBackReason[size];
        }
    };
}
