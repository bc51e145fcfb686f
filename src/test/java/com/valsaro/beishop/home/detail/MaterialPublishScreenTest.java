package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.minebex.hybrid.WebUploadTest;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The material publish page publishes a text with two pictures picked from the device: they are uploaded, the publish
 * carries their urls and 我的素材 then shows the material. Without a picture or video it refuses, and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPublishScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aTextWithTwoPicturesIsPublishedAndShownInMyMaterials() throws IOException {
        server.answer("minebex.outer.txyun.param.get", "{\"host\":\"https://cos.example/up\",\"form\":{\"key\":\"m/1.jpg\"},"
                + "\"file\":\"m/1.jpg\",\"uri\":\"https://img.example/m/1.jpg\"}").answer("/up", "{}")
                .answer("beidian.material.item.add", "{\"success\":true,\"message\":\"发布成功\"}")
                .answer("beidian.material.user.list", "{\"success\":true,\"has_more\":false,"
                        + "\"material_items\":[{\"iid\":321,\"share_desc\":\"好用的锅\"}]}");
        SignedIn.as("session-7");
        PdtMaterialPublishActivity page = Screen.open("minebex://bd/material/publish?iid=321&product_id=55", PdtMaterialPublishActivity.class);

        ((EditText) page.findViewById(R.id.et_comment)).setText("好用的锅");
        RecyclerView thumbs = page.findViewById(R.id.rv_thumbnail_img);
        thumbs.getChildAt(1).findViewById(R.id.ll_add_img).performClick();
        String[] picked = WebUploadTest.pickTwo(page);
        ApiServer.runUntil(() -> server.uploads.size() == 2 && !WebUploadTest.uploading(thumbs));
        page.findViewById(R.id.tv_publish).performClick();

        assertTrue(server.firstQueryFor("beidian.material.item.add"), server.firstQueryFor("beidian.material.item.add")
                .contains("share_imgs=https://img.example/m/1.jpg;https://img.example/m/1.jpg"));
        assertEquals(WebUploadTest.shown(picked), WebUploadTest.shown(server.uploads.toArray(new byte[0][])));
        ApiServer.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MyMaterialActivity mine = Screen.start(MyMaterialActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screen.textsOnceShown(mine, "好用的锅").toString(), Screen.texts(mine).contains("好用的锅"));
    }

    @Test
    public void publishingWithoutAPictureAsksForOne() {
        SignedIn.as("session-7");
        PdtMaterialPublishActivity page = Screen.open("minebex://bd/material/publish?iid=321&product_id=55", PdtMaterialPublishActivity.class);

        ApiServer.runUntil(() -> !server.queriesFor("beidian.material.promote.get").isEmpty());
        int asked = server.queries.size();
        page.findViewById(R.id.tv_publish).performClick();
        ApiServer.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast());
        assertEquals(server.queries.toString(), asked, server.queries.size());
    }
}
