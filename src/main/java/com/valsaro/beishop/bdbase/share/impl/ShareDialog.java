/*
 * Declares the share action and dialog dismissal, and nests a factory that builds each kind of
 * share dialog. Every implementation except the brand one is package-private, so outside code gets
 * those dialogs through this factory, typed by their interfaces.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.app.Activity;

import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.CommonShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.SavePicShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ShopShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.VipShareDialog;

public interface ShareDialog {

    void share(Activity activity, int platform, ShareInfo shareInfo);

    void dismissDialog();

    /**
     * A nested class in an interface is implicitly public and static, so callers can write new
     * ShareDialog.ShareDialogFactory() without any ShareDialog instance.
     */
    class ShareDialogFactory {

        /**
         * Every factory method returns a new dialog, so the cached view generator is never shared
         * between dialogs from separate calls.
         */
        public ProductShareDialog createProductDialog() {
            return new ProductShareDialogImpl();
        }

        public BrandPdtShareDialog createBrandPdtDialog() {
            return new BrandPdtShareDialogImpl();
        }

        public ShopShareDialog createShopDialog() {
            return new ShopShareDialogImpl();
        }

        public VipShareDialog createVipDialog() {
            return new VipShareDialogImpl();
        }

        public CommonShareDialog createCommonDialog() {
            return new CommonShareDialogImpl();
        }

        public SavePicShareDialog createSavePicDialog() {
            return new SavePicShareDialogImpl();
        }
    }

}
