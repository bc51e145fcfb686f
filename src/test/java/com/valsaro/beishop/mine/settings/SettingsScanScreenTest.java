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

/** Settings: the scan asks for the camera permission first; the screenshot switch ends its loading whatever the answer. */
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
        server.answer("beidian.setting.info.get", "{\"success\":true,\"setting_datas\":[[{\"key\":\"screenshot\",\"title\":\"截屏分享\",\"target\":\"\",\"status\":0}]]}");
        SignedIn.as("s-1");
        SettingsActivity screen = Screen.open("beidian://bd/user/setting", SettingsActivity.class);
        Screen.textsOnceShown(screen, "截屏分享");

        Shown.tap(Shown.assertShown(screen, "截屏分享"));
        server.firstQueryFor("beidian.setting.info.set");
        ApiServer.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedRecommendSwitchEndsItsLoading() {
        server.answer("beidian.setting.info.get", "{\"success\":true,\"setting_datas\":[[{\"key\":\"recommend\",\"title\":\"个性化推荐\",\"target\":\"\",\"status\":0}]]}");
        SignedIn.as("s-1");
        SettingsActivity screen = Screen.open("beidian://bd/user/setting", SettingsActivity.class);
        Screen.textsOnceShown(screen, "个性化推荐");

        Shown.tap(Shown.assertShown(screen, "个性化推荐"));
        server.firstQueryFor("beidian.setting.info.set");
        ApiServer.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
