package com.valsaro.beishop.home.brand;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Signed in, the brand url opens the brand store, which asks for the brand's first page and shows its name and products. */
@RunWith(RobolectricTestRunner.class)
public class BrandStoreScreenTest {
    private static final String BRAND = "beidian.mart.brand.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theBrandStoreShowsTheBrandsProducts() {
        SignedIn.as("session-7");
        server.answer(BRAND, "{\"has_more\":false,\"brand_info\":{\"name\":\"North Linen\"},\"items\":["
                + "{\"iid\":41,\"style_type\":2,\"title\":\"Linen shirt\"},{\"iid\":42,\"style_type\":2,\"title\":\"Linen trousers\"}]}");

        BrandStoreActivity screen = Screen.open("minebex://bd/mart/brand?brand_id=9", BrandStoreActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Linen trousers");

        String query = server.firstQueryFor(BRAND);
        assertTrue(query, query.contains("brand_id=9") && query.contains("page=1"));
        assertTrue(texts.toString(), texts.contains("North Linen") && texts.contains("Linen shirt") && texts.contains("Linen trousers"));
    }

    @Test
    public void aRefusedShelfTapLeavesTheProductOffTheShelf() {
        SignedIn.as("session-7");
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "bd_login_type", 2);
        server.answer(BRAND, "{\"has_more\":false,\"brand_info\":{\"name\":\"North Linen\"},\"items\":["
                + "{\"iid\":41,\"style_type\":1,\"title\":\"Linen shirt\",\"on_shelf\":0}]}");
        server.answer("beidian.shop.product.add", "{\"success\":false,\"message\":\"Shelf is full\"}");

        BrandStoreActivity screen = Screen.open("minebex://bd/mart/brand?brand_id=9", BrandStoreActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");
        View window = screen.getWindow().getDecorView();
        ((View) Screen.find(window, "上架").getParent()).performClick();
        ApiServer.runUntil(() -> "Shelf is full".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();

        assertTrue(Screen.texts(screen).toString(), Screen.shown(window, "上架") && !Screen.shown(window, "已上架"));
    }
}
