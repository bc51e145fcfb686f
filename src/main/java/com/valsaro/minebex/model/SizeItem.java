package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The size chart of one SKU value: mVid is the value id (as text), mSizes its rows of
 * measurement name and value.
 */
public class SizeItem extends MineBexBaseModel {

    @SerializedName("vid")
    public String mVid;

    @SerializedName("sizes")
    public List<SizeKV> mSizes;

    public static class SizeKV {
        @SerializedName("key")
        public String mKey;

        @SerializedName("value")
        public String mValue;
    }
}
