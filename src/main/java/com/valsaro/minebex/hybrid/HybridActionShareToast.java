/*
 * Shows one of several share dialogs chosen by ShareInfo.shareType and reports the chosen platform
 * name back to the page. Arguments are parsed into a ShareInfo, and defaults are filled in for the
 * platform list and the image URL. This object registers as a share listener on the hosting
 * activity. Dialog clicks go through onPlatFormSelected, which turns the numeric platform id into
 * a name kept in mPlatForm; the timeline ids report at once. shareSuccess later reports the stored
 * name through the most recent callback. Type 3 shares an image directly, and type 6 generates an
 * image and is answered immediately with null data.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.SavePicShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ShopShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.VipShareDialog;
import com.valsaro.beishop.bdbase.share.view.SavePicGenerator;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

@HyDefine(
        desc = "单独分享海报图",
        log = "2019年01月01日",
        maintainer = "alex.morgan"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "data",
                        type = "String",
                        desc = "分享信息",
                        necessary = true)
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "data",
                        type = "Object",
                        desc = "分享结果",
                        necessary = true)
        }
)
public class HybridActionShareToast implements HybridAction, LifeCycle.OnShareListener {

    // Replaced on every doAction, so the latest call receives any later shareSuccess or timeline
    // report.
    private HybridActionCallback mCallback;
    // Platform name from the last dialog click or type 3 share, read by shareSuccess.
    private String mPlatForm;

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final HybridActionCallback callback) {
        // A null result skips every step below, including the callback, so the page gets no
        // answer.
        final ShareInfo shareInfo = JsonUtils.fromJson(args.toString(), ShareInfo.class);
        Map customerLog;
        try {
            // "cus_logs" holds a JSON string parsed to a Map. A parse failure leaves it null, and
            // it is used only as extras for the type 6 generator.
            customerLog = JsonUtils.fromJson(args.optString("cus_logs"), Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            customerLog = null;
        }

        if (shareInfo != null) {

            // 如果未设置platforms, 显示默认的几种分享渠道
            if (shareInfo.platforms == null) {
                shareInfo.platforms = new ArrayList<String>();
            }
            // An empty list gets the same four defaults as a missing one.
            if (shareInfo.platforms.isEmpty()) {
                shareInfo.platforms.add("weixin");
                shareInfo.platforms.add("timeline");
                shareInfo.platforms.add("copy");
                shareInfo.platforms.add("savephoto");
            }

            // For example, "a.jpg!w300.jpg" becomes "a.jpg!w300.jpg?webp=0". URLs without "!" or
            // ending in another extension are left unchanged.
            if (!TextUtils.isEmpty(shareInfo.img)
                    && shareInfo.img.contains("!")
                    && (shareInfo.img.endsWith("jpg") || shareInfo.img.endsWith("webp"))) {
                shareInfo.img = shareInfo.img + "?" + "webp=0";
            }
            // Registers only while no callback is held, i.e. on the first call to this instance.
            // Removing before adding keeps the listener from being added twice.
            if (mCallback == null && context instanceof LifeCycleListener) {
                LifeCycleListener lifeCycleListener = (LifeCycleListener) context;
                lifeCycleListener.removeListener(this);
                lifeCycleListener.addListener(this);
            }
            mCallback = callback;
            // Types 0, 1, 2, 4 and 5 follow one pattern: record the platform, share through the
            // same dialog, then dismiss it. Recording first lets shareSuccess know which platform
            // finished.
            switch (shareInfo.shareType) {
                case 1:
                    final VipShareDialog vipShareDialog = new ShareDialog.ShareDialogFactory().createVipDialog();
                    vipShareDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogDismiss() {

                        }

                        @Override
                        public void onShareDialogClick(int platform) {
                            onPlatFormSelected(platform);
                            vipShareDialog.share(AppGlobals.getCurrentActivity(), platform, shareInfo);
                            vipShareDialog.dismissDialog();
                        }
                    });
                    break;
                case 2:
                    final ShopShareDialog shopShareDialog = new ShareDialog.ShareDialogFactory().createShopDialog();
                    shopShareDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogDismiss() {

                        }

                        @Override
                        public void onShareDialogClick(int platform) {
                            onPlatFormSelected(platform);
                            shopShareDialog.share(AppGlobals.getCurrentActivity(), platform, shareInfo);
                            shopShareDialog.dismissDialog();
                        }
                    });
                    break;
                case 0:
                    final ProductShareDialog dialog = new ShareDialog.ShareDialogFactory().createProductDialog();
                    // Only the product dialog also receives shareInfo.commissionValue.
                    dialog.show(AppGlobals.getCurrentActivity(), shareInfo, shareInfo.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogDismiss() {

                        }

                        @Override
                        public void onShareDialogClick(int platform) {
                            onPlatFormSelected(platform);
                            dialog.share(AppGlobals.getCurrentActivity(), platform, shareInfo);
                            dialog.dismissDialog();
                        }
                    });
                    break;
                case 4:
                    final SavePicShareDialog savePicDialog = new ShareDialog.ShareDialogFactory().createSavePicDialog();
                    savePicDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogDismiss() {

                        }

                        @Override
                        public void onShareDialogClick(int platform) {
                            onPlatFormSelected(platform);
                            savePicDialog.share(AppGlobals.getCurrentActivity(), platform, shareInfo);
                            savePicDialog.dismissDialog();
                        }
                    });
                    break;
                case 5:
                    final BrandPdtShareDialog pdtShareDialog = new ShareDialog.ShareDialogFactory().createBrandPdtDialog();
                    pdtShareDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogDismiss() {

                        }

                        @Override
                        public void onShareDialogClick(int platform) {
                            onPlatFormSelected(platform);
                            pdtShareDialog.share(AppGlobals.getCurrentActivity(), platform, shareInfo);
                            pdtShareDialog.dismissDialog();
                        }
                    });
                    break;
                case 3:
                    ShareBuilder.Builder builder = new ShareBuilder.Builder();
                    builder.setShareImage(true).setImageUrl(shareInfo.img);
                    // The share runs only from a BaseActivity, but mPlatForm is set either way, so
                    // a later shareSuccess still reports "weixin".
                    if (context instanceof BaseActivity) {
                        builder.build().share((Activity) context, "weixin", 0, null);
                    }
                    mPlatForm = "weixin";
                    break;
                case 6:
                    SavePicGenerator generator = new SavePicGenerator();
                    // customerLog may be null here when "cus_logs" was missing or could not be
                    // parsed.
                    generator.setExtras(customerLog);
                    generator.generateImage(AppGlobals.getCurrentActivity(), shareInfo, 2);
                    break;
                default:
                    break;
            }
        }
        // Only type 6 is answered here. The other types answer later through onPlatFormSelected or
        // shareSuccess, and unknown types never answer.
        if (shareInfo != null && shareInfo.shareType == 6) {
            callback.actionDidFinish(null, null);
        }
    }

    // Maps dialog platform ids to names: 1 gives "qzone", 2 "weixin", 3 and 9 "timeline", 4
    // "weibo" and 5 "qq". mCallback is set in doAction before any dialog shows, so it is non-null
    // when a click arrives.
    private void onPlatFormSelected(int platFormId) {
        switch (platFormId) {
            case 2:
                mPlatForm = "weixin";
                break;
            case 3:
                mPlatForm = "timeline";
                // Timeline ids report to the page as soon as they are clicked, without waiting for
                // shareSuccess.
                mCallback.actionDidFinish(null, mPlatForm);
                break;
            case 9:
                mPlatForm = "timeline";
                mCallback.actionDidFinish(null, mPlatForm);
                break;
            case 1:
                mPlatForm = "qzone";
                break;
            case 4:
                mPlatForm = "weibo";
                break;
            case 5:
                mPlatForm = "qq";
                break;
            // Any other id leaves mPlatForm as it was, so shareSuccess would report the previous
            // name.
            default:
        }
    }


    @Override
    public void shareSuccess(boolean success) {
        if (mCallback != null && mPlatForm != null) {
            mCallback.actionDidFinish(null, mPlatForm);
        }
    }
}
