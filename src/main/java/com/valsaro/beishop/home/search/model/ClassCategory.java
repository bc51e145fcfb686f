/*
 * A category title paired with its list of ad blocks, read from JSON and carried between
 * components as a Parcelable. writeToParcel writes the name and then the typed block list. The
 * protected constructor reads them back in that order, and the block list is rebuilt through
 * ClassifyAds.CREATOR.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassCategory extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("category_name")
    public String category_name;

    @Expose
    @SerializedName("blocks")
    public List<ClassifyAds> classifyAdses;

    protected ClassCategory(Parcel in) {
        category_name = in.readString();
        // The creator is what lets each nested block be reconstructed; the read order must match
        // writeToParcel.
        classifyAdses = in.createTypedArrayList(ClassifyAds.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_name);
        dest.writeTypedList(classifyAdses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel ClassCategory objects.
     */
    public static final Creator<ClassCategory> CREATOR = new Creator<ClassCategory>() {
        @Override
        public ClassCategory createFromParcel(Parcel in) {
            return new ClassCategory(in);
        }

        @Override
        public ClassCategory[] newArray(int size) {
            return new ClassCategory[size];
        }
    };
}
