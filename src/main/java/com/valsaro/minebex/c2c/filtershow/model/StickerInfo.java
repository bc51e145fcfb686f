/*
 * Describes a sticker whose image URL, circle, mark and titles Gson takes from JSON, plus a crop
 * rectangle, rotation and mirror state that code sets through accessors. Only the eight Gson
 * fields go through writeToParcel and the Parcel constructor, in the same order. Crop, rotation
 * and mirror are therefore lost when an instance is parceled and rebuilt: cropRect comes back
 * null, rotation 0 and mirror false.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerInfo implements Parcelable {
    /** 无标记*/
    public static final int MARK_NONE = 0;
    /** 新品标记*/
    public static final int MARK_NEW = 1;
    /** 热卖标记*/
    public static final int MARK_HOT = 2;

    /**
     * setCropRect keeps the caller's RectF by reference, so later changes to that object show
     * through getCropRect.
     */
    private RectF cropRect;
    private float rotation;
    private boolean mirror;


    @Expose
    @SerializedName("img")
    public String mStickerUrl;
    @Expose
    @SerializedName("circle_id")
    public int mCircleId;
    /**
     * Holds one of the MARK_ constants when the JSON sends 0, 1 or 2; any other int is stored
     * unchanged.
     */
    @Expose
    @SerializedName("mark")
    public int mMark;
    @Expose
    @SerializedName("circle_title")
    public String mCircleTitle;
    @Expose
    @SerializedName("sticker_title")
    public String mStickerTitle;
    @Expose
    @SerializedName("circle_des")
    public String mCircleDes;
    @Expose
    @SerializedName("sticker_id")
    public String mStickerId;
    @Expose
    @SerializedName("sticker_type")
    public int mStickertype;

    public StickerInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStickerUrl);
        dest.writeInt(this.mCircleId);
        dest.writeInt(this.mMark);
        dest.writeString(this.mCircleTitle);
        dest.writeString(this.mStickerTitle);
        dest.writeString(this.mCircleDes);
        dest.writeString(this.mStickerId);
        dest.writeInt(this.mStickertype);
    }

    protected StickerInfo(Parcel in) {
        this.mStickerUrl = in.readString();
        this.mCircleId = in.readInt();
        this.mMark = in.readInt();
        this.mCircleTitle = in.readString();
        this.mStickerTitle = in.readString();
        this.mCircleDes = in.readString();
        this.mStickerId = in.readString();
        this.mStickertype = in.readInt();
    }

    public static final Parcelable.Creator<StickerInfo> CREATOR = new Parcelable.Creator<StickerInfo>() {
        public StickerInfo createFromParcel(Parcel source) {
            return new StickerInfo(source);
        }

        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
