package com.valsaro.minebex.model;

import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user.
 */
public class Address extends MineBexBaseModel implements Parcelable, Cloneable {

    /** A field-by-field copy of this address. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("province")
    public String mProvince;

    @SerializedName("city")
    public String mCity;

    @SerializedName("area")
    public String mArea;

    @SerializedName("town")
    public String mTown;

    @SerializedName("province_id")
    public int mProvinceId;

    @SerializedName("city_id")
    public int mCityId;

    @SerializedName("area_id")
    public int mAreaId;

    @SerializedName("town_id")
    public int mTownId;

    @SerializedName("detail")
    public String mDetail;

    @SerializedName("detail_four")
    public String mDetailFour;

    @SerializedName("zip")
    public String mZip;

    @SerializedName("is_default")
    public int mIsDefault;

    @SerializedName("card_id")
    public int mCardId;

    @SerializedName("shipping_type")
    public int mShippingType;

    @SerializedName("card_status")
    public int mCardStatus;

    @SerializedName("card_number")
    public String mCardNumber;

    @SerializedName("authorized")
    public int mAuthorized;

    /**
     * Province, city, area and town, each left out when empty, e.g. "浙江省 杭州市 西湖区".
     */
    public String getRegion() {
        StringBuilder region = new StringBuilder();
        for (String part : new String[]{mProvince, mCity, mArea, mTown}) {
            if (!TextUtils.isEmpty(part)) {
                if (region.length() > 0) {
                    region.append(' ');
                }
                region.append(part);
            }
        }
        return region.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), Address.class);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
