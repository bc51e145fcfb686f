package com.valsaro.beishop.discovery.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.beishop.discovery.topic.fragment.TopicPostFragment;
import com.valsaro.beishop.discovery.R;
import com.valsaro.minebex.analyse.RecyclerViewExposureAnalyser;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DisplayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The topic url opens the topic home: the topic the server describes, and the posts of its first tab, once; pulled
 * down, it loads the first page again, still shows each post once and stops its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeScreenTest {
    private static final String TOPIC = "community.topic.info.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theTopicShowsItsPostsOnce() {
        server.answer(TOPIC, "{\"success\":true,\"topic_id\":33,\"topic_subject\":\"Linen summer\",\"topic_content\":\"Light clothes\","
                + "\"has_more\":false,\"feed_items\":[" + post(61, "Linen shirt, three ways") + "," + post(62, "Washing linen") + "]}");
        SignedIn.as("s-1");

        TopicHomeActivity screen = Screen.open("minebex://bd/discovery/topic?topic_id=33", TopicHomeActivity.class);
        Screen.textsOnceShown(screen, "Washing linen");
        server.firstQueryFor("(none)");

        List<String> queries = server.queriesFor(TOPIC);
        assertEquals(queries.toString(), 2, queries.size());
        assertTrue(queries.toString(), queries.get(0).contains("topic_id=33") && queries.get(0).contains("page=1"));
        View firstTab = screen.getSupportFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.viewpager, 0)).getView();
        List<String> texts = new ArrayList<>();
        collect(firstTab, texts);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Linen shirt, three ways"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Washing linen"));
        assertTrue(Screen.shown(screen.getWindow().getDecorView(), "Linen summer"));
        assertTrue(Screen.shown(firstTab, "Linen shirt, three ways") && Screen.shown(firstTab, "Washing linen"));

        // The user pulls the page down with a finger and lets go: its pull-to-refresh view refreshes.
        PullToRefreshBase<?> pull = screen.findViewById(R.id.pull_to_refresh_scroll_view);
        Screen.pullDown(pull);
        assertTrue(pull.isRefreshing());
        ApiServer.runUntil(() -> server.queriesFor(TOPIC).size() == 3 && !pull.isRefreshing());

        queries = server.queriesFor(TOPIC);
        assertEquals(queries.toString(), 3, queries.size());
        assertTrue(queries.toString(), ("&" + queries.get(2) + "&").contains("&page=1&"));
        texts.clear();
        collect(firstTab, texts);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Linen shirt, three ways"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Washing linen"));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPulledFirstPageIsTrackedAsTheFirstPageAgain() {
        server.answer(TOPIC, "{\"success\":true,\"topic_id\":33,\"topic_subject\":\"Linen summer\",\"has_more\":false,\"feed_items\":["
                + post(61, "Linen shirt, three ways") + "]}");
        SignedIn.as("s-1");

        TopicHomeActivity screen = Screen.open("minebex://bd/discovery/topic?topic_id=33", TopicHomeActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt, three ways");
        PullToRefreshBase<?> pull = screen.findViewById(R.id.pull_to_refresh_scroll_view);
        Screen.pullDown(pull);
        ApiServer.runUntil(() -> server.queriesFor(TOPIC).size() == 3 && !pull.isRefreshing());

        TopicPostFragment tab = (TopicPostFragment) screen.getSupportFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.viewpager, 0));
        PullToRefreshRecyclerView list = tab.getView().findViewById(com.valsaro.minebex.basesdk.R.id.frame_ptr_recycler_view);
        Object post = ((MultiTypeAdapter<?>) list.getRefreshableView().getAdapter()).getItems().get(0);
        RecyclerViewExposureAnalyser tracker = (RecyclerViewExposureAnalyser) tab.getPageListener().get(0);
        assertEquals(1, ((RecyclerViewExposureAnalyser.Page) tracker.getPage(post)).page);
    }

    @Test
    public void aPostWithoutLikesLikedOnItsPageShowsOneLikeInTheTopic() {
        server.answer(TOPIC, "{\"success\":true,\"topic_id\":33,\"topic_subject\":\"Linen summer\",\"has_more\":false,\"feed_items\":["
                + post(63, "Linen towels").replace("\"liked_cnt\":\"4\"", "\"liked_cnt\":\"\"") + "]}");
        server.answer("community.post.detail.get", "{\"success\":true,\"post_id\":63,\"post_info\":{\"subject\":\"Linen towels\",\"like_cnt\":\"\","
                + "\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":7,\"nick\":\"Mia\"}}");
        server.answer("community.like.add", "{\"success\":true}");
        SignedIn.as("s-1");
        TopicHomeActivity screen = Screen.open("minebex://bd/discovery/topic?topic_id=33", TopicHomeActivity.class);
        Screen.textsOnceShown(screen, "Linen towels");
        TextView likes = screen.findViewById(R.id.post_tv_favor_desc);

        // The user opens the post, likes it there and comes back to the topic.
        PostDetailActivity post = Screen.open("minebex://bd/discovery/detail?post_id=63", PostDetailActivity.class);
        Screen.textsOnceShown(post, "Linen towels");
        post.findViewById(R.id.fl_like_click_area).performClick();
        server.firstQueryFor("community.like.add");
        ApiServer.runUntil(() -> "1".contentEquals(likes.getText()));

        assertEquals("1", likes.getText().toString());
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }


    private static String post(int id, String subject) {
        return "{\"type\":\"post\",\"post\":{\"post_id\":" + id + ",\"post_type\":\"1\",\"subject\":\"" + subject + "\",\"liked_cnt\":\"4\","
                + "\"user\":{\"uid\":7,\"nick\":\"Mia\"},\"target_url\":\"minebex://bd/discovery/detail?post_id=" + id + "\"}}";
    }
}
