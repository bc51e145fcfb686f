/*
 * Registers the push alias or tag for the signed-in user with the Uranus push library, unless the
 * user has turned push off in settings.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.android.uranus.Uranus;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

public class PushHelper {

    public static String currentAlias;

    /**
     * isNotification picks the call: true sets the value as an alias, false sets it as a tag.
     */
    public static void syncAlias(Context context, boolean isNotification) {
        if(!isPushEnabled(context)){
            return;
        }
        MinebexUserInfo userInfo = AccountManager.getUser();
        String alias = null;
        // 以uid作为推送的别名，uid需要经过两次摘要计算
        if (userInfo != null && userInfo.mUId != 0) {
            // For uid 42 the value is hash(ALIAS_SALT_PREFIX + hash("42") + ALIAS_SALT_SUFFIX).
            // With no user or uid 0, alias stays null and null is what gets passed on.
            alias = SecurityUtils.hash(Consts.ALIAS_SALT_PREFIX + SecurityUtils.hash(String.valueOf(userInfo.mUId), true) + Consts.ALIAS_SALT_SUFFIX, true);
        }
        if (isNotification) {
            Uranus.setAlias(context, alias);
        } else {
            Uranus.setTag(context, alias);
        }
    }

    /*用户在设置里关闭推送时不再同步别名和tag*/
    protected static boolean isPushEnabled(Context content){
        return !PreferenceUtils.isPushDisabled(content);
    }

    @Deprecated
    public static void removeAlias(Context context, String alias) {
    }

    /**
     * Unlike syncAlias, this registers the given alias as is, with no push-enabled check and no
     * hashing.
     */
    public static void registerAlias(Context context, String alias) {
        Uranus.setAlias(context, alias);
    }
}
