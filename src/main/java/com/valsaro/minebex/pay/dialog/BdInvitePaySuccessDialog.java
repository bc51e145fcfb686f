/*
 * Shows a full-screen promotional image after payment. Tapping the content area and cancelling the
 * dialog both open the ad's target, dismiss the dialog and record the same click event. The image
 * is sized from the ad's width and height, halved and converted from dp, and loads with a default
 * placeholder. openTarget sends http targets to the router's webview activity and hands any other
 * target to HBRouter.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;

/**
 * 支付成功弹窗
 */

public class BdInvitePaySuccessDialog {

    private Dialog dialog;

    public BdInvitePaySuccessDialog (final Context context, final PayResult.BdPopupAds bdPopupAds) {

        dialog = new Dialog(context, R.style.dialog_dim);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bd_invite_pay_success, null);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);

        ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
        ViewGroup.LayoutParams params = ivAd.getLayoutParams();
        // Ad dimensions are halved before dp conversion; for example, a width of 600 becomes 300
        // dp, which is then converted to pixels for the current density.
        params.width = DisplayUtils.dp2px(bdPopupAds.width/2.0f);
        params.height = DisplayUtils.dp2px(bdPopupAds.height/2.0f);
        ivAd.setLayoutParams(params);

        ImageLoader.with(AppGlobals.getApplication()).load(bdPopupAds.img).defaultPlaceholder().into(ivAd);

        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target opens before the dialog is dismissed. An empty target opens nothing,
                // but the dialog still closes and the event is still tracked.
                openTarget(context, bdPopupAds.target);
                dialog.dismiss();
                HashMap<String, Object> param = new HashMap<>();
                CommonUtils.addRouterParam(param);
                param.put("router", "bb/trade/pay_success");
                param.put("e_name", "支付成功_考试引导弹窗_点击");
                AnalyseTracker.getInstance().trackEvent("event_click", param);
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches go through cancel, so they also navigate to the target
        // and track the same click event as a tap.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                openTarget(context, bdPopupAds.target);
                dialog.dismiss();
                HashMap<String, Object> param = new HashMap<>();
                CommonUtils.addRouterParam(param);
                param.put("router", "bb/trade/pay_success");
                param.put("e_name", "支付成功_考试引导弹窗_点击");
                AnalyseTracker.getInstance().trackEvent("event_click", param);
            }
        });
    }

    /**
     * Returns false for an empty target and true after launching the webview for a target that
     * starts with "http". Any other target returns whatever HBRouter.open reports; the callers
     * here ignore the result.
     */
    private boolean openTarget(Context context, String target) {
        if (TextUtils.isEmpty(target))
            return false;

        if (target.startsWith("http")) {
            Intent intent = new Intent();
            // Any target that begins with "http", https included, loads in the activity the router
            // resolves for the webview route, with the address passed as the url extra.
            intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
            intent.putExtra("url", target);
            context.startActivity(intent);
        } else {
            return HBRouter.open(context, target);
        }
        return true;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
