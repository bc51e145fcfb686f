package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A product url opens the detail screen, which loads the product of its iid (a REST GET of
 * /item/detail/v1-{iid}.html) and shows its title once stock and dynamic info are in, or the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PdtDetailScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theDetailScreenShowsTheProductOfItsIid() {
        server.answer("/item/detail/v1-321.html", "{\"success\":true,\"iid\":321,\"title\":\"Linen summer dress\"}");
        server.answer("beidian.item.stock.get", "{\"status\":1}");
        server.answer("beidian.item.detail.dynamic", "{}");

        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=321", PdtDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Linen summer dress");

        assertTrue(texts.toString(), texts.contains("Linen summer dress"));
    }

    @Test
    public void aProductTheServerRefusesShowsItsReason() {
        server.answer("/item/detail/v1-322.html", "{\"success\":false,\"message\":\"This product is off the shelf\"}");

        PdtDetailActivity screen = Screen.open("minebex://bd/product/detail?iid=322", PdtDetailActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "This product is off the shelf");

        assertTrue(texts.toString(), texts.contains("This product is off the shelf"));
    }
}
