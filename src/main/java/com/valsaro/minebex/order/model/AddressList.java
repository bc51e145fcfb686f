/*
 * Gson model for one page of addresses: the addresses array with its count, page and page_size
 * values, exposed through ListModel so list code can read the items through getList.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListModel<Address> {

    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Override
    public List<Address> getList() {
        // Returns the deserialized list itself, which stays null when the JSON carries no
        // addresses key.
        return mAddress;
    }
}
