package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;

import com.google.gson.Gson;
import com.valsaro.minebex.model.Coupon;

/**
 * A coupon a talent (a seller the user follows) hands out; shown with the talent's own states
 * ("received", "all gone") in the coupon lists. Parcels as itself.
 */
public class TalentCoupon extends Coupon {

    public static final Creator<TalentCoupon> CREATOR = new Creator<TalentCoupon>() {
        @Override
        public TalentCoupon createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TalentCoupon.class);
        }

        @Override
        public TalentCoupon[] newArray(int size) {
            return new TalentCoupon[size];
        }
    };
}
