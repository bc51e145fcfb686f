package com.valsaro.beishop.home.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** A free-trial report with two pictures picked from the device: they are uploaded and the report carries their urls. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialPublishScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aReportWithTwoPicturesIsPublishedWithTheirUrls() throws IOException {
        server.answer("minebex.outer.txyun.param.get", "{\"host\":\"https://cos.example/up\",\"form\":{\"key\":\"t/1.jpg\"},"
                + "\"file\":\"t/1.jpg\",\"uri\":\"https://img.example/t/1.jpg\"}").answer("/up", "{}")
                .answer("community.free.trial.report.pre.info", "{\"success\":true,\"iid\":\"321\"}")
                .answer("community.free.trial.report.add", "{\"success\":true,\"message\":\"ok\"}");
        SignedIn.as("session-7");
        FreeTrailPublishActivity page = Screen.open("minebex://bd/discovery/trial_publish?activity_id=9", FreeTrailPublishActivity.class);

        ((EditText) page.findViewById(R.id.et_material)).setText("锅很好用");
        ((EditText) page.findViewById(R.id.et_free_trail)).setText("用了一周，锅很好用");
        RecyclerView photos = page.findViewById(R.id.rv_choose_photo);
        photos.getChildAt(1).findViewById(R.id.ll_add_img).performClick();
        String[] picked = WebUploadTest.pickTwo(page);
        ApiServer.runUntil(() -> server.uploads.size() == 2 && !WebUploadTest.uploading(photos));
        page.findViewById(R.id.tv_publish).performClick();

        String report = server.firstQueryFor("community.free.trial.report.add");
        assertTrue(report, report.contains("activity_id=9") && report.contains("imgs=[{\"url\":\"https://img.example/t/1.jpg\",")
                && report.contains("},{\"url\":\"https://img.example/t/1.jpg\","));
        assertEquals(WebUploadTest.shown(picked), WebUploadTest.shown(server.uploads.toArray(new byte[0][])));
        ApiServer.runUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportThatFailsToGoOutSaysSo() {
        server.answer("community.free.trial.report.pre.info", "{\"success\":true,\"iid\":\"321\"}");
        SignedIn.as("session-7");
        FreeTrailPublishActivity page = Screen.open("minebex://bd/discovery/trial_publish?activity_id=9", FreeTrailPublishActivity.class);

        ((EditText) page.findViewById(R.id.et_material)).setText("锅很好用");
        ((EditText) page.findViewById(R.id.et_free_trail)).setText("用了一周，锅很好用");
        page.findViewById(R.id.tv_publish).performClick();

        server.firstQueryFor("community.free.trial.report.add");
        ApiServer.runUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
    }
}
