package com.valsaro.beishop.fanli;

import static org.junit.Assert.assertTrue;

import com.valsaro.beishop.fanli.activity.detail.PdtFanliDetailActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fanli product url opens its detail screen, which loads the item of its item_id and shows its title and price. */
@RunWith(RobolectricTestRunner.class)
public class FanliDetailScreenTest {
    private static final String DETAIL = "beidian.fanli.item.detail";
    private static final String SIMILAR = "beidian.fanli.item.recom.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theDetailScreenShowsTheItemOfItsItemId() {
        server.answer(DETAIL, "{\"success\":true,\"data\":{\"productInfo\":{\"item_id\":\"77\",\"itemTitle\":\"Cotton beach towel\","
                + "\"itemDiscountPrice\":1990,\"itemPrice\":2990,\"buyButton\":{\"text\":\"buy\",\"profit\":120,\"colorBegin\":\"#FF5000\",\"colorEnd\":\"#FF2A00\"},"
                + "\"shareButton\":{\"text\":\"share\",\"profit\":150}},\"shopInfo\":{\"shopName\":\"Sea Shop\"}}}");

        PdtFanliDetailActivity screen = Screen.open("minebex://bd/fanli/product_detail?item_id=77", PdtFanliDetailActivity.class);
        String texts = String.join("|", Screen.textsOnceShown(screen, "Cotton beach towel"));

        String query = server.firstQueryFor(DETAIL);
        assertTrue(query, query.contains("itemId=77"));
        assertTrue(texts, texts.contains("Cotton beach towel") && texts.contains("19.9"));
    }

    @Test
    public void aSoldOutItemShowsTheHotProductsOfItsRecommendList() {
        server.answer(DETAIL, "{\"success\":false,\"code\":220326,\"data\":{\"productStatus\":{\"desc\":\"Sold out\",\"img\":\"\"}}}");
        server.answer(SIMILAR, "{\"success\":true,\"data\":{\"items\":[{\"item_id\":\"81\",\"title\":\"Linen towel\"}],"
                + "\"hotProductList\":[{\"item_id\":\"82\",\"title\":\"Hot beach mat\",\"itemDiscountPrice\":990}]}}");

        PdtFanliDetailActivity screen = Screen.open("minebex://bd/fanli/product_detail?item_id=78", PdtFanliDetailActivity.class);
        ApiServer.runUntil(() -> String.join("|", Screen.texts(screen)).contains("Hot beach mat"));

        String texts = String.join("|", Screen.texts(screen));
        assertTrue(texts, texts.contains("Sold out") && texts.contains("Hot beach mat"));
    }
}
