package com.valsaro.minebex.utils.alarmmannager.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/** The scheduled notifications kept in preferences, latest alarm first. */
public class RestartAlarmList extends MineBexBaseModel {

    @SerializedName("models")
    public List<RestartAlarmModel> models = new ArrayList<>();
}
