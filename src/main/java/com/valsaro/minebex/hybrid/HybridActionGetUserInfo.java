/*
 * Returns the logged-in user's profile to a hybrid page as a JSON object. "type" comes from
 * BdLoginState.loginType and is always put first. The remaining fields come from AccountManager's
 * current user and from string preferences read with the page's context, and they are added only
 * when a user exists. The callback always gets a null error and whatever object was built, even if
 * building stopped part way.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdLoginState;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "获取用户信息",
        maintainer = "dev.epsilon"
)
@HyParamDefine(
        param = {
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "type",
                        desc = "登录类型",
                        necessary = true,
                        type = "Int"

                ),
                @ParamsDefine(
                        name = "uid",
                        desc = "用户id",
                        necessary = false,
                        type = "Int"

                ),
                @ParamsDefine(
                        name = "avatar",
                        desc = "头像",
                        necessary = false,
                        type = "String"

                ),
                @ParamsDefine(
                        name = "nick",
                        desc = "昵称",
                        necessary = false,
                        type = "String"

                ),
                @ParamsDefine(
                        name = "plus_level",
                        desc = "小等级，做奖励区别",
                        necessary = false,
                        type = "Int"

                ),
                @ParamsDefine(
                        name = "offer_code",
                        desc = "邀请码",
                        necessary = false,
                        type = "String"

                ),
                @ParamsDefine(
                        name = "shop_id",
                        desc = "商铺id",
                        necessary = false,
                        type = "String"

                )
        }
)
public class HybridActionGetUserInfo implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", BdLoginState.loginType);
            // With no user, the result holds only "type", so the page must treat every other key
            // as optional.
            if (AccountManager.getUser() != null){
                result.put("uid", AccountManager.getUser().mUId);
                // In org.json, putting a null value removes the key, so a user without an avatar
                // or nick produces no such key rather than a null.
                result.put("avatar",AccountManager.getUser().mAvatar);
                result.put("nick",AccountManager.getUser().mNick);
                result.put("plus_level",AccountManager.getUser().mPlusLevel);
                // The offer code, shop id and shop card come from preferences, not from the user
                // object; the result also carries "shop_card" from its own key.
                result.put("offer_code",PreferenceUtils.getString(context, "bd_user_offer_code"));
                result.put("shop_id",PreferenceUtils.getString(context, "bd_user_shop_id"));
                result.put("shop_card", PreferenceUtils.getString(context, "bd_user_shop_card"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hybridActionCallback.actionDidFinish(null, result);
    }
}
