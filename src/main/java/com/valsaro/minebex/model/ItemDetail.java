package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Shared pieces of a product's detail reply.
 */
public class ItemDetail extends MineBexBaseModel {

    /**
     * One product image, bound to the SKU value (mVId, a value id of the SKU's mRawKV "v" keys)
     * that it shows.
     */
    public static class Thumbnail extends MineBexBaseModel {
        @SerializedName("vid")
        public int mVId;

        @SerializedName("img")
        public String mImage;

        /** The image shared for this value; it starts out as mImage. */
        @SerializedName("share_img")
        public String mShareImage;
    }
}
