package com.valsaro.beishop.store;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.hybrid.WebUploadTest;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The shop tab's publish button: pictures picked for a moment are uploaded before the moment's page opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void picturesThatFailToUploadForAMomentSaySo() throws IOException {
        server.answer("beidian.shop.home.v2.get", "{\"success\":true,\"user_login_type\":2,\"moment_info\":{"
                + "\"moment_bubble\":{\"desc\":\"3 fans liked your moment\"},\"moment_title\":{\"title\":\"Moments\",\"btns\":[{"
                + "\"type\":\"publish\",\"text\":\"Publish\",\"target\":\"minebex://bd/moment/create_material?url=minebex%3A%2F%2Fbd%2Fmoment%2Fpublish&count=9\"}]}}}");
        SignedIn.as("s-1");
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "bd_login_type", 2);
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(com.valsaro.minebex.compat.R.id.tab_shop).performClick();
        Screen.textsOnceShown(home, "3 fans liked your moment");
        home.findViewById(R.id.tv_publish).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        Screen.find(options.getWindow().getDecorView(), "添加图片").performClick();
        WebUploadTest.pickTwo(home);
        ApiServer.runUntil(() -> ShadowToast.showedToast("上传图片失败"));

        assertTrue(ShadowToast.showedToast("上传图片失败"));
    }
}
