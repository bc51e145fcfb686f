/*
 * Model of the reason-picker data: a list of TurnBackReason, tips, a title and associated item
 * info. Gson fills it from JSON, and the same graph can be sent through an Android Parcel. Each
 * level writes its fields in a fixed order, and its protected Parcel constructor, called by its
 * CREATOR, reads them back in that order. The nested Creators are passed down so each list
 * rebuilds its element type.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TurnBackReasonList extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("turnback_reasons")
    public List<TurnBackReason> reasonLists;
    @Expose
    @SerializedName("tips")
    public String tips;
    @Expose
    @SerializedName("title")
    public String title;
    @SerializedName("associate_infos")
    public AssociateInfosBean mAssociateInfos;

    protected TurnBackReasonList(Parcel in) {
        // createTypedArrayList uses TurnBackReason.CREATOR per element and returns null when
        // writeTypedList wrote a null list.
        reasonLists = in.createTypedArrayList(TurnBackReason.CREATOR);
        tips = in.readString();
        title = in.readString();
        // readParcelable needs the class loader to find AssociateInfosBean from the class name
        // written by writeParcelable; a null value written there reads back as null.
        mAssociateInfos = in.readParcelable(AssociateInfosBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order reasonLists, tips, title, mAssociateInfos must mirror the constructor's read
        // order.
        dest.writeTypedList(reasonLists);
        dest.writeString(tips);
        dest.writeString(title);
        dest.writeParcelable(mAssociateInfos, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TurnBackReasonList> CREATOR = new Creator<TurnBackReasonList>() {
        @Override
        public TurnBackReasonList createFromParcel(Parcel in) {
            return new TurnBackReasonList(in);
        }

        @Override
        public TurnBackReasonList[] newArray(int size) {
            return new TurnBackReasonList[size];
        }
    };

    /**
     * The associate_infos block: a tip line and a list of items, each with a title and an image.
     */
    public static class AssociateInfosBean extends MineBexBaseModel implements Parcelable {
        @SerializedName("tips")
        public String mTips;
        @SerializedName("item_infos")
        public List<ItemsBean> mItems;

        protected AssociateInfosBean(Parcel in) {
            mTips = in.readString();
            // Read after mTips to mirror writeToParcel; items are rebuilt through
            // ItemsBean.CREATOR.
            mItems = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        public static final Creator<AssociateInfosBean> CREATOR = new Creator<AssociateInfosBean>() {
            @Override
            public AssociateInfosBean createFromParcel(Parcel in) {
                return new AssociateInfosBean(in);
            }

            @Override
            public AssociateInfosBean[] newArray(int size) {
                return new AssociateInfosBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTips);
            dest.writeTypedList(mItems);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Unlike the other models, this does not extend MineBexBaseModel. It serves only as a Gson
         * target and a Parcelable.
         */
        public static class ItemsBean implements Parcelable {
            @SerializedName("title")
            public String mTitle;
            @SerializedName("img")
            public String mImg;

            /**
             * Reads title then image, the same order writeToParcel uses below.
             */
            protected ItemsBean(Parcel in) {
                mTitle = in.readString();
                mImg = in.readString();
            }

            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel in) {
                    return new ItemsBean(in);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mTitle);
                dest.writeString(mImg);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
