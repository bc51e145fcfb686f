package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.NotificationModel;

/**
 * A scheduled local notification kept so it can be set again after a restart: its request code,
 * the notification, the alarm time (ms since the epoch) and the alarm flag.
 */
public class RestartAlarmModel extends MineBexBaseModel {

    @SerializedName("request_code")
    public int mRequestCode;

    @SerializedName("notification")
    public NotificationModel mNotifacation;

    @SerializedName("alarm_time")
    public long mAlarmTime;

    @SerializedName("flag")
    public int mFlag;
}
