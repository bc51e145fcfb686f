/*
 * Data for the WeChat promotion popup: avatar, nickname, button text, a type code, a list of
 * description lines, a list of icon entries and a WeChat id. Gson fills it through @SerializedName
 * keys, and it travels between Android components as a Parcelable. The Parcel constructor reads
 * the seven fields in exactly the order writeToParcel writes them.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.ArrayList;

public class WeChatPromotionPopupModel extends BaseModel implements Parcelable {
    @SerializedName("kf_avatar")
    public String mAvatar;
    @SerializedName("btn_text")
    public String mBtnText;
    @SerializedName("kf_nick")
    public String mNick;
    // SHOPPER_TYPE 或 FANS_TYPE
    @SerializedName("type")
    public int mType;
    @SerializedName("desc")
    public ArrayList<String> mDescList;
    @SerializedName("icon_info")
    public ArrayList<WeChatPromotionIconInfo> mIconList;
    @SerializedName("wechat_id")
    public String mWeChatId;

    /**
     * SHOPPER_TYPE and FANS_TYPE are the two values named for mType.
     */
    public static final int SHOPPER_TYPE = 1;

    public static final int FANS_TYPE = 2;


    protected WeChatPromotionPopupModel(Parcel in) {
        mAvatar = in.readString();
        mBtnText = in.readString();
        mNick = in.readString();
        mType = in.readInt();
        // The string list is read with createStringArrayList to pair with writeStringList, and the
        // icons with createTypedArrayList through the item CREATOR to pair with writeTypedList.
        mDescList = in.createStringArrayList();
        mIconList = in.createTypedArrayList(WeChatPromotionIconInfo.CREATOR);
        mWeChatId = in.readString();
    }

    public static final Creator<WeChatPromotionPopupModel> CREATOR = new Creator<WeChatPromotionPopupModel>() {
        @Override
        public WeChatPromotionPopupModel createFromParcel(Parcel in) {
            return new WeChatPromotionPopupModel(in);
        }

        @Override
        public WeChatPromotionPopupModel[] newArray(int size) {
            return new WeChatPromotionPopupModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatar);
        dest.writeString(mBtnText);
        dest.writeString(mNick);
        dest.writeInt(mType);
        // Lists go between the int type and the trailing WeChat id, the same position the
        // constructor reads them from.
        dest.writeStringList(mDescList);
        dest.writeTypedList(mIconList);
        dest.writeString(mWeChatId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
