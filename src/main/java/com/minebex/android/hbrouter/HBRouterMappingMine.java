/*
 * Registers account, settings, coupon, address and login routes for the mine area. mapAction()
 * binds one action path. map() runs thirty-two brace-scoped blocks, and each creates an
 * HBExtraTypes with a null transfer map and passes it to HBRouter.map for one or two paths,
 * thirty-six paths in all. A single HBRouter.sort() call ends it. Paths use either a "bd/" or a
 * "bb/" prefix, and four activities are reachable under two paths each.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beishop.mine.account.activity.LoginActivity;
import com.valsaro.beishop.mine.account.activity.LoginInviteActivity;
import com.valsaro.beishop.mine.account.activity.LoginInviteChooseActivity;
import com.valsaro.beishop.mine.account.activity.LoginPhoneActivity;
import com.valsaro.beishop.mine.account.activity.SystemPermissionActivity;
import com.valsaro.beishop.mine.account.activity.ThirdAuthActivity;
import com.valsaro.beishop.mine.action.HBAskLoginAction;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.UnbindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindwechat.BindWechatAccountActivity;
import com.valsaro.beishop.mine.collection.activity.CollectionHomeActivity;
import com.valsaro.beishop.mine.coupon.BeiBiMineActivity;
import com.valsaro.beishop.mine.coupon.BeiBiShareRecordActivity;
import com.valsaro.beishop.mine.coupon.CouponBrandActivity;
import com.valsaro.beishop.mine.coupon.CouponNewActivity;
import com.valsaro.beishop.mine.coupon.CouponNewRecordActivity;
import com.valsaro.beishop.mine.coupon.CouponPayActivity;
import com.valsaro.beishop.mine.coupon.CouponProductListActivity;
import com.valsaro.beishop.mine.coupon.CouponShareRecordActivity;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;
import com.valsaro.beishop.mine.security.DevicesSecurityActivity;
import com.valsaro.beishop.mine.settings.AboutActivity;
import com.valsaro.beishop.mine.settings.AddOftenUserActivity;
import com.valsaro.beishop.mine.settings.BalancePayDirectlySetActivity;
import com.valsaro.beishop.mine.settings.DevelopmentActivity;
import com.valsaro.beishop.mine.settings.OftenUseBuyerInfoActivity;
import com.valsaro.beishop.mine.settings.PersonalInfoActivity;
import com.valsaro.beishop.mine.settings.PersonalInfoEditActivity;
import com.valsaro.beishop.mine.settings.PersonalProfileActivity;
import com.valsaro.beishop.mine.settings.PushNotificationActivity;
import com.valsaro.beishop.mine.settings.SettingsActivity;

import java.util.Map;

/**
 * Uses the same "default" mapping name as the other route classes here. The class is final and
 * exposes only static members.
 */
@Mapping(name = "default")
public final class HBRouterMappingMine implements IRouter {
    public static final void mapAction() {
        // This action path starts with "beidian/" rather than the "bd/" or "bb/" prefixes used by
        // the activity routes in map().
        HBRouter.mapAction("beidian/ask_login", HBAskLoginAction.class);
    }

    /**
     * The braces limit bundle and map to each block, so one block can be removed without touching
     * another block's locals, as long as HBRouter.sort() stays after the last registration.
     */
    public static final void map() {
        {
            HBExtraTypes bundle = new HBExtraTypes();
            // The null is typed as Map<String, String>, which fixes which setTransfer overload the
            // call binds to. Every block in this class passes null this way.
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // This route uses the "bb/" prefix. Every call in this class passes true as the sixth
            // argument, followed by "4.2.0" and two empty strings; only the fourth argument
            // varies.
            HBRouter.map("bb/user/development", DevelopmentActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/subpushs", PushNotificationActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/about/beidian", AboutActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/often/buyer_info", OftenUseBuyerInfoActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The add screen for frequent buyer info has its own path, one segment longer than the
            // list path above, and its own bundle.
            HBRouter.map("bd/often/buyer_info/add", AddOftenUserActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // First of eleven calls in this class with true as the fourth argument. The others are
            // the account-security, Alipay, favourites, coupon-products, address and
            // WeChat-binding routes.
            HBRouter.map("bd/user/device_manager", DevicesSecurityActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/account_security/setting", AccountSecuritySettingActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/personal_info", PersonalInfoActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/balance_pay_without_password", BalancePayDirectlySetActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/bd/user/personal_info_introduction_edit", PersonalProfileActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The text-edit path and the WeChat-id edit path both lead to PersonalInfoEditActivity
            // with the same bundle instance and identical flags, so nothing in these registrations
            // tells the two apart.
            HBRouter.map("bd/user/personal_info_text_edit", PersonalInfoEditActivity.class, bundle, false, "4.2.0", true, "", "");
            HBRouter.map("bd/user/edit_wet_chat_id", PersonalInfoEditActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/setting", SettingsActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The unbind-result route and the two bind routes below all pass true as the fourth
            // argument, unlike most routes in this class.
            HBRouter.map("bd/alipay/unbind_result", UnbindAlipayAccountActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // bind and bind_success both map to BindAlipayAccountActivity through one shared
            // bundle.
            HBRouter.map("bd/alipay/bind", BindAlipayAccountActivity.class, bundle, true, "4.2.0", true, "", "");
            HBRouter.map("bd/alipay/bind_success", BindAlipayAccountActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The favourites route sits under a "bd/base/" path but otherwise follows the Alipay
            // routes' pattern, with true in the fourth position.
            HBRouter.map("bd/base/user_favor", CollectionHomeActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/coupon/products", CouponProductListActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // From here down to brand/share_history, each coupon and BeiBi screen gets its own
            // block, although every one passes the same null transfer and the same false/true flag
            // pair.
            HBRouter.map("bd/user/brand_coupon", CouponBrandActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/my_coupon_history", CouponNewRecordActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/trade/coupon_use", CouponPayActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/my_coupon", CouponNewActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/coupon/share_history", BeiBiShareRecordActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/coupon", BeiBiMineActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/brand/share_history", CouponShareRecordActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // Two "bb/" paths, one to change an order's address and one to add a delivery address,
            // share one bundle and both open AddressItemActivity with true as the fourth argument.
            HBRouter.map("bb/trade/change_order_address", AddressItemActivity.class, bundle, true, "4.2.0", true, "", "");
            HBRouter.map("bb/user/add_delivery_address", AddressItemActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The address list also uses the "bb/" prefix and true as the fourth argument,
            // matching the two address-item routes above.
            HBRouter.map("bb/user/delivery_address", AddressActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // Last route in this class with true as the fourth argument.
            HBRouter.map("bd/wechat/bind", BindWechatAccountActivity.class, bundle, true, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The login-related screens from here to the end all pass false as the fourth
            // argument.
            HBRouter.map("bd/user/invite_choose", LoginInviteChooseActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/oauth_login", ThirdAuthActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // Login is registered under both the "bd/" and "bb/" prefixes with the same bundle and
            // flags, so both path strings are paired with LoginActivity.
            HBRouter.map("bd/user/login", LoginActivity.class, bundle, false, "4.2.0", true, "", "");
            HBRouter.map("bb/user/login", LoginActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/invite", LoginInviteActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/mine_sys_permission", SystemPermissionActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/user/phone_login", LoginPhoneActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        // Called once after all thirty-six registrations, so any route added to this class goes
        // above this call.
        HBRouter.sort();
    }
}
