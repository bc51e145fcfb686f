package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.ArrayList;

/**
 * Bookable pick-up dates, each with its time slots, plus a tip shown above them.
 */
public class AfterSaleDateSelectModel extends CommonData {

    @SerializedName("tips")
    public String tips;

    @SerializedName("result")
    public ArrayList<AfterSaleDateSelectData> result;

    public static class AfterSaleDateSelectData {
        @SerializedName("date")
        public String date;

        @SerializedName("date_time")
        public ArrayList<DataTimeSelect> dateTime;

        /** Local selection state, never sent by the server. */
        public transient boolean isSelected;
    }

    public static class DataTimeSelect {
        @SerializedName("format")
        public String format;

        @SerializedName("start_time_stamp")
        public long startTimeStamp;

        @SerializedName("end_time_stamp")
        public long endTimeStamp;

        /** Local selection state, never sent by the server. */
        public transient boolean isTimeNoteSelected;
    }
}
