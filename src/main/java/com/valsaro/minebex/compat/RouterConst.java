/*
 * Route strings shared by router annotations and launch code; BUNDLE_COMPAT is the bundle name
 * used by this package's @Router annotations, and the rest, except PREVIEW_SETTING_NAME, are
 * slash-separated paths starting with bb or bd.
 */
package com.valsaro.minebex.compat;

/**
 * 通用路由URI常量定义
 */
public interface RouterConst {
    String BUNDLE_COMPAT = "Compat";
    /** 内部浏览器 */
    String WEBVIEW = "bb/base/webview";
    /** Weex 页面*/
    String WEEX = "bb/base/weex";
    String PRIVACY_WEBVIEW = "bb/base/privacy_webview";
    /**
     * Route registered by PopLayerWebViewActivity.
     */
    String POPLAYER_WEBVIEW = "bb/base/poplayer_webview";
    /**
     * Starts with bd, unlike the neighbouring base web view routes, which start with bb.
     */
    String PIPI_AD_WEBVIEW = "bd/base/pipi_ad_webview";
    /** 在线客服*/
    String CUSTOMER = "bb/base/customer";
    /** 首页*/
    String MART_HOME = "bd/mart/home";
    /** 首页旧UI*/
    String MART_HOME_OLD = "bd/mart/home_old";
    /** 首页 - 商城*/
    String SHOP_HOME = "bd/shop/home";
    /** 首页 - 我的*/
    String USER_MINE = "bd/user/mine";
    @Deprecated
    String MINE_HOME = "bd/mine/home";
    /** 购物车 */
    String TRADE_MAINCART = "bb/trade/maincart";
    /** 首页 - 发现*/
    String DISCOVERY_HOME = "bd/discovery/home";
    /** 首页 - 返利*/
    String FANLI_HOME = "bd/fanli/home";
    /** 首页 - 福利社*/
    String WELFARE_HOME = "bd/welfare/home";
    String VIP_HOME = "bd/vip/home";
    /** 首页 - 第2个tab*/
    String HOME_TAB_TWO = "bd/home/tab_two";
    /** 首页 - 今日超卖*/
    String SUPER_SALE_HOME = "bd/super_sale/home";
    String SHOP_FEATURE = "bd/shop/feature";
    /** 扫码页 */
    String SCAN_CODE = "bd/base/scan_cod";
    /** 通用扫码页面 */
    @Deprecated
    String SEARCH_SCAN_CODE = "bb/search/scan_code";
    /** 图片预览 */
    String WEBVIEW_DISPLAY_IMAGE = "bd/base/webview_display_image";
    /** 商家招募*/
    String SHOP_RECRUIT = "bd/shop/recruit";
    String USER_INVITE = "bd/user/invite";
    /** 证书下载 */
    String CERTIFICATE_DOWNLOAD = "bb/base/certificate_download";
    String WEBVIEW_CHECK_SERVER = "bb/base/webview_checkserver";
    /** 图片checker */
    String IMAGE_CHECK = "bb/base/image_check";
    /** 小程序 **/
    String MINIPROGRAM = "bb/base/miniprogram";
    /** 展示图片 */
    String DISPLAY_IMAGE = "bb/other/display_image";
    /** 展示图片 */
    String DELETE_DISPLAY_IMAGE = "bb/base/delete_display_image";
    /**
     * A full route path; PREVIEW_SETTING_NAME below is only its last segment without the prefix,
     * so the two cannot replace each other.
     */
    String PREVIEW_SETTING = "bd/preview_setting";
    String PREVIEW_SETTING_NAME = "preview_setting";
    String ALL_PRODUCT_SHARE = "bd/share/all_product";
    /** 视频播放 */
    String VIDEO_PLAYER = "bb/base/video_player";
}
