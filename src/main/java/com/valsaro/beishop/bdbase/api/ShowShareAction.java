/*
 * Opens a share dialog for the given ShareInfo. It first URL-decodes the link and, when present,
 * parses the JSON platform list into the same object. It then picks a dialog kind from shareType
 * and shows it over the current Activity. When the user clicks a position, that dialog shares the
 * same ShareInfo to it and then closes itself; the dismiss callbacks do nothing. A shareType with
 * no matching case shows nothing, and the method returns null in every case.
 */
package com.valsaro.beishop.bdbase.api;

import android.text.TextUtils;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.CommonShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ShopShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.VipShareDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹起分享dialog
 */

public class ShowShareAction extends AbstractAction<ShareInfo> {

    @Override
    public Object action(final ShareInfo shareInfo) {

        // This overwrites the field on the ShareInfo that was passed in, turning %xx escapes and
        // '+' back into characters; URLDecoder.decode fails on a null link.
        shareInfo.link = URLDecoder.decode(shareInfo.link);
        // platforms_string is read as a JSON array of strings, for example ["a","b"]. When it is
        // null or empty, or when parsing throws, the exception is only printed and platforms keeps
        // its previous value.
        if (!TextUtils.isEmpty(shareInfo.platforms_string)) {
            try {
                // The anonymous TypeToken carries the generic ArrayList<String> type, so the
                // parser builds a list of strings instead of untyped elements.
                List<String> platfsStr = (List<String>) JsonUtils.fromJson(shareInfo.platforms_string, new TypeToken<ArrayList<String>>() {
                }.getType());
                shareInfo.platforms = platfsStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dialog kinds by shareType: 100 common, 0 product, 1 vip, 2 shop and 5 brand product.
        // Each case builds a new dialog from a new factory.
        switch (shareInfo.shareType) {
            case 100:
                final CommonShareDialog dialog = new ShareDialog.ShareDialogFactory().createCommonDialog();
                // The dialog is final so that the anonymous listener can call share and
                // dismissDialog on the same instance that was shown.
                dialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                    @Override
                    public void onShareDialogDismiss() {

                    }

                    @Override
                    public void onShareDialogClick(int position) {
                        // The current Activity is looked up again at click time, so the share runs
                        // against whichever Activity is in front when the user taps.
                        dialog.share(AppGlobals.getCurrentActivity(), position, shareInfo);
                        dialog.dismissDialog();
                    }
                });
                break;
            case 0:
                final ProductShareDialog productShareDialog = new ShareDialog.ShareDialogFactory().createProductDialog();
                // The product dialog is the only kind that also receives commissionValue.
                productShareDialog.show(AppGlobals.getCurrentActivity(), shareInfo, shareInfo.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
                    @Override
                    public void onShareDialogDismiss() {

                    }

                    @Override
                    public void onShareDialogClick(int position) {
                        productShareDialog.share(AppGlobals.getCurrentActivity(), position, shareInfo);
                        productShareDialog.dismissDialog();
                    }
                });
                break;

            case 1:
                final VipShareDialog vipShareDialog = new ShareDialog.ShareDialogFactory().createVipDialog();
                vipShareDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                    @Override
                    public void onShareDialogDismiss() {

                    }

                    @Override
                    public void onShareDialogClick(int position) {
                        vipShareDialog.share(AppGlobals.getCurrentActivity(), position, shareInfo);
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
                    public void onShareDialogClick(int position) {
                        shopShareDialog.share(AppGlobals.getCurrentActivity(), position, shareInfo);
                        shopShareDialog.dismissDialog();
                    }
                });
                break;
            case 5:
                final BrandPdtShareDialog brandPdtDialog = new ShareDialog.ShareDialogFactory().createBrandPdtDialog();
                brandPdtDialog.show(AppGlobals.getCurrentActivity(), shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                    @Override
                    public void onShareDialogDismiss() {

                    }

                    @Override
                    public void onShareDialogClick(int position) {
                        brandPdtDialog.share(AppGlobals.getCurrentActivity(), position, shareInfo);
                        brandPdtDialog.dismissDialog();
                    }
                });
                break;
            default:
                break;
        }

        return null;
    }
}
