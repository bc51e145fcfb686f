package com.valsaro.beishop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.valsaro.beishop.store.cash.CashActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A withdrawal confirmed with the password shows the success page, whose 完成 closes it. */
@RunWith(RobolectricTestRunner.class)
public class CashApplyScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void anAppliedWithdrawalShowsItsSuccessPage() {
        server.answer("beidian.cms.withdraw.check", "{\"has_pay_secret\":true,\"withdraw_money\":5000,\"withdraw_money_max\":5000}");
        server.answer("beidian.cms.withdraw.verify", "{\"success\":true}");
        server.answer("beidian.cms.withdraw.apply", "{\"success\":true}");
        SignedIn.as("s-1");
        CashActivity screen = Screen.open("minebex://bd/shop/withdraw_apply", CashActivity.class);
        ApiServer.runUntil(() -> screen.findViewById(R.id.btn_sure).hasOnClickListeners());

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.btn_sure).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_psw) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_psw)).setText("123456");
        Screen.find(password.getWindow().getDecorView(), "确认").performClick();
        Screen.textsOnceShown(screen, "完成");

        View done = Screen.find(screen.getWindow().getDecorView(), "完成");
        assertTrue(Screen.shown(screen.getWindow().getDecorView(), "提现成功") && Screen.shown(done, "完成"));
        done.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWithdrawalTheServerFailsAsksToRetry() {
        server.answer("beidian.cms.withdraw.check", "{\"has_pay_secret\":true,\"withdraw_money\":5000,\"withdraw_money_max\":5000}");
        server.answer("beidian.cms.withdraw.verify", "{\"success\":true}");
        SignedIn.as("s-1");
        CashActivity screen = Screen.open("minebex://bd/shop/withdraw_apply", CashActivity.class);
        ApiServer.runUntil(() -> screen.findViewById(R.id.btn_sure).hasOnClickListeners());

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.btn_sure).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_psw) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_psw)).setText("123456");
        Screen.find(password.getWindow().getDecorView(), "确认").performClick();
        ApiServer.runUntil(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(server.queriesFor("beidian.cms.withdraw.apply").toString(), "请重试", ShadowToast.getTextOfLatestToast());
    }
}
