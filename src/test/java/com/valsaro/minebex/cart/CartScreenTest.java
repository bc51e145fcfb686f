package com.valsaro.minebex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The cart screen asks for the signed-in user's cart and lists its products; signed out, it asks for a login instead and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static final String CART = "beidian.cart.list.get";
    private static final String ONE_SHOP_TWO_PRODUCTS = "{\"success\":true,\"valid_cart_count\":2,\"groups\":[["
            + "{\"cell_type\":\"shop\",\"cell_id\":\"s1\",\"selected\":true,\"fields\":{\"left_title\":\"Lake Shop\"}},"
            + product("11", "1001", "Linen shirt") + "," + product("12", "1002", "Wool scarf") + "]],"
            + "\"footer\":{\"cell_type\":\"footer\",\"selected\":true,\"enabled\":true,\"fields\":{\"title\":\"合计：¥39.80\","
            + "\"btn_pay\":{\"text\":\"结算(2)\",\"action\":{\"type\":\"open\","
            + "\"parameters\":{\"target\":\"minebex://bb/trade/pay\",\"cart_ids\":\"11,12\"}}}}}}";
    @Rule
    public final ApiServer server = new ApiServer();

    private static String product(String cartId, String iid, String title) {
        return "{\"cell_type\":\"product\",\"cell_id\":\"" + cartId + "\",\"selected\":true,"
                + "\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/product/detail\",\"iid\":\"" + iid + "\"}},"
                + "\"fields\":{\"title\":\"" + title + "\",\"price\":1990,\"num\":\"1\"}}";
    }

    @Test
    public void theCartListsTheShopsProductsAndCheckoutOpensWithTheirCartIds() {
        server.answer(CART, ONE_SHOP_TWO_PRODUCTS);
        SignedIn.as("s-1");

        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.assertShown(screen, "Linen shirt");
        Shown.assertShown(screen, "Wool scarf");
        String query = server.firstQueryFor(CART);
        assertTrue(query, query.contains("page=1") && query.contains("session=s-1"));
        Shown.find(screen.getWindow().getDecorView(), "结算(2)").performClick();
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(checkout);
        assertEquals("com.valsaro.minebex.pay.PayNewActivity", checkout.getComponent().getClassName());
        assertEquals("11,12", checkout.getStringExtra("cart_ids"));
    }

    @Test
    public void signedOutTheCartAsksForALoginAndSendsNoRequest() {
        SignedIn.out();

        CartActivity screen = Screen.start(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        List<String> texts = Screen.textsOnceShown(screen, "立即登录");

        assertTrue(texts.toString(), texts.contains("立即登录"));
        assertTrue(server.queriesFor(CART).isEmpty());
    }
}
