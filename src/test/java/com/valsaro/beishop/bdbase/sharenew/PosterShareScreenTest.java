package com.valsaro.beishop.bdbase.sharenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's share board: its 保存图片 platform asks for the platform's poster and shows it with the buttons the answer's scene names;
 * a board of platform tabs shows the tabs over the first platform's page, whose poster its button saves.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterShareScreenTest {
    private static final String POSTER = "beidian.share.poster.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void thePosterShowsWithTheScenesButtons() {
        server.answer("community.post.detail.get", "{\"success\":true,\"post_id\":902,\"post_info\":{\"subject\":\"Linen in July\",\"content\":\"Two shirts\","
                + "\"like_cnt\":\"3\",\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},"
                + "\"user_info\":{\"uid\":8,\"nick\":\"Ada\"},\"share_board\":{\"view_contents\":[{\"template\":\"platform\",\"platform\":{\"share_platforms\":["
                + "{\"platform\":\"savephoto\",\"btn_title\":\"生成海报\",\"target\":{\"method\":\"" + POSTER + "\",\"http_type\":\"GET\",\"params\":{\"post_id\":\"902\"}}}]}}]}}");
        server.answer(POSTER, "{\"success\":true,\"scene_id\":\"hybrid_alert@weixin_savephoto\",\"poster_data\":{\"view_contents\":[{\"template\":\"fight_group\","
                + "\"fight_group\":{\"nick\":\"Ada\",\"title\":\"Linen shirt\",\"price\":4990,\"link\":\"http://m.shop.example/p/902\"}}]}}");
        SignedIn.as("s-1");

        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=902", PostDetailActivity.class);
        Screen.textsOnceShown(screen, "Linen in July");
        screen.findViewById(R.id.iv_menu).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报") != null);
        View platform = Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报");
        while (!(platform.getParent() instanceof RecyclerView)) {
            platform = (View) platform.getParent();
        }
        platform.performClick();

        String query = server.firstQueryFor(POSTER);
        assertTrue(query, query.contains("post_id=902"));
        ApiServer.runUntil(() -> Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享好友") != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(com.valsaro.beishop.bdbase.R.id.fl_content)).getDrawable() != null);
        View poster = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.shown(poster, "分享好友") && Screen.shown(poster, "保存图片"));
        ImageView image = poster.findViewById(com.valsaro.beishop.bdbase.R.id.fl_content);
        assertTrue(image.getWidth() + "x" + image.getHeight(), image.getDrawable() != null && image.getWidth() > 0 && image.getHeight() > 0);
    }

    @Test
    public void closingTheTrialPosterRecordsItsCloseEvent() {
        server.answer("community.post.detail.get", "{\"success\":true,\"post_id\":906,\"post_info\":{\"subject\":\"Lace in March\",\"content\":\"A sample\","
                + "\"like_cnt\":\"1\",\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":8,\"nick\":\"Ada\"},"
                + "\"share_board\":{\"view_contents\":[{\"template\":\"platform\",\"platform\":{\"share_platforms\":["
                + "{\"platform\":\"savephoto\",\"btn_title\":\"生成海报\",\"target\":{\"method\":\"" + POSTER + "\",\"http_type\":\"GET\",\"params\":{\"post_id\":\"906\"}}}]}}]}}");
        server.answer(POSTER, "{\"success\":true,\"scene_id\":\"free_trial\",\"poster_data\":{\"view_contents\":[{\"template\":\"fight_group\","
                + "\"fight_group\":{\"nick\":\"Ada\",\"title\":\"Lace sample\",\"price\":0,\"link\":\"http://m.shop.example/p/906\"}}]}}");
        SignedIn.as("s-1");
        List<String> events = new ArrayList<>();
        AnalyseTracker.getInstance().addListener(events::add);

        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=906", PostDetailActivity.class);
        Screen.textsOnceShown(screen, "Lace in March");
        screen.findViewById(R.id.iv_menu).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报") != null);
        View platform = Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报");
        while (!(platform.getParent() instanceof RecyclerView)) {
            platform = (View) platform.getParent();
        }
        platform.performClick();
        ApiServer.runUntil(() -> Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享海报给好友，邀请好友一起免费试用") != null);
        Dialog poster = ShadowDialog.getLatestDialog();
        poster.findViewById(com.valsaro.beishop.bdbase.R.id.iv_close).performClick();
        ApiServer.runUntil(() -> !poster.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("商品二维码图片_其他区域关闭")));
    }

    @Test
    public void thePlatformTabsShowTheFirstPagesPosterAndItsButtonSavesIt() {
        String target = "\"target\":{\"method\":\"" + POSTER + "\",\"http_type\":\"GET\",\"params\":{\"post_id\":\"903\"}}";
        server.answer("community.post.detail.get", "{\"success\":true,\"post_id\":903,\"post_info\":{\"subject\":\"Wool in May\",\"content\":\"A scarf\","
                + "\"like_cnt\":\"1\",\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":8,\"nick\":\"Ada\"},"
                + "\"share_board\":{\"view_contents\":[{\"template\":\"channel\",\"channel\":{\"share_platforms\":["
                + "{\"platform\":\"savephoto\",\"btn_title\":\"保存图片\",\"btn_left_text\":\"保存到相册\",\"btn_right_text\":\"发给朋友\"," + target + "},"
                + "{\"platform\":\"weixin\",\"btn_title\":\"微信好友\",\"btn_left_text\":\"复制链接\",\"btn_right_text\":\"分享\"," + target + "}]}}]}}");
        server.answer(POSTER, "{\"success\":true,\"poster_data\":{\"view_contents\":[{\"template\":\"fight_group\","
                + "\"fight_group\":{\"nick\":\"Ada\",\"title\":\"Wool scarf\",\"price\":2990,\"link\":\"http://m.shop.example/p/903\"}}]}}");
        SignedIn.as("s-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=903", PostDetailActivity.class);
        Screen.textsOnceShown(screen, "Wool in May");
        screen.findViewById(R.id.iv_menu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog(); // the poster's loading dialog comes over it
        ApiServer.runUntil(() -> sheet.findViewById(com.valsaro.beishop.bdbase.R.id.iv_poster) != null
                && ((ImageView) sheet.findViewById(com.valsaro.beishop.bdbase.R.id.iv_poster)).getDrawable() != null);
        ImageView poster = sheet.findViewById(com.valsaro.beishop.bdbase.R.id.iv_poster);

        View board = sheet.getWindow().getDecorView();
        assertTrue(Screen.shown(board, "保存图片") && Screen.shown(board, "微信好友") && Screen.shown(board, "发给朋友"));
        assertTrue(poster.getWidth() + "x" + poster.getHeight(), poster.getDrawable() != null && poster.getWidth() > 0 && poster.getHeight() > 0);
        assertTrue(server.firstQueryFor(POSTER).contains("post_id=903"));
        Screen.find(board, "保存到相册").performClick();
        ApiServer.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelBoardWithoutTabPlatformsStillOpens() {
        Dialog sheet = shareBoardOf(904, "Silk in June", "{\"template\":\"channel\",\"channel\":{\"share_platforms\":["
                + "{\"platform\":\"copy\",\"btn_title\":\"复制链接\"}]}}");
        ApiServer.runUntil(() -> sheet.findViewById(com.valsaro.beishop.bdbase.R.id.pager_tabs) != null);

        assertTrue(sheet.isShowing() && sheet.findViewById(com.valsaro.beishop.bdbase.R.id.pager_tabs) != null);
    }

    @Test
    public void aTypedCustomPriceCountsEveryCentOfTheEarnings() {
        Dialog sheet = shareBoardOf(905, "Cotton in April", "{\"template\":\"self_sell\",\"self_sell\":{\"title\":{\"text\":\"Your price\",\"earnings\":200},"
                + "\"suggest_price\":{\"price\":1000,\"selected\":false},"
                + "\"custom_price\":{\"hint_price\":\"1-100\",\"min_price\":100,\"max_price\":10000,\"selected\":true}}}");
        ApiServer.runUntil(() -> sheet.findViewById(com.valsaro.beishop.bdbase.R.id.et_self_sell) != null);
        EditText price = sheet.findViewById(com.valsaro.beishop.bdbase.R.id.et_self_sell);
        TextView earnings = sheet.findViewById(com.valsaro.beishop.bdbase.R.id.tv_earnings);
        price.setText("8.40"); // the earnings follow a second later: 2.00 + (8.40 - 10.00)
        String expected = BdUtils.appendPrice("", 40).toString();
        ApiServer.runUntil(() -> expected.equals(earnings.getText().toString()));

        assertEquals(expected, earnings.getText().toString());
    }

    /** Opens the post, whose share board holds the one template given, and presses its share menu; returns the board. */
    private Dialog shareBoardOf(int postId, String subject, String template) {
        server.answer("community.post.detail.get", "{\"success\":true,\"post_id\":" + postId + ",\"post_info\":{\"subject\":\"" + subject + "\",\"content\":\"A tie\","
                + "\"like_cnt\":\"1\",\"comment_cnt\":\"0\",\"share_cnt\":\"0\",\"favorite_cnt\":\"0\"},\"user_info\":{\"uid\":8,\"nick\":\"Ada\"},"
                + "\"share_board\":{\"view_contents\":[" + template + "]}}");
        SignedIn.as("s-1");

        PostDetailActivity screen = Screen.open("minebex://bd/discovery/detail?post_id=" + postId, PostDetailActivity.class);
        Screen.textsOnceShown(screen, subject);
        screen.findViewById(R.id.iv_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
