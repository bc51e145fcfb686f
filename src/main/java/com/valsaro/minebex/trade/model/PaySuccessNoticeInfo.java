/*
 * Gson-mapped notice block that can also cross a Parcel, nesting icon entries, buttons, an order
 * bag and a PaySuccessWechatInfo. The Parcel order differs from declaration order: icon, title,
 * the two booleans as bytes, the description strings, the icon list, the share board as JSON text,
 * the button list, then the two nested parcelables. showWechatSubscription and the three fields
 * after it are not parcelled, so they come back false or null after a round trip.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySuccessNoticeInfo implements Parcelable {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("group_order")
    public boolean mGroupOrder;

    @SerializedName("desc")
    public ArrayList<String> mDescList;

    @SerializedName("icon_info")
    public ArrayList<PaySuccessNoticeIconInfo> mIconInfoList;

    @SerializedName("show_share")
    public boolean mShowhare;

    @SerializedName("share_board")
    public JsonObject mShareNewInfo;

    @SerializedName("button")
    public ArrayList<PaySuccessBtnInfo> mPaySuccessBtnInfos;

    @SerializedName("order_bag_info")
    public OrderBagInfo mOrderBagInfo;

    @SerializedName("wechat_info")
    public PaySuccessWechatInfo mWechatInfo;

    @SerializedName("show_wechat_subscription")
    public boolean showWechatSubscription;
    @SerializedName("wechat_title")
    public String wechatTitle;
    @SerializedName("wechat_desc")
    public String wechatDesc;
    @SerializedName("wechat_qrcode")
    public String wechatQrcode;

    protected PaySuccessNoticeInfo(Parcel in) {
        mIcon = in.readString();
        mTitle = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        mGroupOrder = in.readByte() != 0;
        mShowhare = in.readByte() != 0;
        mDescList = in.createStringArrayList();
        mIconInfoList = in.createTypedArrayList(PaySuccessNoticeIconInfo.CREATOR);
        // A null share board was written as an empty string, which Gson parses to null, so null
        // survives the round trip.
        mShareNewInfo = new Gson().fromJson(in.readString(),JsonObject.class);
        mPaySuccessBtnInfos = in.createTypedArrayList(PaySuccessBtnInfo.CREATOR);
        // Both nested objects go through readParcelable, which also restores a null written by
        // writeParcelable.
        mOrderBagInfo = in.readParcelable(OrderBagInfo.class.getClassLoader());
        mWechatInfo = in.readParcelable(PaySuccessWechatInfo.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIcon);
        dest.writeString(mTitle);
        dest.writeByte((byte) (mGroupOrder ? 1 : 0));
        dest.writeByte((byte) (mShowhare ? 1 : 0));
        dest.writeStringList(mDescList);
        dest.writeTypedList(mIconInfoList);
        dest.writeString(mShareNewInfo != null ? mShareNewInfo.toString() : "");
        dest.writeTypedList(mPaySuccessBtnInfos);
        dest.writeParcelable(mOrderBagInfo, flags);
        dest.writeParcelable(mWechatInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaySuccessNoticeInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PaySuccessNoticeInfo createFromParcel(Parcel source) {
            return new PaySuccessNoticeInfo(source);
        }

        @Override
        public PaySuccessNoticeInfo[] newArray(int size) {
            return new PaySuccessNoticeInfo[size];
        }
    };
}
