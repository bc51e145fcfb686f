package com.valsaro.beishop.store;

import static org.junit.Assert.assertTrue;

import com.valsaro.beishop.store.info.activity.StoreInfoActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The shop info url opens the owner's shop page, filled from the server's shop info. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoScreenTest {
    private static final String SHOP = "beidian.shop.info.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theShopPageShowsTheShopTheServerDescribes() {
        server.answer(SHOP, "{\"success\":true,\"shop_info\":{\"shop_name\":\"Mia's corner\",\"shop_desc\":\"Handmade bags\",\"store_desc\":\"Personal shop\"}}");
        SignedIn.as("s-1");

        StoreInfoActivity screen = Screen.open("minebex://bd/shop/info", StoreInfoActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Handmade bags");

        assertTrue(texts.toString(), texts.contains("Mia's corner") && texts.contains("Handmade bags")
                && texts.contains("Personal shop"));
    }
}
