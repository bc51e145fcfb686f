package com.valsaro.beishop.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The post url opens the post detail, which loads the post of its post_id and tells the server's reason when refused. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailScreenTest {
    private static final String DETAIL = "community.post.detail.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aRefusedPostTellsTheServersReason() {
        server.answer(DETAIL, "{\"success\":false,\"message\":\"This post was removed\"}");
        SignedIn.as("s-1");

        Screen.open("minebex://bd/discovery/detail?post_id=901", PostDetailActivity.class);
        ApiServer.runUntil(() -> "This post was removed".equals(ShadowToast.getTextOfLatestToast()));

        String query = server.firstQueryFor(DETAIL);
        assertTrue(query, query.contains("post_id=901"));
        assertEquals("This post was removed", ShadowToast.getTextOfLatestToast());
    }
}
