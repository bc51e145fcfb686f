/*
 * A Parcelable ad that adds a category-id string to the base Ads fields and flattens everything
 * into a string-only Bundle. The Parcel constructor and writeToParcel must stay symmetric: the
 * superclass state comes first, then the cid string. CREATOR rebuilds instances through that
 * constructor, so parent types can unparcel nested lists of these ads.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.JsonUtils;

public class CategoryAds extends Ads {

    @Expose
    @SerializedName("cids")
    public String mCids;

    public CategoryAds()
    {

    }

    public CategoryAds(Parcel in)
    {
        super(in);
        // Read last because writeToParcel appends mCids after the superclass data.
        this.mCids = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mCids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategoryAds> CREATOR = new Parcelable.Creator<CategoryAds>()
    {
        @Override
        public CategoryAds createFromParcel(Parcel source)
        {
            return new CategoryAds(source);
        }

        @Override
        public CategoryAds[] newArray(int size)
        {
            return new CategoryAds[size];
        }
    };

    @Override
    public Bundle getBundle()
    {
        // Every value is stored as a string, so numeric ids become decimal text; for example, mid
        // 42 becomes "42".
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("desc", desc);
        bundle.putString("data", data);
        bundle.putString("type", Integer.toString(type));
        bundle.putString("flag", flag);
        bundle.putString("mid", Integer.toString(mid));
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("sid", Integer.toString(sid));
        bundle.putString("rid", Integer.toString(rid));
        bundle.putString("source", source);
        bundle.putString("cat_name", cat_name);
        bundle.putString("cat_ids", cat_ids);
        bundle.putString("title", title);
        // Bundle keys are unique, so this string replaces the numeric type stored above under the
        // same "type" key.
        bundle.putString("type", mType);
        bundle.putString("position", Integer.toString(position));
        // The key/value map is serialized to a single JSON string so it fits in a string-only
        // Bundle.
        bundle.putString("key_value", JsonUtils.toJson(mAdsKeyAndValue));
        bundle.putString("cids", mCids);
        return bundle;
    }
}
