package com.valsaro.beishop.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The post url opens the post detail, which loads the post of its post_id and tells the server's reason when refused. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailScreenTest {
    private static final String DETAIL = "community.post.detail.get";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.out();
        server.stop();
    }

    @Test
    public void aRefusedPostTellsTheServersReason() {
        server.answer(DETAIL, "{\"success\":false,\"message\":\"This post was removed\"}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/discovery/detail?post_id=901");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Robolectric.buildActivity(PostDetailActivity.class, intent).setup();
        ApiServer.runUntil(() -> "This post was removed".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.queriesFor(DETAIL).toString(), server.queriesFor(DETAIL).get(0).contains("post_id=901"));
        assertEquals("This post was removed", ShadowToast.getTextOfLatestToast());
    }
}
