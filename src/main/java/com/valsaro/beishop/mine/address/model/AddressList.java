/*
 * Gson model for one page of the user's shipping addresses. getList hands the "addresses" array to
 * generic list code built on ListModel, so that code can read the rows without knowing this type.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListModel<Address> {

    @SerializedName("page")
    @Expose
    public int mPage;
    @SerializedName("page_size")
    @Expose
    public int mPageSize;
    @SerializedName("count")
    @Expose
    public int mCount; // 该用户共有多少个收货地址
    @SerializedName("addresses")
    @Expose
    public List<Address> mAddress;

    @Override
    public List<Address> getList() {
        // Null when the response has no addresses key, because Gson leaves a missing field unset.
        return mAddress;
    }
}
