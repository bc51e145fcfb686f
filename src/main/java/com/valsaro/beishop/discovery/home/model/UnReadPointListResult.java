package com.valsaro.beishop.discovery.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Unread counts of the discovery tabs, keyed by tab type: a tab with unReadCount above 0 shows
 * a red dot.
 */
public class UnReadPointListResult extends MineBexBaseModel {

    public static class DataBean {
        @SerializedName("unread_count")
        public int unReadCount;
    }
}
