package com.valsaro.minebex.pay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checkout, opened with the cart ids its callers pass, confirms the order of those cart items. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmScreenTest {
    private static final String CONFIRM = "minebex.trade.confirm";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void checkoutConfirmsTheCartItemsItWasGiven() {
        server.answer(CONFIRM, "{\"success\":false,\"message\":\"Stock ran out\"}");
        SignedIn.as("s-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNewActivity.class);
        intent.putExtra("router_target", "bb/trade/pay");
        intent.putExtra("cart_ids", "11,12");

        Screen.start(PayNewActivity.class, intent);

        String query = server.firstQueryFor(CONFIRM);
        assertTrue(query, query.contains("cart_ids=11,12") && query.contains("session=s-1"));
    }
}
