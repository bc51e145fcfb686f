package com.valsaro.minebex.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The signed-in user as the API describes it. It travels in a Parcel as its class name plus its
 * JSON, so subclasses keep their own fields too.
 */
public class MinebexUserInfo extends MineBexBaseModel implements Parcelable {

    private static final Gson GSON = new Gson();

    @SerializedName("uid")
    public int mUId;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("telephone")
    public String mTelephone;

    @SerializedName("alipay")
    public String mAliPay;

    @SerializedName("invite_code")
    public String mInviteCode;

    @SerializedName("plus_level")
    public int mPlusLevel;

    /**
     * The gender and age group the user picked, used to tune search results.
     */
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;

    @SerializedName("multi_sign")
    public MultiSign mMultiSign;

    /**
     * Which of the account's second factors are verified.
     */
    public static class MultiSign extends MineBexBaseModel {
        @SerializedName("telephone_verified")
        public boolean mTelephoneVerified;

        @SerializedName("email_verified")
        public boolean mEmailVerified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<MinebexUserInfo> CREATOR = new Creator<MinebexUserInfo>() {
        @Override
        public MinebexUserInfo createFromParcel(Parcel source) {
            String className = source.readString();
            String json = source.readString();
            Class<? extends MinebexUserInfo> type = MinebexUserInfo.class;
            try {
                Class<?> named = Class.forName(className);
                if (MinebexUserInfo.class.isAssignableFrom(named)) {
                    type = named.asSubclass(MinebexUserInfo.class);
                }
            } catch (ClassNotFoundException | RuntimeException e) {
                type = MinebexUserInfo.class;
            }
            return GSON.fromJson(json, type);
        }

        @Override
        public MinebexUserInfo[] newArray(int size) {
            return new MinebexUserInfo[size];
        }
    };
}
