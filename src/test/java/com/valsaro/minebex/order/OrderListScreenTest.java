package com.valsaro.minebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The order list opens on the tab its url names (a status before a type), asks each tab's orders and says when a tab has none. */
@RunWith(RobolectricTestRunner.class)
public class OrderListScreenTest {
    private static final String ORDERS = "minebex.trade.order.list.get";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.out();
        server.stop();
    }

    @Test
    public void theUnpaidTabAsksForUnpaidOrdersAndSaysThereAreNone() {
        server.answer(ORDERS, "{\"page\":1,\"has_more\":0,\"groups\":[]}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bb/trade/order_list?type=0");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("暂无待付款订单"));

        List<String> queries = server.queriesFor(ORDERS);
        assertTrue(queries.toString(), String.join("|", queries).contains("status=wait_for_pay"));
        assertTrue(queries.get(0), queries.get(0).contains("session=s-1"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("暂无待付款订单"));
    }

    @Test
    public void aStatusInTheUrlChoosesTheTabBeforeTheType() {
        server.answer(ORDERS, "{\"page\":1,\"has_more\":0,\"groups\":[]}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://order_list?status=WaitingForComment&type=0");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ApiServer.runUntil(() -> String.join("|", server.queriesFor(ORDERS)).contains("status=wait_for_comment"));

        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(server.queriesFor(ORDERS).toString(),
                String.join("|", server.queriesFor(ORDERS)).contains("status=wait_for_comment"));
    }
}
