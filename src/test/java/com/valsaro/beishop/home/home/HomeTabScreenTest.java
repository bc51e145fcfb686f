package com.valsaro.beishop.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Signed in, the home screen's 首页 tab shows the server's mart tabs and the first tab's products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTabScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theHomeTabShowsItsTabsAndTheFirstTabsProducts() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"},"
                + "{\"name\":\"母婴\",\"name_en\":\"baby\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":21,\"title\":\"Cotton romper\",\"price\":4900,\"stock\":5,\"img\":\"\"},"
                + "{\"iid\":22,\"title\":\"Baby bottle\",\"price\":2900,\"stock\":5,\"img\":\"\"}]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Baby bottle");

        View window = home.getWindow().getDecorView();
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "今日特卖") && Screen.shown(window, "母婴")
                && Screen.shown(window, "Cotton romper") && Screen.shown(window, "Baby bottle"));

        // The romper's price (4900 fen) shows ¥ left of its yuan, 49.
        View item = Screen.find(window, "Cotton romper");
        while (item.findViewById(R.id.price_buyer) == null) {
            item = (View) item.getParent();
        }
        View price = item.findViewById(R.id.price_buyer);
        View tag = price.findViewById(R.id.tv_price_tag);
        TextView yuan = price.findViewById(R.id.tv_price_without_decimal);
        assertEquals("49", yuan.getText().toString());
        assertTrue("49 is " + yuan.getTextSize() + " px high", yuan.getTextSize() > 0);
        assertTrue(price.isShown() && Screen.shown(price, "¥") && Screen.shown(price, "49"));
        int[] tagAt = new int[2];
        int[] yuanAt = new int[2];
        tag.getLocationOnScreen(tagAt);
        yuan.getLocationOnScreen(yuanAt);
        assertTrue("¥ ends at " + (tagAt[0] + tag.getWidth()) + ", 49 starts at " + yuanAt[0], tagAt[0] + tag.getWidth() <= yuanAt[0]);
    }

    @Test
    public void aFreshItemWithoutPromotionTagsShowsItsStartTime() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"上新\",\"name_en\":\"new_items\"}]}");
        server.answer("beidian.airtemai.new.product.get", "{\"page\":1,\"has_more\":false,\"sub_new_product\":{\"sub_items\":["
                + "{\"iid\":31,\"title\":\"Fresh milk\",\"price\":1900,\"start_time_desc\":\"10点开抢\",\"promotion_tags\":[]}]}}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Fresh milk");

        assertTrue(Screen.texts(home).toString(), Screen.shown(home.getWindow().getDecorView(), "10点开抢"));
    }

    @Test
    public void theFollowedBrandsStayWithTheRecommendedOnes() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"关注\",\"name_en\":\"brand_focus\"}]}");
        server.answer("beidian.airtemai.brandfocus.list.get", "{\"success\":true,\"has_more\":false,"
                + "\"items\":[{\"brand_id\":7,\"brand_name\":\"Followed brand\"}]}");
        server.answer("beidian.airtemai.brandfocus.recom.get", "{\"success\":true,\"has_more\":false,"
                + "\"items\":[{\"brand_id\":8,\"brand_name\":\"Recommended brand\"}]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Recommended brand");

        View window = home.getWindow().getDecorView();
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "Followed brand") && Screen.shown(window, "Recommended brand"));
    }

    @Test
    public void aFollowedBrandScrolledToAfterItsTitleIconLoadedShowsTheIcon() throws IOException {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder brands = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            brands.append(i > 1 ? "," : "").append("{\"brand_id\":").append(i).append(",\"brand_name\":\"Brand ").append(i)
                    .append("\",\"brand_introduce\":\"Soft cotton\",\"title_icons\":[{\"icon\":\"").append(icon).append("\",\"icon_width\":20,\"icon_height\":20}]}");
        }
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"关注\",\"name_en\":\"brand_focus\"}]}");
        server.answer("beidian.airtemai.brandfocus.list.get", "{\"success\":true,\"has_more\":false,\"items\":[" + brands + "]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Brand 1");
        TextView first = home.findViewById(com.valsaro.beishop.home.R.id.tv_brand_introduce);
        ApiServer.runUntil(() -> first.getText() instanceof Spanned);

        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(com.valsaro.beishop.home.R.id.ptr_concern)).getRefreshableView();
        list.scrollToPosition(12);
        ShadowLooper.idleMainLooper();

        CharSequence text = ((TextView) list.findViewHolderForAdapterPosition(12).itemView.findViewById(com.valsaro.beishop.home.R.id.tv_brand_introduce)).getText();
        assertTrue(text.toString(), text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length == 1);
    }

    @Test
    public void aShortHandSellCountColourStillShowsTheProduct() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":31,\"title\":\"Sun hat\",\"price\":3900,\"stock\":5,\"img\":\"\","
                + "\"seller_count\":\"已售99件\",\"seller_count_color\":\"#FFF\"}]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Sun hat");

        View window = home.getWindow().getDecorView();
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "Sun hat") && Screen.shown(window, "已售99件"));
    }

    @Test
    public void aSceneBlockWithoutLeftItemsStillShowsItsRightBlocks() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":41,\"title\":\"Rain boots\",\"price\":5900,\"stock\":5,\"img\":\"\"}],"
                + "\"scene_info_block_v5\":{\"left_block\":{\"items\":[]},"
                + "\"right_block\":[{\"sub_title\":{\"name\":\"限时抢\"}},{\"sub_title\":{\"name\":\"新品\"}}]}}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Rain boots");

        View window = home.getWindow().getDecorView();
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "限时抢") && Screen.shown(window, "新品"));
    }

    @Test
    public void aSceneBlockWithAColourItCannotReadShowsAllItsTopics() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":21,\"title\":\"Cotton romper\",\"price\":4900,\"stock\":5,\"img\":\"\"}],"
                + "\"scene_info_block_v4\":{\"left_block\":{\"title\":\"好物\",\"items\":[{\"iid\":1,\"img\":\"\"},{\"iid\":2,\"img\":\"\"}]},"
                + "\"right_block\":[{\"title\":{\"name\":\"第一\",\"color\":\"ff3333\"}},{\"title\":{\"name\":\"第二\"}},"
                + "{\"title\":{\"name\":\"第三\"}},{\"title\":{\"name\":\"第四\"}}]}}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Cotton romper");

        View window = home.getWindow().getDecorView();
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "第一") && Screen.shown(window, "第四"));
    }

    @Test
    public void aShelfAnswerWithoutBodyLeavesTheNewProductOffTheShelf() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"上新\",\"name_en\":\"new_items\"}]}");
        server.answer("beidian.airtemai.new.product.get", "{\"page\":1,\"has_more\":false,\"items\":["
                + "{\"iid\":51,\"title\":\"Wool socks\",\"price\":1900,\"stock\":5,\"style_type\":7,\"on_shelf\":0}]}");
        server.answer("beidian.shop.product.add", "null");
        SignedIn.as("s-1");
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "bd_login_type", 2);
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Wool socks");
        View window = home.getWindow().getDecorView();
        // Taps while a request is pending are dropped; once the empty answer is in, a tap asks again.
        ApiServer.runUntil(() -> {
            Screen.find(window, "上架").performClick();
            return server.queriesFor("beidian.shop.product.add").size() == 2;
        });

        assertEquals(2, server.queriesFor("beidian.shop.product.add").size());
        assertTrue(Screen.texts(home).toString(), Screen.shown(window, "Wool socks") && Screen.shown(window, "上架"));
    }

    private static String hotspot(int height, long endTime) {
        return "{\"21\":[{\"rid\":1,\"img\":\"x.png\",\"width\":750,\"height\":" + height
                + ",\"sub_title\":\"{\\\"end_time\\\":" + endTime + "}\"}]}";
    }

    @Test
    public void aHotspotRefreshedWithAPastEndTimeStopsItsCountdownAtZero() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":61,\"title\":\"Linen shirt\",\"price\":5900,\"stock\":5,\"img\":\"\"}]}");
        server.answer("beidian.app.ads.get", hotspot(100, DateUtils2.getServerTime(2 * 24 * 3600)));
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Linen shirt");
        ViewGroup countdown = home.findViewById(com.valsaro.beishop.home.R.id.ll_count_down);
        View hotspot = home.findViewById(com.valsaro.beishop.home.R.id.iv_hotspot);
        ApiServer.runUntil(() -> countdown.getVisibility() == View.VISIBLE && countdown.getChildCount() > 0);
        int firstHeight = hotspot.getLayoutParams().height;

        // The refresh's hotspot is taller, which shows when it has come.
        server.answer("beidian.app.ads.get", hotspot(200, 1));
        View pull = countdown;
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        ((PullToRefreshBase<?>) pull).setRefreshing();
        ApiServer.runUntil(() -> hotspot.getLayoutParams().height != firstHeight);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < countdown.getChildCount(); i++) {
            shown.append(((TextView) countdown.getChildAt(i)).getText());
        }
        assertTrue(hotspot.getLayoutParams().height != firstHeight);
        assertEquals("倒计时:00天00时00分00", shown.toString());
    }

    @Test
    public void aBuyersRecycledDoubleRowWithoutShopkeeperIconsShowsNoIcons() {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            items.append(i > 1 ? "," : "").append("{\"iid\":").append(70 + i).append(",\"title\":\"Scarf ").append(i)
                    .append("\",\"price\":2900,\"stock\":5,\"img\":\"\",\"style_type\":4,\"shopkeeper_price\":2500")
                    .append(i <= 6 ? ",\"shopkeeper_icons\":[{\"icon\":\"\",\"icon_width\":20,\"icon_height\":20}]}" : "}");
        }
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":[" + items + "]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "Scarf 1");
        View list = Screen.find(home.getWindow().getDecorView(), "Scarf 1");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }

        // Scrolled by hand, the rows with icons leave the screen and their holders show the later rows.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(Screen.texts(home).toString(), Screen.shown(list, "Scarf 20"));
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            ViewGroup icons = ((RecyclerView) list).getChildAt(i).findViewById(com.valsaro.beishop.home.R.id.ll_promotion_container);
            assertTrue(icons == null || icons.getChildCount() == 0);
        }
    }

    @Test
    public void aRefreshedBrandWithoutCouponShowsNoDiscount() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"上新\",\"name_en\":\"new_items\"}]}");
        server.answer("beidian.airtemai.new.product.get", "{\"page\":1,\"has_more\":false,\"items\":[{\"style_type\":9,"
                + "\"brand_group_infos\":{\"brand_name\":\"Linen House\",\"coupon_info\":{\"text\":\"满200减30\"}}}]}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_home).performClick();
        Screen.textsOnceShown(home, "满200减30");

        // The refresh brings another brand, which has no coupon.
        server.answer("beidian.airtemai.new.product.get", "{\"page\":1,\"has_more\":false,\"items\":[{\"style_type\":9,"
                + "\"brand_group_infos\":{\"brand_name\":\"Wool Works\"}}]}");
        View pull = Screen.find(home.getWindow().getDecorView(), "Linen House");
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        ((PullToRefreshBase<?>) pull).setRefreshing();
        Screen.textsOnceShown(home, "Wool Works");

        assertTrue(Screen.texts(home).toString(), Screen.shown(home.getWindow().getDecorView(), "Wool Works")
                && !Screen.texts(home).contains("满200减30"));
    }

    @Test
    public void anUnpaidOrderPopupStopsItsCountdownOnceItCloses() {
        server.answer("beidian.mart.home.tabs.get", "{\"data\":[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"}]}");
        server.answer("beidian.mart.home.v1", "{\"page\":1,\"has_more\":false,\"time_slots\":[],\"items\":["
                + "{\"iid\":81,\"title\":\"Tea towel\",\"price\":1900,\"stock\":5,\"img\":\"\"}]}");
        server.answer("beidian.order.notpay.info.get", "{\"success\":true,\"data\":{\"type\":2,\"title\":\"Your order awaits payment\","
                + "\"gmt_end\":" + DateUtils2.getServerTime(600) + "}}");
        SignedIn.as("s-1");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_home).performClick();
        ApiServer.runUntil(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && Screen.find(shown.getContentView(), "Your order awaits payment") != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView seconds = popup.getContentView().findViewById(com.valsaro.beishop.bdbase.R.id.tv_countdown_second);

        // The popup closes by itself a few seconds after it shows; its countdown stops with it.
        ApiServer.runUntil(() -> !popup.isShowing());
        String left = seconds.getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(popup.isShowing());
        assertEquals(left, seconds.getText().toString());
    }
}
