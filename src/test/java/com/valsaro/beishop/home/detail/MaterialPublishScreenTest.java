package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertEquals;

import com.valsaro.beishop.home.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The material publish page refuses to publish without a picture or video, and says so. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPublishScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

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
