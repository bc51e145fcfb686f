package com.valsaro.beishop.discovery.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valsaro.beishop.discovery.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The comment url opens a post's comments: the server's comments show, a typed comment is sent, an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentListScreenTest {
    private static final String LIST = "community.comment.info.list";
    private static final String ADD = "community.comment.add";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theCommentsShowAndATypedOneIsSent() {
        server.answer(LIST, "{\"success\":true,\"has_more\":false,\"comment_lists\":[" + comment(1, "Where is the shirt from?")
                + "," + comment(2, "Lovely colour") + "]}");
        server.answer(ADD, "{\"success\":true,\"comment_info\":" + comment(3, "Thanks!") + "}");
        SignedIn.as("s-1");

        CommentListActivity screen = Screen.open("minebex://bd/discovery/comment?post_id=902", CommentListActivity.class);
        Screen.textsOnceShown(screen, "Lovely colour");
        View root = screen.getWindow().getDecorView();
        assertTrue(server.firstQueryFor(LIST), server.firstQueryFor(LIST).contains("post_id=902"));
        assertTrue(Screen.shown(root, "Where is the shirt from?") && Screen.shown(root, "Lovely colour"));

        EditText input = root.findViewById(R.id.et_input_comment);
        input.setText("Thanks!");
        root.findViewById(R.id.tv_send_comment).performClick();
        String add = server.firstQueryFor(ADD);
        assertTrue(add, add.contains("post_id=902") && add.contains("content=Thanks!"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        server.answer(LIST, "{\"success\":true,\"has_more\":false,\"comment_lists\":[" + comment(1, "Where is the shirt from?") + "]}");
        SignedIn.as("s-1");

        CommentListActivity screen = Screen.open("minebex://bd/discovery/comment?post_id=902", CommentListActivity.class);
        Screen.textsOnceShown(screen, "Where is the shirt from?");
        EditText input = screen.findViewById(R.id.et_input_comment);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ApiServer.runUntil(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.queriesFor(ADD).toString(), server.queriesFor(ADD).isEmpty());
    }


    private static String comment(int id, String content) {
        return "{\"comment_id\":" + id + ",\"content\":\"" + content + "\",\"like_cnt\":\"0\",\"create_at\":\"07-02\","
                + "\"user_info\":{\"uid\":9,\"nick\":\"Lea\"}}";
    }
}
