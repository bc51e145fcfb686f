/*
 * Holds one VIP promotion template, read from JSON by Gson: a name, a key and data of any type.
 * The template can be passed through a Parcel, where the write order and read order must match.
 * isValidity checks that all three fields are usable. equals and hashCode use the same three
 * fields, so instances work as keys in hash-based collections.
 */
package com.valsaro.minebex.vipinfo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 会员优惠促销的数据
 */
public class VipPromotionModel extends MineBexBaseModel implements Parcelable {

    //模式名
    @SerializedName("vip_template_name")
    public String mTemplateName;

    //模式key,+id
    @SerializedName("vip_template_key")
    public String mTemplateKey;

    //促销数据
    @SerializedName("vip_template_data")
    public Object mTemplateData;

    /**
     * 从 Parcel 创建
     * @param parcel
     */
    protected VipPromotionModel(Parcel parcel) {
        // The read order must match writeToParcel: name, key, then data.
        mTemplateName = parcel.readString();
        mTemplateKey = parcel.readString();
        // readValue rebuilds whatever writeValue stored. mTemplateData must be a type
        // Parcel.writeValue supports, or writing throws a RuntimeException.
        mTemplateData = parcel.readValue(VipPromotionModel.class.getClassLoader());
    }

    /**
     * 写入 Parcel
     * @param parcel
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTemplateName);
        parcel.writeString(mTemplateKey);
        parcel.writeValue(mTemplateData);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Creator
     */
    public static final Creator<VipPromotionModel> CREATOR = new Creator<VipPromotionModel>() {

        /**
         * 返回此类
         * @return VipPromotionModel
         */
        public VipPromotionModel createModel(Parcel parcel) {
            // Both Creator paths go through the helpers: createFromParcel calls createModel, which
            // calls the protected constructor, and newArray calls createArray.
            return new VipPromotionModel(parcel);
        }

        /**
         * 创建数组
         * @param size
         * @return VipPromotionModel
         */
        public VipPromotionModel[] createArray(int size) {
            return new VipPromotionModel[size];
        }

        /**
         * 从 Parcel 创建
         * @param parcel
         * @return VipPromotionModel
         */
        @Override
        public VipPromotionModel createFromParcel(Parcel parcel) {
            return createModel(parcel);
        }

        /**
         * 创建数组
         * @param size
         * @return VipPromotionModel
         */
        @Override
        public VipPromotionModel[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * 是否有效的。是否能填进去
     * @return boolean
     */
    public boolean isValidity() {
        // Valid only when name and key each hold a non-whitespace character and data is non-null.
        // A name of "  " fails because it trims to length 0. The isEmpty check runs first, so trim
        // is never called on null.
        return !TextUtils.isEmpty(mTemplateName)
                && mTemplateName.trim().length() != 0
                && !TextUtils.isEmpty(mTemplateKey)
                && mTemplateKey.trim().length() != 0
                && mTemplateData != null;
    }

    /**
     * 比对
     * @param o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        VipPromotionModel that = (VipPromotionModel) o;

        // Each field counts as equal when both are null. Otherwise the field's own equals decides,
        // which for mTemplateData depends on its runtime type.
        if (mTemplateName != null ? !mTemplateName.equals(that.mTemplateName) : that.mTemplateName != null)
            return false;
        if (mTemplateData != null ? !mTemplateData.equals(that.mTemplateData) : that.mTemplateData != null)
            return false;
        return mTemplateKey != null ? mTemplateKey.equals(that.mTemplateKey) : that.mTemplateKey == null;
    }

    /**
     * 哈希值
     * @return int
     */
    @Override
    public int hashCode() {
        // Combines name, data and key with multiplier 31, so equal models give equal hashes. When
        // all three are null the result is 0.
        int result = mTemplateName != null ? mTemplateName.hashCode() : 0;
        result = 31 * result + (mTemplateData != null ? mTemplateData.hashCode() : 0);
        result = 31 * result + (mTemplateKey != null ? mTemplateKey.hashCode() : 0);
        return result;
    }
}
