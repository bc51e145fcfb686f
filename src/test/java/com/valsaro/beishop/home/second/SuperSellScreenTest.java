package com.valsaro.beishop.home.second;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Super sale shows the answer's time slots over the selected slot's products. */
@RunWith(RobolectricTestRunner.class)
public class SuperSellScreenTest {
    private static final String LIST = "beidian.airtemai.super.sell.get";
    private static final String CATEGORY_LIST = "beidian.airtemai.super.sold.tofu.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void superSaleShowsTheTimeSlotsAndTheirProducts() {
        server.answer(LIST, "{\"success\":true,\"has_more\":false,\"time_slots\":["
                + "{\"time_slot_id\":31,\"time_desc\":\"10:00\",\"sub_desc\":\"已开抢\"},"
                + "{\"time_slot_id\":32,\"time_desc\":\"20:00\",\"sub_desc\":\"抢购中\",\"selected\":true}],"
                + "\"items\":[{\"iid\":5,\"title\":\"夏日特卖\",\"activity_title\":{\"title\":\"清凉\"}}]}");
        SignedIn.as("s-1");

        SuperSellHomeActivity screen = Screen.open("beidian://bd/super_sale/home", SuperSellHomeActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "夏日特卖");

        assertTrue(texts.toString(), texts.contains("20:00") && texts.contains("夏日特卖"));
        assertTrue(server.firstQueryFor(LIST), server.firstQueryFor(LIST).contains("page=1"));
    }

    @Test
    public void aCategoryTabListsItsOwnCategory() {
        server.answer(LIST, "{\"success\":true,\"has_more\":false,\"super_sell_category_tab\":["
                + "{\"name\":\"精选\",\"name_en\":107},{\"name\":\"美妆\",\"name_en\":12}],"
                + "\"time_slots\":[{\"time_slot_id\":32,\"time_desc\":\"20:00\",\"selected\":true}],"
                + "\"items\":[{\"iid\":5,\"title\":\"夏日特卖\"}]}");
        server.answer(CATEGORY_LIST, "{\"success\":true,\"has_more\":false,\"items\":[{\"iid\":6,\"title\":\"保湿面霜\"}]}");
        SignedIn.as("s-1");
        SuperSellHomeActivity screen = Screen.open("beidian://bd/super_sale/home", SuperSellHomeActivity.class);
        Screen.textsOnceShown(screen, "美妆");

        View tab = Screen.find(screen.getWindow().getDecorView(), "美妆");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();

        assertTrue(server.firstQueryFor(CATEGORY_LIST), server.firstQueryFor(CATEGORY_LIST).contains("cate_tab_id=12"));
    }
}
