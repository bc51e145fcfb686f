package com.valsaro.minebex.im.immodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat user whose messages the signed-in user has blocked. Two instances are equal when their
 * ids are.
 */
public class IMShieldUser {
    @Expose
    @SerializedName("uid")
    public String mUid;

    public IMShieldUser() {
    }

    public IMShieldUser(String uid) {
        this.mUid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMShieldUser)) {
            return false;
        }
        return TextUtils.equals(mUid, ((IMShieldUser) o).mUid);
    }

    @Override
    public int hashCode() {
        return mUid == null ? 0 : mUid.hashCode();
    }
}
