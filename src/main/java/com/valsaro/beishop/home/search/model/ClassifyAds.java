/*
 * One ad block in a category: a name, a list of sub-category ads, a block type and expand link
 * fields. The Parcel constructor reads fields in exactly the sequence that writeToParcel writes
 * them. The nested CategoryAds list is restored through that class's CREATOR.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifyAds extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("block_name")
    public String block_name;

    @Expose
    @SerializedName("subdivision_categorys")
    public List<CategoryAds> subdivisionCategorys;

    /**
     * An int block type read from "block_type"; it is written to the Parcel between the ad list
     * and the expand description.
     */
    @Expose
    @SerializedName("block_type")
    public int mBlockType;

    @Expose
    @SerializedName("expand_desc")
    public String expandDesc;

    @Expose
    @SerializedName("expand_target")
    public String target;

    @Expose
    @SerializedName("expand_color")
    public String expandColor;

    /**
     * The order must stay name, ad list, block type, expand description, target. A mismatch would
     * shift every later value, for example reading the description string where an int is
     * expected.
     */
    protected ClassifyAds(Parcel in) {
        block_name = in.readString();
        // Each element is rebuilt with CategoryAds.CREATOR, which restores its base Ads fields and
        // cids.
        subdivisionCategorys = in.createTypedArrayList(CategoryAds.CREATOR);
        mBlockType = in.readInt();
        expandDesc = in.readString();
        target = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(block_name);
        // A typed list writes only the element data, so the reader must supply the matching
        // creator.
        dest.writeTypedList(subdivisionCategorys);
        dest.writeInt(mBlockType);
        dest.writeString(expandDesc);
        dest.writeString(target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassifyAds> CREATOR = new Creator<ClassifyAds>() {
        @Override
        public ClassifyAds createFromParcel(Parcel in) {
            return new ClassifyAds(in);
        }

        @Override
        public ClassifyAds[] newArray(int size) {
            return new ClassifyAds[size];
        }
    };
}
