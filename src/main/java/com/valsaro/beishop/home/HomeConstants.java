package com.valsaro.beishop.home;

public class HomeConstants {
    public static final String HOME_TAG = "Home";

    public static final String SCHEME = "minebex://";

    public static final String MART_HOME_PATH = "bd/mart/home";
    public static final String PRODUCT_DETAIL_PATH = "bd/product/detail";
    public static final String CUSTOMER_SERVICE_PATH = "bd/seller/customer_service";
    public static final String PRODUCT_RATE_PATH = "bd/product/rate";
    public static final String MATERIAL_PUBLISH_PATH = "bd/material/publish";
    public static final String MAIN_CATEGORY_PATH = "bd/search/main_category";
    public static final String SEARCH_HOME_PATH = "bd/search/home";
    public static final String SEARCH_RESULT_PATH = "bd/search/result";
    public static final String MART_BRAND_PATH = "bd/mart/brand";
    public static final String PHOTO_ASSETS_PATH = "bd/photo_assetes";
    public static final String MY_MATERIAL_PATH = "bd/material/my_material";
    public static final String FREETRIAL_PUBLISH_PATH = "bd/freetrial/publish";
    public static final String TRIAL_PUBLISH_PATH = "bd/discovery/trial_publish";
    public static final String TRAVEL_CONTAINER_PATH = "bd/travel/container";
    public static final String SUPER_SALE_HOME_PATH = "bd/super_sale/home";

    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_ENABLED = 1;

    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_LARGE = 44;

    /**
     * No separator is inserted, so a path must not begin with a slash.
     */
    public static String toSchemeUrl(String path) {
        return SCHEME + path;
    }
}
