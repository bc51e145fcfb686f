/*
 * Central catalogue of analytics event identifiers, kept as string constants grouped by screen,
 * plus static tracking entry points. Every tracking method here has an empty body, so calls such
 * as onEvent or onEventMap record nothing and return at once. The one method with behavior is
 * checkEventSupported, which fails fast in debuggable builds. An event is told apart only by the
 * exact spelling of its value, including whether it starts with lowercase k or uppercase K.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;

import java.util.Map;

/**
 * 集中管理统计事件
 */
public class StatEvents{
    //tab我的pv
    public static final String MYHOME_MYORDER_CLICKS="kMyhomeMyorderClicks";//整个订单模块
    /**
     * Each value must stay unique across the class, or two constants would produce events that
     * cannot be told apart.
     */
    public static final String MYHOME_MYMONEY_CLICKS="kMyhomeMymoneyClicks";
    public static final String MYHOME_MAKEMONEY_CLICKS="kMyhomeMakemoneyClicks";
    public static final String MYHOME_MOTHER_CHEST_CLICKS="kMyhomeMotherChestClicks";

    //tab精选
    public static final String GLOBALSALE_BOTTON_BAR_CLICKS="kGlobalsaleBottonBarClicks";//顶部活动tab栏点击
    public static final String GLOBALSALE_SECONDSKILL_TIME_CLICKS="kGlobalsaleSecondskillTimeClicks";
    public static final String GLOBALSALE_SECONDSKILL_PRODUCT_CLICKS="kGlobalsaleSecondskillProductClicks";
    public static final String GLOBALSALE_BANNER_CLICKS="kGlobalsaleBannerClicks";
    public static final String GLOBALSALE_LASTCRAZY_CLICKS="kGlobalsaleLastcrazyClicks";
    public static final String GLOBALSALE_REMINDERS_CLICKS="kGlobalsaleRemindersClicks";
    public static final String GLOBALSALE_CLASSIFY_SORT_CLICKS="kGlobalsaleClassifySortClicks";

    //限时抢tab统计
    public static final String LIMIT_TUAN_PRODUCTS_CLICKS = "kLimitTuanProductsClicks";
    public static final String LIMIT_TABS_CLICKS = "kLimitTabsClicks";
    public static final String LIMIT_TUAN_ADS_CLICK = "kLimitTuanAdsClick";


    //快购tab
    public static final String QUICK_SHOP_MORE_CLICKS = "kQuickShopMoreClicks";
    //我的收藏
    public static final String MY_COLLECT_TOP_BAR_CLICKS = "kMyCollectTopBarClicks";
    public static final String MY_COLLECT_PRODUCT_CLICKS = "kMyCollectProductClicks";
    public static final String MY_COLLECT_BAND_CLICKS = "kMyCollectBandClicks";
    //足迹
    public static final String MY_FOOT_PRODUCT_CLICKS = "kMyFootProductClicks";
    //主页
    public static final String HOME_SHORTCUT = "kHomeShortcut";
    public static final String HOME_GLOBALCLASSFY_CLICKS = "kHomeGlobalclassfyClicks";
    //频道页
    public static final String MARTSHOW_DETAIL_CLICKS = "kMartshowDetailClicks";
    //频道详情页点击推荐
    public static final String MARTSHOW_RECOMMEND = "kMartshowRecommend";
    //商品详情一拼团列表
    public static final String PRODUCT_DETAIL_VIEWS = "kProductDetailViews";
    public static final String TUAN_DETAIL_GROUP_CLICKS = "kTuanDetailGroupClicks";
    public static final String TUAN_DETAIL_ATTEND_CLICKS = "kTuanDetailAttendClicks";
    public static final String TUAN_DETAIL_BUY_CLICKS = "kTuanDetailBuyClicks";
    public static final String TUAN_DETAIL_SHARE_CLICKS = "kTuanDetailShareClicks";

    //限时抢-底部tab点击数
    public static final String LIMIT_TUAN_BOTTOM_BAR_CLICKS = "kLimitTuanBottomBarClicks";
    public static final String LIMIT_TUAN_FILTER_CLICKS = "kLimitTuanFilterClicks";
    public static final String LIMIT_TUAN_NOTICE_CLICK = "kLimitTuanNoticeClick";

    //new global flashsale 国外精选
    public static final String GLOBAL_FLASHSALE_SECONDSKILL_PRODUCT_CLICKS = "KGlobalFlashsaleSecondskillProductClicks";
    /**
     * This block mixes prefixes: most values start with uppercase K, but the reminders value
     * starts with lowercase k. Strings compare exactly, so neither form may be normalized.
     */
    public static final String GLOBAL_FLASHSALE_TOP_BANNER_CLICKS = "KGlobalFlashsaleTopBannerClicks";
    public static final String GLOBAL_FLASHSALE_INLINE_BANNER_CLICKS = "KGlobalFlashsaleInlineBannerClicks";
    public static final String GLOBAL_FLASHSALE_LASTCRAZY_CLICKS = "KGlobalFlashsaleLastcrazyClicks";
    public static final String GLOBAL_FLASHSALE_REMINDERS_CLICKS = "kGlobalFlashsaleRemindersClicks";

    public static final String GLOBAL_FLASHSALE_BOTTON_TAB_CLICKS = "KGlobalFlashsaleBottonTabClicks";
    public static final String GLOBAL_FLASHSALE_SECONDSKILL_TIME_TAB_CLICKS = "KGlobalFlashsaleSecondskillTimeTabClicks";


    // 品牌站统计事件
    public static final String MARTSHOW_COUPON_SUCCESS = "kMartshowCouponSuccess";//品牌站领取优惠券成功
    public static final String MARTSHOW_SELECT_ACTION = "kMartshowSelectAction";//品牌站点击精选模块

    //首页顶部tab
    public static final String HOME_TOP_TAB_CLICK = "kHomeTopTabClick";

    //国内广告统计事件
    public static final String MART_CHANNELFUN_ADS_CLICK = "kMartChannelfunAdsClick";//八大频道「或活动平台」运营点击
    public static final String MART_CHANNEL_ADS_PRO_CLICK = "kMartChannelAdsProClick";//全球频道运营商品点击
    public static final String GLOBAL_INDEX_SEARCH_CLICKS = "KGlobalIndexSearchClicks";
    public static final String GLOBAL_INDEX_CLASSIFY_TAB_CLICKS = "KGlobalIndexClassifyTabClicks";
    public static final String GLOBAL_INDEX_BANNER_CLICKS = "KGlobalIndexBannerClicks";
    public static final String GLOBAL_INDEX_DACUWEI_CLICKS = "KGlobalIndexDacuweiClicks";
    public static final String GLOBAL_INDEX_GUIDESCENE_CLICKS = "KGlobalIndexGuidesceneClicks";
    public static final String GLOBAL_INDEX_ACTIVITY_CLICKS = "KGlobalIndexActivityClicks";
    public static final String GLOBAL_INDEX_BRAND_CLICKS = "KGlobalIndexBrandClicks";
    public static final String GLOBAL_INDEX_PRODUCT_CLICKS = "KGlobalIndexProductClicks";
    public static final String GLOBAL_INDEX_NOTICE_CLICKS = "KGlobalIndexNoticeClicks";
    public static final String GLOBAL_FINE_CLASSIFY_BRAND_CLICKS = "KGlobalFineClassifyBrandClicks";
    public static final String GLOBAL_FINE_CLASSIFY_PRODUCT_TAB_CLICKS = "KGlobalFineClassifyProductTabClicks";
    public static final String GLOBAL_FINE_CLASSIFY_EACH_PRODUCT_CLICKS = "KGlobalFineClassifyEachProductClicks";
    public static final String GLOBAL_BIG_CHANNEL_BRAND_CLICKS = "KGlobalBigChannelBrandClicks";
    public static final String GLOBAL_ALL_BRAND_CLICKS = "KGlobalAllBrandClicks";
    public static final String GLOBAL_BRAND_SALE_COLLECT_CLICKS = "KGlobalBrandSaleCollectClicks";
    public static final String GLOBAL_BRAND_SALE_PRODUCT_TAB_CLICKS = "KGlobalBrandSaleProductTabClicks";
    public static final String GLOBAL_BRAND_SALE_EACH_PRODUCT_CLICKS = "KGlobalBrandSaleEachProductClicks";
    public static final String GLOBAL_BRAND_SALE_SIMILARBRAND_BRAND_CLICKS = "KGlobalBrandSaleSimilarbrandBrandClicks";
    public static final String GLOBAL_BRAND_SALE_SIMILARBRAND_PRODUCT_CLICKS = "KGlobalBrandSaleSimilarbrandProductClicks";


    public static final String FINALSALE_PRODUCTS_CLICKS = "kFinalsaleProductsClicks";
    public static final String MART_GROUP_TUAN_PRODUCTS_CLICKS = "kMartGroupTuanProductsClicks";//频道页拼团商品模块
    public static final String BIG_BRAND_PRODUCTS_CLICKS = "kBigBrandProductsClicks";//大牌精选商品模块
    public static final String PREFECT_GROUP_PRODUCTS_CLICKS = "kPrefectGroupProductsClicks";//单品团商品模块
    public static final String MY_MY_LIMIT_TUAN_PRODUCTS_CLICKS = "kMyMyLimitTuanProductsClicks";//拼团商品域

    //国内站首页PV统计
    public static final String GLOBAL_HOME_SEARCH_CLICK = "KGlobalhomeSearchClick";
    public static final String GLOBAL_HOME_NOTICE_CLICK = "KGlobalhomeNoticeClick";
    public static final String GLOBAL_HOME_BANNER_CLICK = "KGlobalhomeBannerClick";
    public static final String GLOBAL_HOME_GLOBALSALE_CLICK = "KGlobalhomeGlobalsaleClick";
    public static final String GLOBAL_HOME_GUIDESCENE_CLICK = "KGlobalhomeGuidesceneClick";
    public static final String GLOBAL_HOME_CLASSIFY_CLICK = "KGlobalhomeClassifyClick";
    public static final String GLOBAL_HOME_OPERAPOSITION_CLICK = "KGlobalhomeOperapositionClick";
    public static final String GLOBAL_HOME_PAVILION_CLICK = "KGlobalhomePavilionClick";
    public static final String GLOBAL_HOME_HOTPRODUCT_CLICK = "KGlobalhomeHotproductClick";
    public static final String GLOBAL_HOME_BANDTAB_CLICK = "KGlobalhomeBandtabClick";
    public static final String GLOBAL_HOME_TODAYSALE_CLICK = "KGlobalhomeTodaysaleClick";
    public static final String GLOBAL_HOME_TOMORROWSALE_CLICK = "KGlobalhomeTomorrowsaleClick";
    public static final String GLOBAL_HOME_TOMORROWSALE_COLLECT_CLICK = "KGlobalhomeTomorrowsaleCollectClick";

    //我的钱包
    public static final String MY_WALLET_CLICK = "kMyWalletClick";

    //"我的积分 - 红包"点击统计
    public static final String RED_ENVELOPE_LIST_CLICK = "kRedEnvelopeListClick";

    //上新广告&采购频道 频道页广告点击量 运营商品点击量
    public static final String NEW_ARRIVAL_ADS_CLICK = "kNewArrivalAdsClick";  //上新
    public static final String NEW_ARRIVAL_MART_CLICK = "kNewArrivalMartClick";

    //个人中心首页top bar点击量统计
    public static final String MYHOME_TOP_BAR_CLICKS="kMyhomeTopBarClicks";//个人中心首页顶部运营点击

    /**
     * Empty, so calling it early, late or not at all changes nothing here.
     */
    public static void init(Context context) {

    }

    /**
     * Empty, so the throwable is discarded and neither reported nor rethrown.
     */
    public static void reportError(Throwable ex) {

    }

    /**
     * Empty page hook; the id is ignored.
     */
    public static void onPageStart(String id){

    }

    /**
     * Empty resume hook; the context is ignored.
     */
    public static void onResume(Context context){

    }

    /**
     * Throws only when the app's debuggable flag is set and msg is non-empty. Example: msg "foo"
     * gives IllegalStateException "foo is no longer supported anymore!!!". Release builds, or an
     * empty msg, return normally, so retired events fail loudly in debuggable builds only.
     */
    public static void checkEventSupported(String eventId, String msg, int countNum) {
        if ((AppGlobals.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && !TextUtils.isEmpty(msg)) {
            throw new IllegalStateException(msg + " is no longer supported anymore!!!");
        }
    }

    /**
     * Empty; the id and count are dropped.
     */
    public static void onEventValue(String id, int count) {

    }

    /**
     * Empty; the event id and label are dropped.
     */
    public static void onEventLabel(String eventId, String msg){

    }

    /**
     * Empty; the name and map are dropped, and the map is neither read nor changed.
     */
    public static void onEventMap(String s, Map<String, String> map) {

    }

    /**
     * Empty; the key is dropped.
     */
    public static void onEvent(String key){

    }
}
