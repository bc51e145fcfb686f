package com.valsaro.minebex.order;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order detail shows the footer buttons its answer gives, and a tapped one sends its request. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailScreenTest {
    private static final String DETAIL = "minebex.trade.order.get";
    private static final String CONFIRM = "beidian.trade.order.confirm";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theFooterButtonsShowAndATappedOneSendsItsRequest() {
        server.answer(DETAIL, "{\"groups\":[],\"ext_obj\":{\"footer\":{\"visible\":true,\"properties\":{\"buttons\":["
                + "{\"text\":\"查看物流\",\"style\":\"normal\",\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/trade/shippment_check?oid=101\"}}},"
                + "{\"text\":\"确认收货\",\"style\":\"highlight\",\"action\":{\"type\":\"post\",\"parameters\":{\"method\":\"" + CONFIRM + "\",\"oid\":\"101\"}}}]}}}}");
        server.answer(CONFIRM, "{\"success\":true,\"message\":\"ok\"}");
        SignedIn.as("s-1");

        OrderDetailNewActivity screen = Screen.open("minebex://bb/trade/order_detail?oid=101", OrderDetailNewActivity.class);
        Screen.textsOnceShown(screen, "确认收货");
        Shown.assertShown(screen, "查看物流");
        Shown.tap(Shown.assertShown(screen, "确认收货"));

        String confirm = server.firstQueryFor(CONFIRM);
        assertTrue(confirm, confirm.contains("oid=101") && confirm.contains("session=s-1"));
    }
}
