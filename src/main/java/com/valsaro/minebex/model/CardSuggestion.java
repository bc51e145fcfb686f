package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user should add an identity card for the order, and which one.
 */
public class CardSuggestion extends MineBexBaseModel implements Parcelable {

    @SerializedName("status")
    public int mStatus;

    @SerializedName("cid")
    public int mCid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<CardSuggestion> CREATOR = new Creator<CardSuggestion>() {
        @Override
        public CardSuggestion createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), CardSuggestion.class);
        }

        @Override
        public CardSuggestion[] newArray(int size) {
            return new CardSuggestion[size];
        }
    };
}
