/*
 * Registers route strings against activity classes with HBRouter.map in map(), calls
 * HBRouter.sort() once after the last registration, and binds action names to action classes in
 * mapAction(). Every map call passes an HBExtraTypes whose transfer is set to null, the version
 * string "4.2.0" and two empty trailing strings. Entries therefore differ only in path, target
 * class and the two boolean flags. Several paths share one HBExtraTypes object and one activity,
 * so each such group resolves to the same screen. Both methods are static and this class holds no
 * state of its own.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

/**
 * This annotation uses the name "default", as the other mapping classes here do; map and mapAction
 * are static, so callers invoke them on the class, not on an instance.
 */
@Mapping(name = "default")
public final class HBRouterMappingCompat implements IRouter {

    /**
     * HBRouter.sort() is the last step, so every route registered above is in place before it
     * runs; a new map call belongs above that sort call.
     */
    public static final void map() {
        // The two paths below share typesVar0 and the same dev activity: one has a "bb/base/"
        // prefix and the other is the bare "weex".
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bb/base/weex",com.valsaro.minebex.weex.BdWXDevActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBRouter.map("weex",com.valsaro.minebex.weex.BdWXDevActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
// Nine paths point at HomeActivity with the same typesVar1 and flags, so each of them, including
// "bb/trade/maincart" and "bd/user/mine", opens that one activity class.
HBRouter.map("bd/mart/home",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/shop/home",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/shop/recruit",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/home/tab_two",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/fanli/home",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/mart/home_old",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bb/trade/maincart",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/user/mine",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.map("bd/mine/home",com.valsaro.minebex.home.HomeActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBExtraTypes typesVar2 = new HBExtraTypes();
typesVar2.setTransfer(null);
HBRouter.map("bb/base/video_player",com.valsaro.minebex.compat.video.PlayerActivity.class , typesVar2, false,"4.2.0", true, "", "");
HBExtraTypes typesVar3 = new HBExtraTypes();
typesVar3.setTransfer(null);
// Unlike most entries here, this one passes true as the fourth argument; only
// "bb/base/poplayer_webview" and "bd/base/pipi_ad_webview" do the same in this method.
HBRouter.map("bb/base/customer",com.valsaro.minebex.compat.PersistWebViewActivity.class , typesVar3, true,"4.2.0", true, "", "");
HBExtraTypes typesVar4 = new HBExtraTypes();
typesVar4.setTransfer(null);
// This route passes false as the sixth argument, as do the display image, delete display image,
// certificate download and webview display image routes; every other route here passes true.
HBRouter.map("bb/base/image_check",com.valsaro.minebex.compat.ImageCheckActivity.class , typesVar4, false,"4.2.0", false, "", "");
HBExtraTypes typesVar5 = new HBExtraTypes();
typesVar5.setTransfer(null);
HBRouter.map("bb/base/webview_checkserver",com.valsaro.minebex.compat.CheckServerWebViewActivity.class , typesVar5, false,"4.2.0", true, "", "");
HBExtraTypes typesVar6 = new HBExtraTypes();
typesVar6.setTransfer(null);
HBRouter.map("bb/other/display_image",com.valsaro.minebex.compat.image.DisplayImageActivity.class , typesVar6, false,"4.2.0", false, "", "");
HBExtraTypes typesVar7 = new HBExtraTypes();
typesVar7.setTransfer(null);
HBRouter.map("bb/base/delete_display_image",com.valsaro.minebex.compat.image.DeletableDisplayImageActivity.class , typesVar7, false,"4.2.0", false, "", "");
HBExtraTypes typesVar8 = new HBExtraTypes();
typesVar8.setTransfer(null);
HBRouter.map("bb/base/certificate_download",com.valsaro.minebex.compat.download.CertificateDownloadActivity.class , typesVar8, false,"4.2.0", false, "", "");
HBExtraTypes typesVar9 = new HBExtraTypes();
typesVar9.setTransfer(null);
HBRouter.map("bb/base/webview",com.valsaro.minebex.compat.WebViewActivity.class , typesVar9, false,"4.2.0", true, "", "");
HBExtraTypes typesVar10 = new HBExtraTypes();
typesVar10.setTransfer(null);
HBRouter.map("bb/base/poplayer_webview",com.valsaro.minebex.compat.PopLayerWebViewActivity.class , typesVar10, true,"4.2.0", true, "", "");
HBExtraTypes typesVar11 = new HBExtraTypes();
typesVar11.setTransfer(null);
HBRouter.map("bd/base/webview_display_image",com.valsaro.minebex.compat.ImageWebViewBrowserActivity.class , typesVar11, false,"4.2.0", false, "", "");
HBExtraTypes typesVar12 = new HBExtraTypes();
typesVar12.setTransfer(null);
// "bd/base/scan_cod" and "bb/search/scan_code" share typesVar12 and open the same scan activity.
HBRouter.map("bd/base/scan_cod",com.valsaro.minebex.qrcode.QRCodeScanActivity.class , typesVar12, false,"4.2.0", true, "", "");
HBRouter.map("bb/search/scan_code",com.valsaro.minebex.qrcode.QRCodeScanActivity.class , typesVar12, false,"4.2.0", true, "", "");
HBExtraTypes typesVar13 = new HBExtraTypes();
typesVar13.setTransfer(null);
HBRouter.map("bd/base/pipi_ad_webview",com.valsaro.minebex.pipi.PiPiAdWebActivity.class , typesVar13, true,"4.2.0", true, "", "");
HBExtraTypes typesVar14 = new HBExtraTypes();
typesVar14.setTransfer(null);
// Both the bare "preview_setting" path and its "bd/"-prefixed form register the same settings
// activity with one shared typesVar14.
HBRouter.map("preview_setting",com.valsaro.minebex.adspreview.AdsPreviewSettingActivity.class , typesVar14, false,"4.2.0", true, "", "");
HBRouter.map("bd/preview_setting",com.valsaro.minebex.adspreview.AdsPreviewSettingActivity.class , typesVar14, false,"4.2.0", true, "", "");
HBExtraTypes typesVar15 = new HBExtraTypes();
typesVar15.setTransfer(null);
HBRouter.map("bb/base/miniprogram",com.valsaro.beidian.wxapi.WXMiniprogramEntryActivity.class , typesVar15, false,"4.2.0", true, "", "");
HBExtraTypes typesVar16 = new HBExtraTypes();
typesVar16.setTransfer(null);
HBRouter.map("bd/share/all_product",com.valsaro.minebex.batch.BatchShareActivity.class , typesVar16, false,"4.2.0", true, "", "");
HBRouter.sort();

    }

    /**
     * Binds three action names to action classes; unlike map, it passes no extra types, flags or
     * version and is not followed by a sort call.
     */
    public static final void mapAction() {
        HBRouter.mapAction("minebex/show_update", com.valsaro.minebex.api.NewShowUpdateAction.class);
HBRouter.mapAction("bd/doublecommission/float", com.valsaro.minebex.api.DoubleCommissionViewAction.class);
HBRouter.mapAction("hybrid", com.valsaro.minebex.hybrid.HBHybridAction.class);

    }
}
