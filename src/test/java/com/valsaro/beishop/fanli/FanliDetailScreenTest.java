package com.valsaro.beishop.fanli;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.fanli.activity.detail.PdtFanliDetailActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fanli product url opens its detail screen, which loads the item of its item_id and shows its title and price. */
@RunWith(RobolectricTestRunner.class)
public class FanliDetailScreenTest {
    private static final String DETAIL = "beidian.fanli.item.detail";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDetailScreenShowsTheItemOfItsItemId() {
        server.answer(DETAIL, "{\"success\":true,\"data\":{\"productInfo\":{\"item_id\":\"77\",\"itemTitle\":\"Cotton beach towel\","
                + "\"itemDiscountPrice\":1990,\"itemPrice\":2990,\"buyButton\":{\"text\":\"buy\",\"profit\":120,\"colorBegin\":\"#FF5000\",\"colorEnd\":\"#FF2A00\"},"
                + "\"shareButton\":{\"text\":\"share\",\"profit\":150}},\"shopInfo\":{\"shopName\":\"Sea Shop\"}}}");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/fanli/product_detail?item_id=77");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(PdtFanliDetailActivity.class, intent).setup().get();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("Cotton beach towel"));

        String query = server.queriesFor(DETAIL).get(0);
        assertTrue(query, query.contains("itemId=77"));
        String texts = String.join("|", Screen.texts(screen));
        assertTrue(texts, texts.contains("Cotton beach towel") && texts.contains("19.9"));
    }
}
