/*
 * Describes a user profile that Gson fills from JSON keys such as uid, nick and fans_count, and
 * that Android passes between components as a Parcelable. writeToParcel and the Parcel constructor
 * move the same fields in the same order, so a field added to one must be added at the same
 * position in the other. mUserType, mTotalSales and mMallText are not written to the parcel, so a
 * copy rebuilt through CREATOR holds null or 0 for them. analyseId and analyseIdName give the base
 * model the uid value and its key name.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("is_auth")
    public boolean isAuth;

    @Expose
    @SerializedName("user_type")
    public String mUserType;
    @Expose
    @SerializedName("total_sales")
    public int mTotalSales;
    @Expose
    @SerializedName("mall_text")
    public String mMallText;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("is_followed")
    public int mIsFollow;
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("fans_count_text")
    public String mFansCountText;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    @Expose
    @SerializedName("invitation_code")
    public String mInvitionCode;
    @Expose
    @SerializedName("moment_img")
    public String mMomentImage;
    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mMomentList;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("grade")
    public String mGrade;

    @Override
    public String analyseId() {
        return String.valueOf(mUid);
    }

    @Override
    public String analyseIdName() {
        return "uid";
    }

    public UserInfoItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading out of order would shift
     * every later value into the wrong field.
     */
    protected UserInfoItem(Parcel in) {
        mNick = in.readString();
        mGrade = in.readString();
        mUid = in.readString();
        mIntroduce = in.readString();
        mAvatar = in.readString();
        mFansCount = in.readInt();
        mProductCount = in.readInt();
        mIsFollow = in.readInt();
        mTitle = in.readString();
        // The list is created before readList fills it, so mMomentList is never null after
        // unparceling, even when it was written with no items.
        mMomentList = new ArrayList<SimpleMommentItem>();
        in.readList(mMomentList, SimpleMommentItem.class.getClassLoader());
        mInvitionCode = in.readString();
        mVerifyType = in.readInt();
        mVerifyText = in.readString();
        mFansCountText = in.readString();
        mMomentImage = in.readString();
        // The boolean travels as an int: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero value reads back as true.
        isAuth = in.readInt() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNick);
        dest.writeString(mGrade);
        dest.writeString(mUid);
        dest.writeString(mIntroduce);
        dest.writeString(mAvatar);
        dest.writeInt(mFansCount);
        dest.writeInt(mProductCount);
        dest.writeInt(mIsFollow);
        dest.writeString(mTitle);
        dest.writeList(mMomentList);
        dest.writeString(mInvitionCode);
        dest.writeInt(mVerifyType);
        dest.writeString(mVerifyText);
        dest.writeString(mFansCountText);
        dest.writeString(mMomentImage);
        dest.writeInt(isAuth ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parceled field is a file descriptor.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor, and newArray to allocate arrays of this type.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        public UserInfoItem createFromParcel(Parcel source) {
            return new UserInfoItem(source);
        }

        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
}
