/*
 * Response of the favorite update call. isFavorAdd, read from the is_favor_add field, tells
 * whether the product was added or removed.
 */
package com.valsaro.beishop.home.detail.collection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class CollectionProductModel extends BaseModel {
    /**
     * 是否收藏
     */
    @Expose
    @SerializedName("is_favor_add")
    public boolean isFavorAdd;

    public boolean isSuccess() {
        return mSuccess;
    }
}
