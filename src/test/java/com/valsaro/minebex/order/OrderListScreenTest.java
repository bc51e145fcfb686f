package com.valsaro.minebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The order list opens on the tab its url names (a status before a type), asks each tab's orders, shows them and their actions, opens a tapped order's detail, and says when a tab has none. */
@RunWith(RobolectricTestRunner.class)
public class OrderListScreenTest {
    private static final String ORDERS = "minebex.trade.order.list.get";
    private static final String CANCEL = "beidian.trade.order.cancel";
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
    public void theListShowsTheServersOrdersAndCancelsOne() {
        server.answer(ORDERS, "{\"page\":1,\"has_more\":0,\"groups\":[" + order("101", "Linen shirt") + "," + order("102", "Wool scarf") + "]}");
        server.answer(CANCEL, "{\"success\":true,\"message\":\"ok\"}");

        OrderListActivity screen = Screen.open("minebex://bb/trade/order_list?type=0", OrderListActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");
        Shown.assertShown(screen, "Linen shirt");
        Shown.tap(Shown.assertShown(screen, "取消订单"));

        String cancel = server.firstQueryFor(CANCEL);
        assertTrue(cancel, cancel.contains("oid=101") && cancel.contains("session=s-1"));
        Shown.assertShown(screen, "Wool scarf");
    }

    private static String order(String oid, String title) {
        return "[{\"cell_type\":\"header\",\"fields\":{\"order_time\":\"2026-12-01\"}},"
                + "{\"cell_type\":\"product\",\"fields\":{\"title\":\"" + title + "\",\"price\":\"￥19.90\",\"num\":\"x1\"}},"
                + "{\"cell_type\":\"action\",\"fields\":{\"btn_list\":[{\"text\":\"取消订单\",\"action\":{\"type\":\"post\",\"name\":\"trade_cancel\","
                + "\"parameters\":{\"method\":\"" + CANCEL + "\",\"oid\":\"" + oid + "\"}}}]}}]";
    }

    @Test
    public void tappingAnOrdersShopOrProductOpensItsDetail() {
        server.answer(ORDERS, "{\"page\":1,\"has_more\":0,\"groups\":[" + shopAndProduct("101", "Linen shop", "Linen shirt") + ","
                + shopAndProduct("102", "Wool shop", "Wool scarf") + "]}");

        OrderListActivity screen = Screen.open("minebex://bb/trade/order_list?type=0", OrderListActivity.class);
        Screen.textsOnceShown(screen, "Wool scarf");
        Shown.tap(Shown.assertShown(screen, "Wool scarf"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("oid"));

        Shown.tap(Shown.assertShown(screen, "Linen shop"));
        assertEquals("101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("oid"));
    }

    private static String shopAndProduct(String oid, String shop, String title) {
        String open = ",\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/trade/order_detail?oid=" + oid + "\"}}}";
        return "[{\"cell_type\":\"shop\",\"fields\":{\"shop_name\":\"" + shop + "\"}" + open + ","
                + "{\"cell_type\":\"product\",\"fields\":{\"title\":\"" + title + "\",\"price\":\"￥19.90\",\"num\":\"x1\"}" + open + "]";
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
