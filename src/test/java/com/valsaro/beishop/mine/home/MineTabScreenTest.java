package com.valsaro.beishop.mine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Signed in, the 我的 tab shows the user's income and order entries; an order entry opens that order list. */
@RunWith(RobolectricTestRunner.class)
public class MineTabScreenTest {
    private static final String MINE = "beidian.fanli.user.info.get.v2";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void anOrderEntryOfTheMineTabOpensItsOrderList() {
        server.answer(MINE, "{\"success\":true,\"data\":{\"baseInfo\":{\"nick\":\"Mia\",\"offerCode\":\"AB12\"},"
                + "\"incomeInfoV2\":{\"balance\":1250,\"userIncomeList\":[{\"type\":\"totalIncome\",\"title\":\"累计收益\",\"value\":8800}]},"
                + "\"orderGuides\":[{\"text\":\"待付款\",\"num\":2,\"target\":\"minebex://bb/trade/order_list?type=1\"},"
                + "{\"text\":\"待收货\",\"num\":1,\"target\":\"minebex://bb/trade/order_list?type=3\"}]}}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_mine).performClick();
        List<String> texts = Screen.textsOnceShown(home, "待收货");

        assertTrue(texts.toString(), texts.contains("Mia") && texts.contains("累计收益") && texts.contains("待付款") && texts.contains("待收货"));
        View entry = Screen.find(home.getWindow().getDecorView(), "待收货");
        assertTrue(entry.getWidth() + "x" + entry.getHeight(), entry.getWidth() > 0 && entry.getHeight() > 0);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("type"));
    }
}
