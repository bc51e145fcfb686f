/*
 * Carries a notice toast schedule and its list of notices. The three getters multiply the delay,
 * stay and interval values by 1000, turning the interval's documented seconds into milliseconds.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * description：消息通知
 */
public class HomeToastInfo extends MineBexBaseModel {

    /**
     * 多久后显示
     */
    @SerializedName("first_show_delay")
    int firstShowDelay;

    /**
     * 展示时长
     */
    @SerializedName("stay")
    int stay;

    /**
     * 间隔时长(单位：秒)
     */
    @SerializedName("interval")
    int interval;

    /**
     * page
     */
    @SerializedName("page")
    int page;

    /**
     * page_size
     */
    @SerializedName("page_size")
    int page_size;

    /**
     * 消息列表
     */
    @SerializedName("notices")
    public List<ToastNotice> notices;

    /**
     * For example, first_show_delay 3 gives 3000. A missing key leaves 0, so the result is 0, and
     * the int product overflows above 2147483.
     */
    public int getFirstInterval() {
        return firstShowDelay * 1000;
    }
    public int getDisplayInterval() {
        return interval * 1000;
    }
    public int getDisplayTime() {
        return stay * 1000;
    }



}
