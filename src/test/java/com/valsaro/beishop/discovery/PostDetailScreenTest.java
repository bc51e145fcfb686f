package com.valsaro.beishop.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.notify.FollowDialog;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The post url opens the post detail, which loads the post of its post_id (its header across the list) and tells the server's reason when refused. */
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

    @Test
    public void thePostShowsItsPicturesAndTopicAcrossTheList() {
        server.answer(DETAIL, "{\"success\":true,\"post_id\":902,\"post_info\":{\"subject\":\"Linen in July\",\"content\":\"Two shirts I wear all month\","
                + "\"create_at\":\"07-02\",\"like_cnt\":\"3\",\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":8,\"nick\":\"Ada\"},"
                + "\"imgs\":[{\"url\":\"http://127.0.0.1:9/a.jpg\",\"width\":600,\"height\":800},{\"url\":\"http://127.0.0.1:9/b.jpg\",\"width\":600,\"height\":600}],"
                + "\"topic_info\":[{\"topic_id\":33,\"subject\":\"Linen summer\"}]}");
        SignedIn.as("s-1");

        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=902", PostDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen summer");

        View root = screen.getWindow().getDecorView();
        ViewPager pictures = root.findViewById(R.id.viewpager_imgs);
        assertEquals(2, pictures.getAdapter().getCount());
        assertTrue(pictures.getWidth() > 0 && pictures.getHeight() > 0);
        assertTrue(Screen.shown(root, "Linen in July") && Screen.shown(root, "Linen summer"));
        View header = (View) root.findViewById(R.id.rv_items).getParent();
        View list = (View) header.getParent();
        assertEquals("header across the list", list.getWidth(), header.getWidth());
    }

    @Test
    public void aFollowAnsweredAfterItsNoticeClosedStillReachesThePost() {
        server.answer(DETAIL, "{\"success\":true,\"post_id\":903,\"can_toast_follow_guide\":true,\"post_info\":{\"subject\":\"Linen in July\",\"like_cnt\":\"3\","
                + "\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":8,\"nick\":\"Ada\"}}");
        server.answer("community.follow.add", "{\"success\":true,\"follow_status\":1}");
        SignedIn.as("s-1");
        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=903", PostDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen in July");
        PostDetailResult.UserInfo ada = new PostDetailResult.UserInfo();
        ada.uid = 8;

        FollowDialog notice = FollowDialog.newInstance(ada);
        notice.show(screen.getSupportFragmentManager(), "follow");
        ShadowLooper.idleMainLooper();
        notice.getView().findViewById(R.id.tv_follow).performClick();
        notice.dismiss();
        TextView follow = screen.findViewById(R.id.follow_notify_view).findViewById(R.id.tv_follow);
        ApiServer.runUntil(() -> follow.getCurrentTextColor() == 0xFF999999);

        assertEquals(0xFF999999, follow.getCurrentTextColor());
    }

}
