package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.valsaro.beishop.mine.R;
import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the scan asks for the camera permission first; the screenshot switch and the other switches end their loading whatever the answer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScanScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void scanningWithoutTheCameraPermissionAsksForIt() {
        SignedIn.as("s-1");
        SettingsActivity screen = Screen.open("beidian://bd/user/setting", SettingsActivity.class);

        screen.findViewById(R.id.ll_scan).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked == null ? null : asked.requestedPermissions);
    }

    @Test
    public void aFailedScreenshotSwitchEndsItsLoading() {
        assertAFailedSwitchEndsItsLoading("screenshot", "截屏分享");
    }

    @Test
    public void aFailedRecommendSwitchEndsItsLoading() {
        assertAFailedSwitchEndsItsLoading("recommend", "个性化推荐");
    }

    /** Taps the switch of the one setting listed; the set request gets no answer. */
    private void assertAFailedSwitchEndsItsLoading(String key, String title) {
        server.answer("beidian.setting.info.get", "{\"success\":true,\"setting_datas\":[[{\"key\":\"" + key + "\",\"title\":\"" + title + "\",\"target\":\"\",\"status\":0}]]}");
        SignedIn.as("s-1");
        SettingsActivity screen = Screen.open("beidian://bd/user/setting", SettingsActivity.class);
        Screen.textsOnceShown(screen, title);

        Shown.tap(Shown.assertShown(screen, title));
        server.firstQueryFor("beidian.setting.info.set");
        ApiServer.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
