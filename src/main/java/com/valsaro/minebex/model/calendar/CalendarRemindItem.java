package com.valsaro.minebex.model.calendar;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A reminder put into the phone's calendar: its title, text and times (in milliseconds).
 */
public class CalendarRemindItem extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("gmt_start_time")
    public long mGmtStartTime;

    @SerializedName("gmt_end_time")
    public long mGmtEndTime;

    @SerializedName("gmt_alarm_time")
    public long mGmtAlarmTime;

    /**
     * The MD5 (hex) of title, text and times, which names this reminder among the stored ones.
     */
    public String getMD5ByParam() {
        String key = mTitle + "|" + mDesc + "|" + mGmtStartTime + "|" + mGmtEndTime + "|" + mGmtAlarmTime;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
