/*
 * Gson model for a list of trades plus a count, exposed through ListModel so list code reads the
 * trades via getList.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Trade;

import java.util.List;

public class TradeList extends MineBexBaseModel implements ListModel<Trade> {

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Override
    public List<Trade> getList() {
        // Returns the field directly; null if the trades key was absent.
        return mTrades;
    }
}
