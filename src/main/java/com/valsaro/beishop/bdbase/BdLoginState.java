/*
 * Caches the login type, seller type and linked shop id in static fields backed by preference
 * keys, and rereads a field from preferences while its cache still holds the "not read" marker (0,
 * or UNSET for the shop id). Each login-type query first zeroes both the cached and the stored
 * login type when no account is logged in, so a value from an earlier session is not reused. Login
 * type 2 is what isBdLoginType accepts and 3 what isThirdPartyType accepts. The seller type is 1
 * or 2, chosen from a supplier flag. setLoginType posts a SearchEvent when a logged-in user's type
 * changes, and logs out and opens the home page when nobody is logged in.
 */
package com.valsaro.beishop.bdbase;

import android.content.Intent;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.event.SearchEvent;

import de.greenrobot.event.EventBus;

public class BdLoginState {
    public static final String KEY_LOGIN_TYPE = "bd_login_type";
    public static final String KEY_LOGIN_SELLER_TYPE = "bd_login_seller_type";
    public static final String KEY_RELATION_SHOP_ID = "relation_shop_id";

    public static final int UNSET = -1;

    /**
     * Cached login type; 0 means not read yet, which makes the getters reload it from
     * KEY_LOGIN_TYPE.
     */
    public static int loginType;
    /**
     * Cached seller type; 0 means not read yet, 1 is written for non-suppliers and 2 for
     * suppliers.
     */
    public static int sellerType;

    /**
     * Uses UNSET (-1) rather than 0 as the "not loaded" marker, so a loaded shop id of 0 stays
     * cached and is not reread.
     */
    public static int relationShopId = UNSET;

    /**
     * True only for login type 2; when logged out, the type is zeroed in memory and in preferences
     * before the reread.
     */
    public static boolean isBdLoginType() {
        if (!AccountManager.isLogin()) {
            // 未登录时重置 loginType
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE, 0);
        }

        if (loginType == 0) {
            loginType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE);
        }
        return loginType == 2;
    }

    /**
     * Needs both login type 2 and seller type 1, so a supplier (seller type 2) gives false. Only
     * loginType goes through the logout reset here; sellerType keeps its cached value.
     */
    public static boolean isBdSeller() {
        if (!AccountManager.isLogin()) {
            // 未登录时重置 loginType
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE, 0);
        }

        if (loginType == 0) {
            loginType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE);
        }
        // sellerType is reread from preferences when the cache is 0.
        if (sellerType == 0) {
            sellerType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_SELLER_TYPE);
        }
        return loginType == 2 && sellerType == 1;
    }

    public static boolean isBdOrLoggedOut() {
        // True for login type 2, and also for any logged-out state.
        return isBdLoginType() || !AccountManager.isLogin();
    }

    @Deprecated
    public static boolean isThirdPartyType() {
        if (!AccountManager.isLogin()) {
            // 未登录时重置 loginType
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE, 0);
        }

        if (loginType == 0) {
            loginType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE);
        }
        return loginType == 3;
    }

    /**
     * Reads preferences only while the cache equals UNSET; afterwards the cache answers until
     * setRelationShopId changes it.
     */
    public static int getRelationShopId() {
        if (relationShopId == UNSET) {
            relationShopId = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_RELATION_SHOP_ID);
        }
        return relationShopId;
    }

    public static void setRelationShopId(int shopId) {
        // Writes preferences only when the id changes, so repeating the same id causes no storage
        // write.
        if (relationShopId != shopId) {
            relationShopId = shopId;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_RELATION_SHOP_ID, shopId);
        }
    }

    /**
     * 重新读取 loginType
     */
    public static void reloadLoginType() {
        if (!AccountManager.isLogin()) {
            // 未登录时重置 loginType
            loginType = 0;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE, 0);
        }

        // Unlike the getters, this rereads even when the cache is nonzero, so it picks up a type
        // stored by other code.
        loginType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE);
    }

    /**
     * 设置 loginType，传入 0 时忽略
     */
    public static void setLoginType(int type) {
        // Zero is the cache's "not read" marker, so it is refused as an input value.
        if (type == 0) {
            return;
        }
        // Loads the stored type first, so the comparison below uses the saved value and not an
        // unread 0; e.g. stored 2 and a call with 2 means no write and no event.
        if (loginType == 0) {
            loginType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE);
        }
        // 已登录且登录类型改变时保存并发送事件
        if (AccountManager.isLogin()) {
            if (loginType != type) {
                loginType = type;
                PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_TYPE, type);

                EventBus.getDefault().post(new SearchEvent());
            }
        } else {
            // 未登录时回到首页
            try {
                // When logged out, the type is not stored. Instead the session is ended, two saved
                // preference entries are removed, and the home activity is started with the extra
                // logout=true. Any exception is printed and ignored.
                AccountManager.logout();
                PreferenceUtils.remove(AppGlobals.context, "key_material_publish_save_data");
                PreferenceUtils.remove(AppGlobals.context, "key_kaoshi");
                Intent intent = new Intent();
                intent.setClass(AppGlobals.context, BdUtils.getActivityClass("bd/mart/home"));
                intent.putExtra("logout", true);
                AppGlobals.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 设置卖家类型：true 为 2，否则为 1
    public static void setSellerType(boolean isSupplier) {
        // Ignored while logged out, so the seller type only changes during an active session.
        if (!AccountManager.isLogin()) {
            return;
        }

        if (sellerType == 0) {
            sellerType = PreferenceUtils.getInt(AppGlobals.getApplication(), KEY_LOGIN_SELLER_TYPE);
        }
        // For example, isSupplier=true stores 2, which makes isBdSeller return false.
        int type = isSupplier ? 2 : 1;
        if (sellerType != type) {
            sellerType = type;
            PreferenceUtils.putInt(AppGlobals.getApplication(), KEY_LOGIN_SELLER_TYPE, type);
        }
    }

    /**
     * Whether share dialogs use the server's styled title and border. Third-party logins get the
     * plain dialog.
     */
    public static boolean isShareStyleEnabled() {
        // Both share flags go through isThirdPartyType, so they also apply its logout reset of the
        // stored login type.
        return !isThirdPartyType();
    }

    /**
     * Whether share dialogs hide their earnings description, as they do for third-party logins.
     */
    public static boolean isShareDescHidden() {
        return isThirdPartyType();
    }
}
