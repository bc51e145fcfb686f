/*
 * Collects router paths, order status values and list constants for the mine module. It also
 * provides helpers that turn a path into a full scheme URL and that keep the emails of past
 * logins. Those emails live in one preference under minebex_pref_user_email as a single
 * semicolon-joined string. saveLoginEmail reads it through getSavedLoginEmails, appends the new
 * address and writes it back, so the two methods must agree on the ';' separator.
 */
package com.valsaro.beishop.mine;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineUrls {

    public static final String ABOUT_BEIDIAN_URL = "bd/about/beidian";// 关于贝店

    public static final String EDIT_WECHAT_ID_URL = "bd/user/edit_wet_chat_id";
    public static final String ALIPAY_BIND_SUCCESS_URL = "bd/alipay/bind_success";
    public static final String ALIPAY_BIND_URL = "bd/alipay/bind";
    public static final String ALIPAY_UNBIND_RESULT_URL = "bd/alipay/unbind_result";
    public static final String WECHAT_BIND_URL = "bd/wechat/bind";
    public static final String MINE_SYS_PERMISSION_URL = "bd/user/mine_sys_permission";
    public static final String DEVICE_MANAGER_URL = "bd/user/device_manager";
    public static final String ACCOUNT_SECURITY_URL = "bd/account_security/setting";// 账户与安全
    public static final String BALANCE_PAY_NO_PASSWORD_URL = "bd/user/balance_pay_without_password";
    public static final String DEVELOPMENT_URL = "bb/user/development";
    public static final String PERSONAL_INFO_URL = "bd/user/personal_info";
    public static final String PERSONAL_INFO_TEXT_EDIT_URL = "bd/user/personal_info_text_edit";
    public static final String PERSONAL_INFO_INTRODUCTION_EDIT_URL = "bd/user/bd/user/personal_info_introduction_edit";
    public static final String BUYER_INFO_URL = "bd/often/buyer_info";
    public static final String BUYER_INFO_ADD_URL = "bd/often/buyer_info/add";
    public static final String COUPON_URL = "bd/user/coupon";
    public static final String BRAND_COUPON_URL = "bd/user/brand_coupon";
    public static final String COUPON_SHARE_HISTORY_URL = "bd/coupon/share_history";
    public static final String BRAND_SHARE_HISTORY_URL = "bd/brand/share_history";
    public static final String COUPON_USE_URL = "bd/trade/coupon_use";
    public static final String COUPON_PRODUCTS_URL = "bd/coupon/products";
    public static final String MY_COUPON_URL = "bd/user/my_coupon";
    public static final String MY_COUPON_HISTORY_URL = "bd/user/my_coupon_history";
    public static final String ORDER_LIST_URL = "bd/trade/order_list";
    public static final String BB_LOGIN_URL = "bb/user/login";
    public static final String LOGIN_URL = "bd/user/login";
    public static final String PHONE_LOGIN_URL = "bd/user/phone_login";
    public static final String SETTING_URL = "bd/user/setting";
    public static final String SUBPUSH_URL = "bd/user/subpushs";
    public static final String INVITE_URL = "bd/user/invite";
    public static final String INVITE_CHOOSE_URL = "bd/user/invite_choose";
    public static final String USER_FAVOR_URL = "bd/base/user_favor";

    public static final String PHOTO_PROCESSING_URL = "bb/photo_processing";


    public static final String DELIVERY_ADDRESS_URL = "bb/user/delivery_address";
    public static final String CHANGE_ORDER_ADDRESS_URL = "bb/trade/change_order_address";
    public static final String ADD_DELIVERY_ADDRESS_URL = "bb/user/add_delivery_address";
    public static final String OAUTH_LOGIN_URL = "bd/user/oauth_login";

    public static final String WEBVIEW_URL = "bb/base/webview";
    public static final String PRODUCT_DETAIL_URL = "bd/product/detail";
    public static final String MART_HOME_URL = "bd/mart/home";

    public static final String STATUS_WAITING_FOR_PAY = "waiting_for_pay";
    public static final String STATUS_WAIT_FOR_PINTUAN = "wait_for_pintuan";
    public static final String STATUS_WAIT_FOR_SHIP_RECEIVE = "wait_for_ship_receive";
    public static final String STATUS_DONE = "done";
    public static final String STATUS_ALL = "all";
    public static final String LOG_TAG = "Mine";
    public static final int PAGE_SIZE = 20;

    public static String buildOrderListUrl(String status, String title) {
        StringBuilder orderListPath = new StringBuilder();
        // Yields <scheme>://bd/trade/order_list?source=my_order&status=<status>; for example,
        // status "done" with title "Orders" ends in &status=done&title=Orders. Both values are
        // appended as given, with no URL encoding.
        orderListPath.append(HBRouter.URL_SCHEME).append("://").append(ORDER_LIST_URL)
                .append("?source=my_order").append("&status=").append(status);
        // A null or empty title leaves the title parameter off entirely.
        if (!TextUtils.isEmpty(title)) {
            orderListPath.append("&title=").append(title);
        }
        return orderListPath.toString();
    }

    public static String buildSchemeUrl(String path) {
        // For example, SETTING_URL becomes <scheme>://bd/user/setting, with the scheme taken from
        // HBRouter.URL_SCHEME.
        return HBRouter.URL_SCHEME + "://" + path;
    }

    public static boolean isPhoneNumber(String number) {
        // matches() requires the whole string to be exactly eleven digits: "12345678901" passes,
        // while a ten-digit string or one with a leading + fails. A null number throws from
        // matcher.
        Pattern pattern = Pattern.compile("\\d{11}");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    //保存每次登录的用户名
    public static void saveLoginEmail(Context context, String email) {
        String[] emails = getSavedLoginEmails(context);
        // With nothing saved yet, the email is stored alone, with no separator.
        if (emails == null || emails.length == 0) {
            PreferenceUtils.putString(context, "minebex_pref_user_email", email);
            return;
        }
        StringBuilder builder = new StringBuilder();
        boolean contains = false;
        for (String e : emails) {
            // Each existing entry is re-appended followed by ';', so after the loop the builder
            // always ends in a separator.
            builder.append(e).append(";");
            if (TextUtils.equals(e, email))
                contains = true;
        }
        String newLoginMail = builder.toString();
        // For example, with "a;b" saved, saving "b" builds "a;b;", finds a match and trims the
        // trailing ';' back to "a;b", so a repeat keeps its old place. Saving "c" instead gives
        // "a;b;c".
        if (contains) {
            newLoginMail = newLoginMail.substring(0, newLoginMail.length() - 1);
        } else {
            newLoginMail = newLoginMail + email;
        }
        PreferenceUtils.putString(context, "minebex_pref_user_email", newLoginMail);
    }

    //获取最近登录的用户
    public static String[] getSavedLoginEmails(Context context) {
        String mail = PreferenceUtils.getString(context, "minebex_pref_user_email");
        // A null or empty preference yields null rather than an empty array, so callers must check
        // for null.
        if (TextUtils.isEmpty(mail)) {
            return null;
        }
        // split drops trailing empty strings, so a stored value ending in ';' produces no empty
        // last entry.
        return mail.split(";");
    }
}
