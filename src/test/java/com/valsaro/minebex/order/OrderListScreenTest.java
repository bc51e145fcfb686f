package com.valsaro.minebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The order list opens on the tab its url names (a status before a type), asks each tab's orders and says when a tab has none. */
@RunWith(RobolectricTestRunner.class)
public class OrderListScreenTest {
    private static final String ORDERS = "minebex.trade.order.list.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Before
    public void noOrders() {
        server.answer(ORDERS, "{\"page\":1,\"has_more\":0,\"groups\":[]}");
        SignedIn.as("s-1");
    }

    @Test
    public void theUnpaidTabAsksForUnpaidOrdersAndSaysThereAreNone() {
        OrderListActivity screen = Screen.open("minebex://bb/trade/order_list?type=0", OrderListActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "暂无待付款订单");

        List<String> queries = server.queriesFor(ORDERS);
        assertTrue(queries.toString(), String.join("|", queries).contains("status=wait_for_pay"));
        assertTrue(queries.get(0), queries.get(0).contains("session=s-1"));
        assertTrue(texts.toString(), texts.contains("暂无待付款订单"));
    }

    @Test
    public void aStatusInTheUrlChoosesTheTabBeforeTheType() {
        OrderListActivity screen = Screen.open("minebex://order_list?status=WaitingForComment&type=0", OrderListActivity.class);
        ApiServer.runUntil(() -> String.join("|", server.queriesFor(ORDERS)).contains("status=wait_for_comment"));

        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(server.queriesFor(ORDERS).toString(),
                String.join("|", server.queriesFor(ORDERS)).contains("status=wait_for_comment"));
    }
}
