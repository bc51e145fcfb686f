package com.valsaro.minebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.order.activity.ShipmentActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order detail shows the footer buttons its answer gives: a tapped one sends its request, 查看物流 opens the shipment with its entries. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailScreenTest {
    private static final String DETAIL = "minebex.trade.order.get";
    private static final String CONFIRM = "beidian.trade.order.confirm";
    private static final String SHIPMENT = "minebex.shipment.get.v2";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theFooterButtonsShowAndATappedOneSendsItsRequest() {
        server.answer(CONFIRM, "{\"success\":true,\"message\":\"ok\"}");
        OrderDetailNewActivity screen = openDetail();
        Shown.assertShown(screen, "查看物流");
        Shown.tap(Shown.assertShown(screen, "确认收货"));

        String confirm = server.firstQueryFor(CONFIRM);
        assertTrue(confirm, confirm.contains("oid=101") && confirm.contains("session=s-1"));
    }

    @Test
    public void theShipmentButtonOpensTheShipmentWithItsEntries() {
        server.answer(SHIPMENT, "{\"company\":\"顺丰速运\",\"out_sid\":\"SF100\",\"shipment_details\":["
                + "{\"desc\":\"已签收\",\"time\":1700003600},{\"desc\":\"运输中\",\"time\":1700000000}]}");
        Shown.tap(Shown.assertShown(openDetail(), "查看物流"));

        Intent shipment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShipmentActivity.class.getName(), shipment.getComponent().getClassName());
        ShipmentActivity logistics = Screen.start(ShipmentActivity.class, shipment);
        Screen.textsOnceShown(logistics, "运输中");
        Shown.assertShown(logistics, "已签收");
        Shown.assertShown(logistics, "运输中");
    }

    @Test
    public void aButtonWithAPayDeadlineCountsDown() {
        long end = System.currentTimeMillis() / 1000 + 600;
        OrderDetailNewActivity screen = openDetailWith("{\"text\":\"付款\",\"style\":\"highlight\",\"gmt_payed_end\":" + end + "}");
        ApiServer.runUntil(() -> String.join("|", Screen.texts(screen)).contains("付款(09:5"));

        assertTrue(Screen.texts(screen).toString(), String.join("|", Screen.texts(screen)).contains("付款(09:5"));
    }

    @Test
    public void aButtonInTheMorePopupSendsItsRequest() {
        server.answer(CONFIRM, "{\"success\":true,\"message\":\"ok\"}");
        OrderDetailNewActivity screen = openDetailWith("{\"text\":\"确认收货\",\"style\":\"normal\",\"action\":{\"type\":\"post\",\"parameters\":{\"method\":\"" + CONFIRM + "\",\"oid\":\"101\"}}},"
                + "{\"text\":\"删除订单\",\"style\":\"normal\"},{\"text\":\"再次购买\",\"style\":\"normal\"},{\"text\":\"联系卖家\",\"style\":\"normal\"}");
        Screen.textsOnceShown(screen, "更多");
        Shown.tap(Shown.assertShown(screen, "更多"));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Shown.tap(Screen.find(more.getContentView(), "确认收货"));

        String confirm = server.firstQueryFor(CONFIRM);
        assertTrue(confirm, confirm.startsWith("method=" + CONFIRM) && confirm.contains("oid=101"));
    }

    private OrderDetailNewActivity openDetailWith(String buttons) {
        server.answer(DETAIL, "{\"groups\":[],\"ext_obj\":{\"footer\":{\"visible\":true,\"properties\":{\"buttons\":[" + buttons + "]}}}}");
        SignedIn.as("s-1");
        return Screen.open("minebex://bb/trade/order_detail?oid=101", OrderDetailNewActivity.class);
    }

    private OrderDetailNewActivity openDetail() {
        server.answer(DETAIL, "{\"groups\":[],\"ext_obj\":{\"footer\":{\"visible\":true,\"properties\":{\"buttons\":["
                + "{\"text\":\"查看物流\",\"style\":\"normal\",\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/trade/shippment_check?shipment_id=5&oid=101\"}}},"
                + "{\"text\":\"确认收货\",\"style\":\"highlight\",\"action\":{\"type\":\"post\",\"parameters\":{\"method\":\"" + CONFIRM + "\",\"oid\":\"101\"}}}]}}}}");
        SignedIn.as("s-1");
        OrderDetailNewActivity screen = Screen.open("minebex://bb/trade/order_detail?oid=101", OrderDetailNewActivity.class);
        Screen.textsOnceShown(screen, "确认收货");
        return screen;
    }
}
