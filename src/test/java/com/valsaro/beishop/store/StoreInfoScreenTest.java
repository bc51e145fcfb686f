package com.valsaro.beishop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.store.info.activity.StoreInfoActivity;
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

/** The shop info url opens the owner's shop page, filled from the server's shop info. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoScreenTest {
    private static final String SHOP = "beidian.shop.info.get";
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
    public void theShopPageShowsTheShopTheServerDescribes() {
        server.answer(SHOP, "{\"success\":true,\"shop_info\":{\"shop_name\":\"Mia's corner\",\"shop_desc\":\"Handmade bags\",\"store_desc\":\"Personal shop\"}}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/shop/info");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("Handmade bags"));

        List<String> texts = Screen.texts(screen);
        assertTrue(texts.toString(), texts.contains("Mia's corner") && texts.contains("Handmade bags")
                && texts.contains("Personal shop"));
    }
}
