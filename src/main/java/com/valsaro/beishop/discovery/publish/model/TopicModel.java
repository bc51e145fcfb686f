/*
 * A selectable topic that is also a multitype list item: both public constructors set the
 * inherited type field to "topic". It parcels topicId, subject, img, topicText, topicType and the
 * isSelected flag in that order. The Parcel constructor reads them back in the same order.
 */
package com.valsaro.beishop.discovery.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

public class TopicModel extends TypeModel implements Parcelable{
    /**
     * 话题id
     */
    @SerializedName("topic_id")
    public int topicId;

    /**
     * 描述
     */
    @SerializedName("subject")
    public String subject;

    /**
     * 图标
     */
    @SerializedName("img")
    public String img;

    /***
     * 话题类型
     */
    @SerializedName("topic_type")
    public int topicType;

    /**
     * 话题描述
     */
    @SerializedName("topic_text")
    public String topicText;

    @SerializedName("target_url")
    public String targetUrl;

    /**
     * UI selection flag. It is carried through parceling as a single byte.
     */
    public boolean isSelected;

    public TopicModel(){
        type = "topic";
    }

    /**
     * Builds a topic from only its id and subject; all other fields stay null or zero.
     */
    public TopicModel(int topicId, String subject){
        type = "topic";
        this.topicId = topicId;
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.topicId);
        parcel.writeString(this.subject);
        parcel.writeString(this.img);
        parcel.writeString(this.topicText);
        parcel.writeInt(this.topicType);
        // The boolean is written as a byte, 1 when selected and 0 otherwise; the reader treats any
        // non-zero byte as true.
        parcel.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in writeToParcel's order: int, three strings, int, byte. topicText comes before
     * topicType here even though it is declared after it.
     */
    protected TopicModel(Parcel parcel) {
        this.topicId = parcel.readInt();
        this.subject = parcel.readString();
        this.img = parcel.readString();
        this.topicText = parcel.readString();
        this.topicType = parcel.readInt();
        this.isSelected = parcel.readByte() != 0;
    }

    public static final Parcelable.Creator<TopicModel> CREATOR = new Parcelable.Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel parcel) {
            return new TopicModel(parcel);
        }

        @Override
        public TopicModel[] newArray(int i) {
            return new TopicModel[i];
        }
    };
}
