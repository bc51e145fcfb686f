/*
 * Maps two server flags that decide whether the back key is intercepted and what toast text goes
 * with it.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;

public class TurnBackInfo {
    /**
     * 是否拦截返回键
     */
    @SerializedName("app_turn_back")
    public boolean appTurnBack;

    @SerializedName("app_turn_back_toast")
    public String appTurnBackToast;
}
