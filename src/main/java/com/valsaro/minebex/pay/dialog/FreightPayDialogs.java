package com.valsaro.minebex.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.valsaro.minebex.pay.manager.TradeCouponManager;

/**
 * The dialogs of a coupon or freight payment after the pay channel answered: a progress dialog
 * (dialog) while the manager polls the trade status, and on a failed or timed-out check an alert
 * that asks again (polling anew) or gives up.
 */
public class FreightPayDialogs {
    public Dialog dialog;

    private final Activity activity;
    private final TradeCouponManager couponManager;

    public FreightPayDialogs(Activity activity, TradeCouponManager couponManager) {
        this.activity = activity;
        this.couponManager = couponManager;
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("正在确认支付结果…");
        progress.setCancelable(false);
        dialog = progress;
    }

    /**
     * The channel reported success; the manager is polling, so the progress dialog shows.
     */
    public void onPaySuccess() {
        showProgress();
    }

    /**
     * The payment was requested; the progress dialog shows while its result is checked.
     */
    public void onPayRequested() {
        showProgress();
    }

    public void onStatusQueryFailed() {
        askToRetry();
    }

    public void onPayFailed() {
        askToRetry();
    }

    private void showProgress() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void askToRetry() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("支付结果确认失败，如已完成支付，请重新查询")
                .setPositiveButton("重新查询", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        couponManager.startCountdown();
                        showProgress();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
