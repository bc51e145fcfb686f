/*
 * Holds a community post draft that Gson fills from JSON by field name and that is passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. That order is not the declaration order: activityId and productStar
 * come before fromTarget at the end. CREATOR rebuilds instances through the protected constructor.
 * The images, video, product and topics are written as nested Parcelables, so each of those types
 * must implement Parcelable.
 */
package com.valsaro.beishop.discovery.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;

import java.util.ArrayList;

public class DiscoveryPublishModel extends MineBexBaseModel implements Parcelable{
    /**
     * 动态id
     */
    @SerializedName("post_id")
    public int postId;

    /**
     * 动态图片
     */
    @SerializedName("imgs")
    public ArrayList<Image> imgs;

    /**
     * 视频
     */
    @SerializedName("video")
    public BdPublishImgInfo videoInfo;

    /**
     * 标题
     */
    @SerializedName("subject")
    public String subject;

    /**
     * 内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 关联商品
     */
    @SerializedName("relation_product")
    public PublishProductSelectedEvent relationProduct;

    /**
     * 话题
     */
    @SerializedName("topics")
    public ArrayList<TopicModel> topicModels;

    /**
     * Origin marker sent as "from"; it is the last value in the parcel, after productStar.
     */
    @SerializedName("from")
    public String fromTarget;

    // 活动id
    @SerializedName("activity_id")
    public String activityId;

    /**
     * Star rating for the related product, carried as item_star in JSON and as an int in the
     * parcel.
     */
    @SerializedName("item_star")
    public int productStar;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.postId);
        parcel.writeTypedList(this.imgs);
        parcel.writeParcelable(this.videoInfo, i);
        parcel.writeString(this.subject);
        parcel.writeString(this.content);
        parcel.writeParcelable(this.relationProduct, i);
        parcel.writeTypedList(this.topicModels);
        parcel.writeString(this.activityId);
        parcel.writeInt(this.productStar);
        parcel.writeString(this.fromTarget);
    }

    public DiscoveryPublishModel() {}

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later read. The lists come back as new ArrayLists built by each element type's CREATOR. The
     * class loaders let readParcelable resolve the nested types.
     */
    protected DiscoveryPublishModel(Parcel parcel) {
        this.postId = parcel.readInt();
        this.imgs = parcel.createTypedArrayList(Image.CREATOR);
        this.videoInfo = parcel.readParcelable(BdPublishImgInfo.class.getClassLoader());
        this.subject = parcel.readString();
        this.content = parcel.readString();
        this.relationProduct = parcel.readParcelable(PublishProductSelectedEvent.class.getClassLoader());
        this.topicModels = parcel.createTypedArrayList(TopicModel.CREATOR);
        this.activityId = parcel.readString();
        this.productStar = parcel.readInt();
        this.fromTarget = parcel.readString();
    }

    public static final Parcelable.Creator<DiscoveryPublishModel> CREATOR = new Parcelable.Creator<DiscoveryPublishModel>() {
        @Override
        public DiscoveryPublishModel createFromParcel(Parcel parcel) {
            return new DiscoveryPublishModel(parcel);
        }

        @Override
        public DiscoveryPublishModel[] newArray(int i) {
            return new DiscoveryPublishModel[i];
        }
    };
}
