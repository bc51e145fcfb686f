package com.valsaro.beidian.bdlive;

/**
 * 直播间路由常量
 */

public class LiveRouteConstants {
    /**
     * 路由bundle
     */
    public static final String BUNDLE_NAME = "Live";

    /**
     * 播放直播
     */
    public static final String PLAYER_ROUTE ="bd/live/player";
    /**
     * 播放直播回放
     */
    public static final String VOD_PLAYER_ROUTE = "bd/live/player_vod";
    /**
     * 主播推流
     */
    public static final String CAMERA_PUSH_ROUTE = "bd/live/camera_push";
    /**
     * requestCode常量
     */
    public static final int LIVE_REQUEST_CODE = 20;
}
