/*
 * Describes a tag placed on a picture, with ids, name, position and price that Gson takes from
 * JSON, and passes it between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor move twelve fields in the same order, and that constructor is reachable only
 * through CREATOR. The tag position arrives as text in mPicX and mPicY, for example "0.00", while
 * left and top are plain ints.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LabelInfo extends MineBexBaseModel implements Parcelable {
    /**
     * left and top are not parceled, so a copy rebuilt through CREATOR has both at 0 whatever the
     * original held.
     */
    public int left;
    public int top;

    @Expose
    @SerializedName("tag_detail_id")
    public String mTagDetailId;
    @Expose
    @SerializedName("tag_id")
    public String mTagId;
    @Expose
    @SerializedName("tag_name")
    public String mTagName;
    /**
     * Coordinates are kept as the strings sent, such as "0.00", so code that needs numbers has to
     * parse them first.
     */
    @Expose
    @SerializedName("pic_x")
    public String mPicX;
    @Expose
    @SerializedName("pic_y")
    public String mPicY;
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("topic_id")
    public int mTopicId;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("price")
    public String mPrice;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("moment_type")
    public int mMomentType;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    /**
     * left : 0
     * tag_detail_id : 2521
     * type : 0
     * tag_id : 72039
     * tag_name : \u6211\u662f\u6807\u7b7e
     * pic_x : 0.00
     * topic_id : 0
     * moment_id : 1370757444420
     * top : 0
     * price : 0
     * pic_y : 0.00
     */

    public LabelInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTagDetailId);
        dest.writeString(this.mTagId);
        dest.writeString(this.mTagName);
        dest.writeString(this.mPicX);
        dest.writeString(this.mPicY);
        dest.writeInt(this.type);
        dest.writeInt(this.mTopicId);
        dest.writeString(this.mMomentId);
        dest.writeString(this.mPrice);
        dest.writeInt(this.mIid);
        dest.writeInt(this.mMomentType);
        dest.writeInt(this.mRedirectType);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Must read in the same order as writeToParcel; type, mTopicId, mIid, mMomentType and
     * mRedirectType are ints and the rest strings, so any shift would read an int slot as a
     * string.
     */
    private LabelInfo(Parcel in) {
        this.mTagDetailId = in.readString();
        this.mTagId = in.readString();
        this.mTagName = in.readString();
        this.mPicX = in.readString();
        this.mPicY = in.readString();
        this.type = in.readInt();
        this.mTopicId = in.readInt();
        this.mMomentId = in.readString();
        this.mPrice = in.readString();
        this.mIid = in.readInt();
        this.mMomentType = in.readInt();
        this.mRedirectType = in.readInt();
    }

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        public LabelInfo createFromParcel(Parcel source) {
            return new LabelInfo(source);
        }

        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };
}
