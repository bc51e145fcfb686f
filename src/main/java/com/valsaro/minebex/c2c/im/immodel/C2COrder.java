/*
 * Describes a buy or sell order that Gson fills from keys such as oid, status and total_fee, and
 * that Android passes between components as a Parcelable. mDirect is not a JSON field; it starts
 * as BUY and changes only through setmDirect, yet it is parceled with the rest. toIMChildOrder
 * copies the order into the IM library's ChildOrder, turning the integer fee into display text.
 */
package com.valsaro.minebex.c2c.im.immodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public class C2COrder extends MineBexBaseModel implements Parcelable {

    public static final int BUY = 0;
    public static final int SELL = 1;

    /**
     * Only BUY and SELL are defined, but setmDirect stores any int it is given.
     */
    private int mDirect = BUY;

    @Expose
    @SerializedName("oid")
    public String mOrderId;
    @Expose
    @SerializedName("gmt_create")
    public String mOrderGmt;
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("num")
    public String mNum;

    public C2COrder() {
    }

    /**
     * Reads in the write order, which differs from declaration order: mTotalFee and mDirect come
     * second and third, so this constructor and writeToParcel must change together.
     */
    protected C2COrder(Parcel in) {
        this.mOrderId = in.readString();
        this.mTotalFee = in.readInt();
        this.mDirect = in.readInt();
        this.mStatus = in.readString();
        this.mNum = in.readString();
        this.mOrderGmt = in.readString();
        this.mImg = in.readString();
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(int mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public int getmDirect() {
        return mDirect;
    }

    public void setmDirect(int mDirect) {
        this.mDirect = mDirect;
    }

    /**
     * Throws NullPointerException for a null order. Every JSON field is copied, but mDirect is
     * not, so the ChildOrder carries no buy or sell direction.
     */
    public static ChildOrder toIMChildOrder(C2COrder order)
    {
        ChildOrder childOrder = new ChildOrder();
        childOrder.setmOrderId(order.mOrderId);
        childOrder.setmTotalFee("\uffe5" + DisplayUtils.formatPrice(order.mTotalFee, 100));
        childOrder.setmStatus(order.mStatus);
        childOrder.setmNum(order.mNum);
        childOrder.setmOrderGmt(order.mOrderGmt);
        childOrder.setmImg(order.mImg);
        return childOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOrderId);
        dest.writeInt(this.mTotalFee);
        dest.writeInt(this.mDirect);
        dest.writeString(this.mStatus);
        dest.writeString(this.mNum);
        dest.writeString(this.mOrderGmt);
        dest.writeString(this.mImg);
    }

    /**
     * Android calls createFromParcel to rebuild an order through the protected Parcel constructor,
     * and newArray to allocate arrays of orders.
     */
    public static final Parcelable.Creator<C2COrder> CREATOR = new Parcelable.Creator<C2COrder>() {
        public C2COrder createFromParcel(Parcel source) {return new C2COrder(source);}

        public C2COrder[] newArray(int size) {return new C2COrder[size];}
    };
}
