package com.valsaro.minebex.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.List;

/** The batch share url lists the products, all chosen at first; a tap leaves one out, and 保存图片 shows the posters of the rest; 发送好友 sends the posters to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class BatchShareScreenTest {
    private static final String LIST = "beidian.airtemai.item.batch.share";
    private static final String POSTERS = "beidian.share.info.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theChosenProductsPostersShow() {
        server.answer(LIST, "{\"success\":true,\"data\":{\"has_more\":false,\"show_up_shelf\":false,\"items\":["
                + "{\"iid\":11,\"title\":\"Linen scarf\",\"sub_desc\":\"Soft\",\"price\":1990},"
                + "{\"iid\":12,\"title\":\"Wool socks\",\"sub_desc\":\"Warm\",\"price\":990}]}}");
        server.answer(POSTERS, "{\"success\":true,\"poster_data\":{"
                + "\"12\":{\"view_contents\":[{\"template\":\"comment_product_info\",\"comment_product_info\":{\"title\":\"Wool socks\",\"link\":\"http://m.shop.example/p/12\"}}]}}}");
        SignedIn.as("s-1");

        BatchShareActivity screen = Screen.open("minebex://bd/share/all_product", BatchShareActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Wool socks");
        assertTrue(texts.toString(), texts.contains("Linen scarf") && texts.contains("Wool socks"));

        View row = Screen.find(screen.getWindow().getDecorView(), "Linen scarf");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        screen.findViewById(com.valsaro.minebex.compat.R.id.tv_save).performClick();
        String query = server.firstQueryFor(POSTERS);
        assertTrue(query, query.contains("content={\"iid\":[12],") && query.contains("share_scene=product_batch_share"));
        ApiServer.runUntil(() -> posters() != null); // a loading dialog shows first
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), posters() != null);
    }

    @Test
    public void aPosterWhoseImageFailsToLoadSaysSo() {
        server.answer(LIST, "{\"success\":true,\"data\":{\"has_more\":false,\"items\":[{\"iid\":12,\"title\":\"Wool socks\"}]}}");
        server.answer(POSTERS, "{\"success\":true,\"poster_data\":{\"12\":{\"view_contents\":[{\"template\":\"image\",\"image\":"
                + "{\"url\":\"" + System.getProperty("minebex.api.host") + "/img/gone.jpg\",\"width\":750,\"height\":750}}]}}}");
        SignedIn.as("s-1");

        BatchShareActivity screen = Screen.open("minebex://bd/share/all_product", BatchShareActivity.class);
        Screen.textsOnceShown(screen, "Wool socks");
        screen.findViewById(com.valsaro.minebex.compat.R.id.tv_save).performClick();
        ApiServer.runUntil(() -> "生成海报图失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("生成海报图失败", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog posters() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && Screen.shown(dialog.getWindow().getDecorView(), "共有 1 张图") ? dialog : null;
    }

    @Test
    public void sendToFriendsHandsThePostersToWeChatsChat() {
        server.answer(LIST, "{\"success\":true,\"data\":{\"has_more\":false,\"items\":[{\"iid\":11,\"title\":\"Linen scarf\"},{\"iid\":12,\"title\":\"Wool socks\"}]}}");
        server.answer(POSTERS, "{\"success\":true,\"poster_data\":{"
                + "\"11\":{\"view_contents\":[{\"template\":\"comment_product_info\",\"comment_product_info\":{\"title\":\"Linen scarf\",\"link\":\"http://m.shop.example/p/11\"}}]},"
                + "\"12\":{\"view_contents\":[{\"template\":\"comment_product_info\",\"comment_product_info\":{\"title\":\"Wool socks\",\"link\":\"http://m.shop.example/p/12\"}}]}}}");
        SignedIn.as("s-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BatchShareActivity screen = Screen.open("minebex://bd/share/all_product", BatchShareActivity.class);
        Screen.textsOnceShown(screen, "Wool socks");
        screen.findViewById(com.valsaro.minebex.compat.R.id.tv_share).performClick();
        ApiServer.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent wechat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat == null ? null : wechat.getComponent().getClassName());
        assertEquals(2, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        TextView chosen = screen.findViewById(com.valsaro.minebex.compat.R.id.tv_choice_all);
        ApiServer.runUntil(() -> "0".contentEquals(chosen.getText()));
        assertEquals("0", chosen.getText().toString());
    }
}
