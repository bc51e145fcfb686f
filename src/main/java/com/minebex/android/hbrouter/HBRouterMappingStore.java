/*
 * Registers store-management routes for withdrawals and cash, fan balance, profit, store info,
 * photo processing, friend-group settings, product management and publishing. mapAction() binds
 * one action path. map() runs fifteen brace-scoped blocks, each giving a fresh HBExtraTypes with a
 * null transfer map to HBRouter.map for one or more paths, then calls HBRouter.sort() once.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beishop.store.action.HBUploadWxQrCodeAction;
import com.valsaro.beishop.store.cash.CashActivity;
import com.valsaro.beishop.store.cash.CashRecordDetailActivity;
import com.valsaro.beishop.store.cash.FansBalanceActivity;
import com.valsaro.beishop.store.cash.FindPassActivity;
import com.valsaro.beishop.store.cash.WithdrawRecordActivity;
import com.valsaro.beishop.store.fgsetting.FGIntroduceActivity;
import com.valsaro.beishop.store.fgsetting.FGSettingActivity;
import com.valsaro.beishop.store.home.activity.MyVipListActivity;
import com.valsaro.beishop.store.info.activity.BeiShopPhotoProcessActivity;
import com.valsaro.beishop.store.info.activity.StoreInfoActivity;
import com.valsaro.beishop.store.info.activity.StoreInfoEditNameAndIntroActivity;
import com.valsaro.beishop.store.info.activity.TotalProfitActivity;
import com.valsaro.beishop.store.manager.StoreManageActivity;
import com.valsaro.beishop.store.product.ProductManagerActivity;
import com.valsaro.beishop.store.selfsell.PublishPdtActivity;

import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingStore implements IRouter {
    public static final void mapAction() {
        // Binds the WeChat QR-code upload path to an action class. Actions take only a path and a
        // class, with no bundle or flags.
        HBRouter.mapAction("bd/store/upload_wx_qrcode", HBUploadWxQrCodeAction.class);
    }

    /**
     * Every call in this method passes false, "4.2.0", true and two empty strings, so the routes
     * here differ only by path, activity and bundle instance.
     */
    public static final void map() {
        {
            HBExtraTypes bundle = new HBExtraTypes();
            // Typed as Map<String, String> so that the null passed to setTransfer has that static
            // type. No route in this class supplies transfer entries.
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/vip_list", MyVipListActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/withdraw/record", WithdrawRecordActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/withdraw_setPayPassword", FindPassActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/withdraw_record_detail", CashRecordDetailActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The home, account and apply withdraw paths are all registered to CashActivity with
            // one shared bundle instance. Only the path string differs among the three calls.
            HBRouter.map("bd/shop/withdraw_home", CashActivity.class, bundle, false, "4.2.0", true, "", "");
            HBRouter.map("bd/shop/withdraw_account", CashActivity.class, bundle, false, "4.2.0", true, "", "");
            HBRouter.map("bd/shop/withdraw_apply", CashActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/fans_balance", FansBalanceActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/total_profit", TotalProfitActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // One of two routes in this class under the "bb/" prefix with no further section
            // segment; the other is photo_processing below.
            HBRouter.map("bb/store_info_edit_name_intro", StoreInfoEditNameAndIntroActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/info", StoreInfoActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The other "bb/" route, pairing photo processing with BeiShopPhotoProcessActivity.
            HBRouter.map("bb/photo_processing", BeiShopPhotoProcessActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/manage", StoreManageActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // The two friend-group routes share the bd/friend_group/ prefix but use separate
            // blocks and bundles.
            HBRouter.map("bd/friend_group/setting", FGSettingActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/friend_group/introduce", FGIntroduceActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            HBRouter.map("bd/shop/product_manager", ProductManagerActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        {
            HBExtraTypes bundle = new HBExtraTypes();
            Map<String, String> map = null;
            bundle.setTransfer(map);
            // bd/product/publish is a different string from bd/material/publish and
            // bd/freetrial/publish, which the home mapping class registers, so the three paths do
            // not collide.
            HBRouter.map("bd/product/publish", PublishPdtActivity.class, bundle, false, "4.2.0", true, "", "");
        }
        // Runs after all seventeen registrations in this method, so new routes belong above it.
        HBRouter.sort();
    }
}
