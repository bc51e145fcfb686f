package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the chat page is opened with (extra "param"): the peer, and optionally a product or post to
 * send first, a text to send on arrival and where the chat was entered from.
 */
public class C2CIMParams implements Parcelable {
    private String mUid;
    private String mNick;
    private String mAvater;
    private boolean needVerification;
    /** Where the chat was entered from (a number the service side defines). */
    private int mServerEntry;
    private boolean sendProudct;
    private String productType;
    private String mProductId;
    private String mProductImg;
    private String mProductDesc;
    private String mProductShowPrice;
    private String mMomentId;
    private String scene;
    /** Opened by a jump from the service side; crapTxT is then sent on arrival. */
    private boolean isServerJump;
    private String crapTxT;

    public C2CIMParams() {
    }

    protected C2CIMParams(Parcel in) {
        mUid = in.readString();
        mNick = in.readString();
        mAvater = in.readString();
        needVerification = in.readByte() != 0;
        mServerEntry = in.readInt();
        sendProudct = in.readByte() != 0;
        productType = in.readString();
        mProductId = in.readString();
        mProductImg = in.readString();
        mProductDesc = in.readString();
        mProductShowPrice = in.readString();
        mMomentId = in.readString();
        scene = in.readString();
        isServerJump = in.readByte() != 0;
        crapTxT = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mNick);
        dest.writeString(mAvater);
        dest.writeByte((byte) (needVerification ? 1 : 0));
        dest.writeInt(mServerEntry);
        dest.writeByte((byte) (sendProudct ? 1 : 0));
        dest.writeString(productType);
        dest.writeString(mProductId);
        dest.writeString(mProductImg);
        dest.writeString(mProductDesc);
        dest.writeString(mProductShowPrice);
        dest.writeString(mMomentId);
        dest.writeString(scene);
        dest.writeByte((byte) (isServerJump ? 1 : 0));
        dest.writeString(crapTxT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<C2CIMParams> CREATOR = new Creator<C2CIMParams>() {
        @Override
        public C2CIMParams createFromParcel(Parcel in) {
            return new C2CIMParams(in);
        }

        @Override
        public C2CIMParams[] newArray(int size) {
            return new C2CIMParams[size];
        }
    };

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmNick() {
        return mNick;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getmAvater() {
        return mAvater;
    }

    public void setmAvater(String mAvater) {
        this.mAvater = mAvater;
    }

    public boolean isNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(boolean needVerification) {
        this.needVerification = needVerification;
    }

    public int getmServerEntry() {
        return mServerEntry;
    }

    public void setmServerEntry(int mServerEntry) {
        this.mServerEntry = mServerEntry;
    }

    public boolean isSendProudct() {
        return sendProudct;
    }

    public void setSendProudct(boolean sendProudct) {
        this.sendProudct = sendProudct;
    }

    public String getmProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getmProductImg() {
        return mProductImg;
    }

    public void setmProductImg(String mProductImg) {
        this.mProductImg = mProductImg;
    }

    public String getmProductDesc() {
        return mProductDesc;
    }

    public void setmProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public String getmProductShowPrice() {
        return mProductShowPrice;
    }

    public void setmProductShowPrice(String mProductShowPrice) {
        this.mProductShowPrice = mProductShowPrice;
    }

    public String getmMomentId() {
        return mMomentId;
    }

    public void setmMomentId(String mMomentId) {
        this.mMomentId = mMomentId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isServerJump() {
        return isServerJump;
    }

    public void setIsServerJump(boolean isServerJump) {
        this.isServerJump = isServerJump;
    }

    public String getCrapTxT() {
        return crapTxT;
    }

    public void setCrapTxT(String crapTxT) {
        this.crapTxT = crapTxT;
    }
}
