package com.valsaro.beishop.home.second;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void aTagImageThatArrivesAfterARefreshStaysOffTheTextTagNowInItsPlace() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The tag image is sent only once the list has been refreshed.
        CountDownLatch refreshed = new CountDownLatch(1);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/tag.png", exchange -> {
            try {
                refreshed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            String image = "{\"type\":\"image\",\"url\":\"http://127.0.0.1:" + images.getAddress().getPort() + "/tag.png\",\"width\":40,\"height\":28}";
            server.answer(LIST, "{\"success\":true,\"has_more\":false,\"time_slots\":[{\"time_slot_id\":32,\"time_desc\":\"20:00\",\"selected\":true}],"
                    + "\"items\":[{\"iid\":5,\"title\":\"夏日特卖\",\"sub_icon_promotions\":[" + image + "]}]}");
            SignedIn.as("s-1");
            SuperSellHomeActivity screen = Screen.open("beidian://bd/super_sale/home", SuperSellHomeActivity.class);
            Screen.textsOnceShown(screen, "夏日特卖");

            server.answer(LIST, "{\"success\":true,\"has_more\":false,\"time_slots\":[{\"time_slot_id\":32,\"time_desc\":\"20:00\",\"selected\":true}],"
                    + "\"items\":[{\"iid\":5,\"title\":\"夏日特卖\",\"sub_icon_promotions\":[{\"type\":\"text_only\",\"text\":\"包邮\"}," + image + "]}]}");
            Screen.pullDown(screen.findViewById(com.valsaro.beishop.home.R.id.pullToRefreshRecycler));
            Screen.textsOnceShown(screen, "包邮");
            View textTag = (View) Screen.find(screen.getWindow().getDecorView(), "包邮").getParent().getParent();
            View imageTag = ((ViewGroup) textTag.getParent()).getChildAt(1);
            refreshed.countDown();
            // The new image tag shares the earlier load, which reaches the earlier bind first.
            ApiServer.runUntil(() -> imageTag.getBackground() != null);

            assertTrue(imageTag.getBackground() != null);
            assertNull(textTag.getBackground());
        } finally {
            images.stop(0);
        }
    }
}
