package com.valsaro.beishop.fanli;

public class FanliLinks {
    public static final String APP_NAME = "Fanli";

    public static final int REQUEST_CODE = 0x2C;//44

    public static final String BEIDIAN_SCHEME = "beidian://";

    public static final String PRODUCT_DETAIL_PATH = "bd/fanli/product_detail";
    public static final String SECOND_CATEGORY_PATH = "bfl/home/second_category";
    public static final String MART_HOME_PATH = "bfl/mart/home";
    public static final String VIDEO_PLAYER_PATH = "bfl/task/video_player";
    public static final String PICTURE_PREVIEW_PATH = "bfl/compat/picture_preview";

    public static String toBeidianUrl(String path) {
        return BEIDIAN_SCHEME + path;
    }
}
