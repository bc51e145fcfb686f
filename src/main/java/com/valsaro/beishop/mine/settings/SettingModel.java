/*
 * Gson model for the GetSettingInfoRequest response: a success flag, a message and the rows under
 * "setting_datas".
 */
package com.valsaro.beishop.mine.settings;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 设置列表
 * @see GetSettingInfoRequest
 */
public class SettingModel extends MineBexBaseModel {
    public @SerializedName("success") boolean success;
    public @SerializedName("message") String message;
    public @SerializedName("setting_datas") List<SettingDatasModel> settingDatas;
}
