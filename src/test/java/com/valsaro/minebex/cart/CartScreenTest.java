package com.valsaro.minebex.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.cart.activity.CartActivity;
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

/** The cart screen asks for the signed-in user's cart; signed out, it asks for a login instead and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static final String CART = "beidian.cart.list.get";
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

    private static Activity open() {
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bb/trade/cart");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !CartActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        }
        return Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    @Test
    public void theCartAsksForTheSignedInUsersFirstPage() {
        server.answer(CART, "{\"success\":true}");
        SignedIn.as("s-1");

        open();
        ApiServer.runUntil(() -> !server.queriesFor(CART).isEmpty());

        String query = server.queriesFor(CART).get(0);
        assertTrue(query, query.contains("page=1") && query.contains("session=s-1"));
    }

    @Test
    public void signedOutTheCartAsksForALoginAndSendsNoRequest() {
        SignedIn.out();
        int before = server.queriesFor(CART).size();

        Activity screen = open();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("立即登录"));

        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("立即登录"));
        assertTrue(server.queriesFor(CART).size() == before);
    }
}
