/*
 * Integer ids of the three ad slots that the controller stores ads under.
 */
package com.valsaro.minebex.hbautumn.ad;

public class AutumnAdConstants {
    public static final int LOOP_ADS = 428;//轮播图
    public static final int HOT_SPOT_ADS = 429;//横幅
    public static final int CHANNEL_CATEGORY_ADS = 430;//金刚区
}
