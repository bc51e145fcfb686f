package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.valsaro.beishop.mine.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan that settings offers: without the camera permission it asks for it first. */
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
}
