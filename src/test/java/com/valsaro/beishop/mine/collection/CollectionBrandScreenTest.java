package com.valsaro.beishop.mine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.activity.CollectionHomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collections' brand tab lists the brands the user collected, each with its products. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBrandScreenTest {
    private static final String BRANDS = "beidian.airtemai.collect.favorite";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theCollectedBrandsShowWithTheirProducts() {
        server.answer("beidian.airtemai.collect.favorite", "{\"success\":true,\"has_more\":false,\"brand_items\":["
                + "{\"brand_id\":1,\"brand_name\":\"North Mill\",\"products\":[{\"iid\":11,\"price\":1990,"
                + "\"commission\":{\"desc\":\"Earn\",\"value\":200}}]},"
                + "{\"brand_id\":2,\"brand_name\":\"Salt Bay\",\"products\":[{\"iid\":12,\"price\":990}]}]}");
        SignedIn.as("s-1");

        CollectionHomeActivity screen = Screen.open("minebex://bd/base/user_favor?index=1", CollectionHomeActivity.class);
        Screen.textsOnceShown(screen, "Salt Bay");
        View window = screen.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).toString(), Screen.shown(window, "North Mill") && Screen.shown(window, "Salt Bay"));
        assertTrue(Screen.texts(screen).toString(), Screen.shown(window, "Earn"));
    }

    @Test
    public void aRefusedPullStopsItsSpinner() {
        server.answer(BRANDS, "{\"success\":true,\"has_more\":false,\"brand_items\":["
                + "{\"brand_id\":1,\"brand_name\":\"North Mill\",\"products\":[{\"iid\":11,\"price\":1990}]}]}");
        SignedIn.as("s-1");

        CollectionHomeActivity screen = Screen.open("minebex://bd/base/user_favor?index=1", CollectionHomeActivity.class);
        Screen.textsOnceShown(screen, "North Mill");
        server.answer(BRANDS, "{\"success\":false,\"message\":\"busy\"}");
        PullToRefreshBase<?> pull = screen.findViewById(R.id.ptr_brand);
        Screen.pullDown(pull);
        assertTrue(pull.isRefreshing());
        ApiServer.runUntil(() -> server.queriesFor(BRANDS).size() == 2 && !pull.isRefreshing());

        assertEquals(server.queries.toString(), 2, server.queriesFor(BRANDS).size());
        assertFalse(pull.isRefreshing());
    }
}
