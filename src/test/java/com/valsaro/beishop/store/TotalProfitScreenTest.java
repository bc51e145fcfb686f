package com.valsaro.beishop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valsaro.beishop.store.cash.CashActivity;
import com.valsaro.beishop.store.info.activity.TotalProfitActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Total profit shows the income and its channels; its balance row opens the balance account. */
@RunWith(RobolectricTestRunner.class)
public class TotalProfitScreenTest {
    private static final String INCOME = "beidian.income.info.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theBalanceRowOpensTheBalanceAccount() {
        server.answer(INCOME, "{\"success\":true,\"data\":{\"total\":\"320.50\",\"total_title\":\"累计收益\","
                + "\"balance_target\":\"minebex://bd/shop/withdraw_home\",\"channel_list\":["
                + "{\"title\":\"Shop sales\",\"income\":\"300.00\"},{\"title\":\"Invites\",\"income\":\"20.50\"}]}}");
        SignedIn.as("s-1");

        TotalProfitActivity screen = Screen.open("minebex://bd/shop/total_profit", TotalProfitActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Invites");

        assertTrue(texts.toString(), texts.contains("320.50") && texts.contains("Shop sales") && texts.contains("Invites"));
        View balance = screen.findViewById(R.id.ll_balance);
        assertTrue(balance.getWidth() + "x" + balance.getHeight(), balance.getWidth() > 0 && balance.getHeight() > 0);
        balance.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
