package com.valsaro.beishop.discovery.home;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The discovery url opens the discovery home, whose first tab asks a signed-in user's first page of its feed and shows its posts. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryHomeScreenTest {
    private static final String HOME = "community.home.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theFeedTabShowsThePostsOfItsFirstPage() {
        server.answer(HOME, "{\"current_tab\":\"0\",\"has_more\":false,\"feed_items\":["
                + "{\"type\":\"post\",\"post\":{\"post_id\":51,\"post_type\":\"1\",\"subject\":\"Three ways to wear linen\",\"liked_cnt\":\"4\","
                + "\"user\":{\"uid\":7,\"nick\":\"Mia\"},\"target_url\":\"minebex://bd/discovery/detail?post_id=51\","
                + "\"comment_target_url\":\"minebex://bd/discovery/comment?post_id=51\"}}]}");
        SignedIn.as("s-1");

        DiscoveryActivity screen = Screen.open("minebex://bd/discovery/home", DiscoveryActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Three ways to wear linen");

        String query = server.firstQueryFor(HOME);
        assertTrue(query, query.contains("tab=0") && query.contains("page=1"));
        assertTrue(texts.toString(), texts.contains("Three ways to wear linen"));
    }
}
