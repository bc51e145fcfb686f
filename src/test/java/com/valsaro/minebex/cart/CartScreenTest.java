package com.valsaro.minebex.cart;

import static org.junit.Assert.assertTrue;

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

/** The cart screen asks for the signed-in user's cart; signed out, it asks for a login instead and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static final String CART = "beidian.cart.list.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theCartAsksForTheSignedInUsersFirstPage() {
        server.answer(CART, "{\"success\":true}");
        SignedIn.as("s-1");

        Screen.open("minebex://bb/trade/cart", CartActivity.class);

        String query = server.firstQueryFor(CART);
        assertTrue(query, query.contains("page=1") && query.contains("session=s-1"));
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
