/*
 * Holds a user's real-name verification result, filled by Gson from the JSON keys named in
 * SerializedName or by the two constructors, and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back purely by position.
 */
package com.valsaro.minebex.module.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AuthResult extends MineBexBaseModel implements Parcelable {

    /**
     * Only the verified flag is set; the strings stay null and the blacklist flag stays false.
     */
    public AuthResult(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public AuthResult(String fullName, String cardNumber, boolean authed, String desc) {
        this.mFullName = fullName;
        this.mCardNumber = cardNumber;
        this.isVerified = authed;
        this.mDesc = desc;
    }

    @SerializedName("full_name")
    @Expose
    public String mFullName;

    @SerializedName("card_number")
    @Expose
    public String mCardNumber;

    /**
     * The JSON key is in_backlist; the Java field name plays no part in the mapping.
     */
    @SerializedName("in_backlist")
    @Expose
    public boolean inInBlackList;

    @SerializedName("verified")
    @Expose
    public boolean isVerified;

    @SerializedName("desc")
    @Expose
    public String mDesc;

    @SerializedName("notice")
    @Expose
    public String mNotice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFullName);
        dest.writeString(this.mCardNumber);
        // Each flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        dest.writeByte(this.inInBlackList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDesc);
        dest.writeString(this.mNotice);
    }

    protected AuthResult(Parcel in) {
        this.mFullName = in.readString();
        this.mCardNumber = in.readString();
        this.inInBlackList = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.mDesc = in.readString();
        this.mNotice = in.readString();
    }

    public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel source) {
            return new AuthResult(source);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };
}
