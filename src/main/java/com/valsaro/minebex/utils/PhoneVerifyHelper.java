/*
 * Gathers phone-number checks and prompts: whether a user is logged in, whether a number has
 * eleven digits, and two notice dialogs. Neither dialog can be cancelled, and each has only a
 * confirm button, which opens the bind-phone screen from TradeRouter. That screen is started
 * through ActivityLauncher2 with an int extra "type", 1 on the invalid-number path and 8 on the
 * unverified path.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.utils.TradeRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号校验与绑定相关的辅助方法
 */
public class PhoneVerifyHelper {

    public static boolean hasAccount(Activity activity) {
        // The activity argument is not used; only AccountManager.getUser decides.
        return AccountManager.getUser() != null;
    }

    /**
     * 跳转到绑定手机号界面
     */
    public static void openBindPhone(Activity activity) {
        Intent intent = TradeRouter.bindPhoneIntent(activity);
        intent.putExtra("type", 1);
        ActivityLauncher2.startActivity(activity, intent);
    }

    /**
     * 显示手机无效
     */
    public static void showInvalidPhoneDialog(final Activity activity) {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessageRes(R.string.dialog_message_invalid_telephone);
        // With cancel disabled and only a confirm button, the dialog closes only when that button
        // is tapped, which opens the bind screen.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openBindPhone(activity);
            }
        });
        builder.show();
    }

    public static void showUnverifiedDialog(final Activity activity) {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage("您的手机尚未验证，请先进行验证");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = TradeRouter.bindPhoneIntent(activity);
                intent.putExtra("type", 8);
                ActivityLauncher2.startActivity(activity, intent);
            }
        });
        builder.show();
    }

    /**
     * 是否为11位数字的手机号
     */
    public static boolean isValidPhone(String phone) {
        // matches() needs the whole string to fit, so "13800138000" passes while "+8613800138000"
        // or a 10-digit string fails; a null phone throws from matcher.
        String expression = "\\d{11}";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
}
