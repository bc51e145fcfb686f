package com.valsaro.minebex.pay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checkout, opened with the cart ids its callers pass, confirms the order of those cart items. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmScreenTest {
    private static final String CONFIRM = "minebex.trade.confirm";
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
    public void checkoutConfirmsTheCartItemsItWasGiven() {
        server.answer(CONFIRM, "{\"success\":false,\"message\":\"Stock ran out\"}");
        SignedIn.as("s-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNewActivity.class);
        intent.putExtra("router_target", "bb/trade/pay");
        intent.putExtra("cart_ids", "11,12");

        Robolectric.buildActivity(PayNewActivity.class, intent).setup();
        ApiServer.runUntil(() -> !server.queriesFor(CONFIRM).isEmpty());

        assertTrue(server.queries.toString(), !server.queriesFor(CONFIRM).isEmpty());
        String query = server.queriesFor(CONFIRM).get(0);
        assertTrue(query, query.contains("cart_ids=11,12") && query.contains("session=s-1"));
    }
}
