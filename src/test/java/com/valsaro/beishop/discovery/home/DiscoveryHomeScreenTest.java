package com.valsaro.beishop.discovery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valsaro.beishop.discovery.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The discovery url opens the discovery home, whose first tab asks a signed-in user's first page of its feed once, shows its posts and likes one. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryHomeScreenTest {
    private static final String HOME = "community.home.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theFeedTabShowsThePostsOfItsFirstPageOnceAndLikesOne() {
        server.answer(HOME, "{\"current_tab\":\"0\",\"has_more\":false,\"feed_items\":["
                + post(51, "Three ways to wear linen") + "," + post(52, "A week of lunches") + "]}");
        server.answer("community.like.add", "{\"success\":true}");
        SignedIn.as("s-1");

        DiscoveryActivity screen = Screen.open("minebex://bd/discovery/home", DiscoveryActivity.class);
        Screen.textsOnceShown(screen, "A week of lunches");
        View favor = screen.getWindow().getDecorView().findViewById(R.id.post_ll_favor_container);
        favor.performClick();
        String like = server.firstQueryFor("community.like.add");

        String query = server.firstQueryFor(HOME);
        assertTrue(query, query.contains("tab=0") && query.contains("page=1"));
        assertEquals(server.queriesFor(HOME).toString(), 1, server.queriesFor(HOME).size());
        List<String> texts = Screen.texts(screen);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Three ways to wear linen"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "A week of lunches"));
        assertTrue(Screen.shown(screen.getWindow().getDecorView(), "Three ways to wear linen") && Screen.shown(screen.getWindow().getDecorView(), "A week of lunches"));
        assertTrue(favor.getWidth() + "x" + favor.getHeight(), favor.getWidth() > 0 && favor.getHeight() > 0);
        assertTrue(like, like.contains("biz_id=51") && like.contains("biz_type=1"));
    }

    @Test
    public void aLiveEntryWithoutProductsShowsInTheFeed() {
        server.answer(HOME, "{\"current_tab\":\"0\",\"has_more\":false,\"feed_items\":[" + post(53, "Packing light")
                + ",{\"type\":\"live\",\"live\":{\"live_id\":5,\"title\":\"Evening live\",\"live_status\":2,\"product_show_type\":2}}]}");
        SignedIn.as("s-1");

        DiscoveryActivity screen = Screen.open("minebex://bd/discovery/home", DiscoveryActivity.class);
        Screen.textsOnceShown(screen, "Evening live");
        assertTrue(Screen.shown(screen.getWindow().getDecorView(), "Evening live"));
    }

    @Test
    public void anUnlikeThatFailsKeepsACountInTenThousands() {
        server.answer(HOME, "{\"current_tab\":\"0\",\"has_more\":false,\"feed_items\":["
                + post(54, "Packing light").replace("\"liked_cnt\":\"4\"", "\"liked_cnt\":\"1.2万\",\"liked\":1") + "]}");
        SignedIn.as("s-1");

        DiscoveryActivity screen = Screen.open("minebex://bd/discovery/home", DiscoveryActivity.class);
        Screen.textsOnceShown(screen, "1.2万");
        View root = screen.getWindow().getDecorView();
        TextView count = root.findViewById(R.id.post_tv_favor_desc);
        root.findViewById(R.id.post_ll_favor_container).performClick();
        server.firstQueryFor("community.like.cancel");
        ApiServer.runUntil(() -> "取消点赞失败".equals(ShadowToast.getTextOfLatestToast()) || !"1.2万".contentEquals(count.getText()));

        assertEquals("1.2万", count.getText().toString());
    }

    private static String post(int id, String subject) {
        return "{\"type\":\"post\",\"post\":{\"post_id\":" + id + ",\"post_type\":\"1\",\"subject\":\"" + subject + "\",\"liked_cnt\":\"4\","
                + "\"user\":{\"uid\":7,\"nick\":\"Mia\"},\"target_url\":\"minebex://bd/discovery/detail?post_id=" + id + "\",\"comment_target_url\":\"minebex://bd/discovery/comment?post_id=" + id + "\"}}";
    }
}
