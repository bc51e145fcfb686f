/*
 * Provides an abstract base for dialogs built from a model of type T. A subclass's createDialog
 * fills the public view fields and dialog, so callers can reach the buttons afterwards.
 * ButtonClickListener reads a MenuModel's mTarget as JSON for an Ads object. The callback gets the
 * first chance to handle ads.target, and AdsHandlerChain handles the rest.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MenuModel;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.JsonUtils;

public abstract class BaseDialog<T> {
    public Dialog dialog;
    public ImageView closeButton;
    public LinearLayout singleButtonLayout, doubleButtonLayout;
    public Button bottomButton, leftButton, rightButton;
    public T model;
    public Context context;
    private ButtonClickListener clickListener;
    /**
     * Implementations are expected to build the Dialog, assign dialog and the view fields, and
     * return it.
     */
    public abstract Dialog createDialog(Context context, T model);

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Relies on dialog having been assigned, as subclasses do in createDialog.
     */
    public void dismissIfShowing() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public interface DialogDismissCallBack {
        boolean onDismissTarget(String target);
    }


    public static class ButtonClickListener implements View.OnClickListener {
        private Context context;
        private MenuModel menuModel;
        private DialogClickCallBack callback;

        public ButtonClickListener(Context context, MenuModel menuModel) {
            this.context = context;
            this.menuModel = menuModel;
        }

        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty treats null and "" alike, and either one means there is no action
            // beyond reporting "close".
            if (TextUtils.isEmpty(menuModel.mTarget)) {
                if (callback != null)
                    callback.onTargetSelected("close");
                return;
            }
            Ads ads;
            // Any failure, including a parse error, is caught below and only printed, so the click
            // then does nothing.
            try {
                ads = JsonUtils.fromJson(menuModel.mTarget, Ads.class);
                if (ads != null) {
                    // A true return means the callback consumed the target, and AdsHandlerChain is
                    // skipped.
                    if (callback.onTargetSelected(ads.target))
                        return;
                }
                AdsHandlerChain.handleAds(ads, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public interface DialogClickCallBack {
            boolean onTargetSelected(String target);
        }
    }
}
