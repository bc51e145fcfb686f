package com.valsaro.beishop.discovery.mine;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's page shows the follow button; pressing 关注 follows that user and the button turns to 已关注. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void followSendsItsRequestAndShowsFollowed() {
        server.answer("community.myhome.info.get", "{\"success\":true,\"nickname\":\"Mia\",\"follow_status\":0,\"has_more\":false,\"posts\":[],\"no_post_info\":{\"no_post_title\":\"No posts yet\"}}");
        server.answer("community.follow.add", "{\"success\":true,\"follow_status\":1}");
        SignedIn.as("s-1");

        DiscoveryMineActivity screen = Screen.open("minebex://bd/discovery/member?target_uid=7", DiscoveryMineActivity.class);
        View root = screen.getWindow().getDecorView();
        ApiServer.runUntil(() -> Screen.shown(root, "关注"));
        ((View) Screen.find(root, "关注").getParent()).performClick();
        String follow = server.firstQueryFor("community.follow.add");

        assertTrue(follow, follow.contains("follow_uid=7"));
        ApiServer.runUntil(() -> Screen.shown(root, "已关注"));
        assertTrue(Screen.texts(screen).toString(), Screen.shown(root, "已关注") && !Screen.shown(root, "关注"));
    }
}
