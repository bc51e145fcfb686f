package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One step of a shipment's trace.
 */
public class ShipmentState extends MineBexBaseModel {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("time")
    public long mTime;

    /**
     * The step's time as "yyyy-MM-dd HH:mm"; mTime is in seconds.
     */
    public String getDisplayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mTime * 1000L));
    }
}
