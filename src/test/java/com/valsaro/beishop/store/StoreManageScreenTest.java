package com.valsaro.beishop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valsaro.beishop.store.info.activity.StoreInfoActivity;
import com.valsaro.beishop.store.manager.StoreManageActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Store manage lists the shop's products; its edit button opens the shop info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StoreManageScreenTest {
    private static final String PRODUCTS = "beidian.shop.product.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theEditButtonOpensTheShopInfo() {
        server.answer(PRODUCTS, "{\"success\":true,\"shop_info\":{\"shop_name\":\"Mia's corner\",\"shop_desc\":\"Handmade bags\"},"
                + "\"shop_products\":[{\"iid\":1,\"title\":\"Canvas tote\"},{\"iid\":2,\"title\":\"Leather purse\"}]}");
        SignedIn.as("s-1");

        StoreManageActivity screen = Screen.open("minebex://bd/shop/manage", StoreManageActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Leather purse");

        assertTrue(texts.toString(), texts.contains("Handmade bags") && texts.contains("Canvas tote") && texts.contains("Leather purse"));
        View edit = screen.findViewById(R.id.tv_store_edit);
        assertTrue(edit.getWidth() + "x" + edit.getHeight(), edit.getWidth() > 0 && edit.getHeight() > 0);
        edit.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
