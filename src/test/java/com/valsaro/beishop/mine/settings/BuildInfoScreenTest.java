package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;

import com.valsaro.beishop.mine.R;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The development screen: its build info shows the text of the app's build file, and its scan without the camera
 * permission asks for it first.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildInfoScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void buildInfoShowsTheAppsBuildFile() throws Exception {
        DevelopmentActivity development = Screen.open("minebex://bb/user/development", DevelopmentActivity.class);
        development.findViewById(R.id.ll_build_info).performClick();
        BuildInfoActivity info = Screen.start(BuildInfoActivity.class, shadowOf(development).getNextStartedActivity());

        String text = FileStreamHelper.readText(info.getAssets().open("MineBexApp_build.txt"), "UTF-8", true);
        PackageInfo app = info.getPackageManager().getPackageInfo(info.getPackageName(), 0);
        assertTrue(text, text.contains(app.versionName) && text.contains(String.valueOf(app.getLongVersionCode())));
        assertTrue(Screen.texts(info).toString(), Screen.shown(info.getWindow().getDecorView(), text));
    }

    @Test
    public void scanningWithoutTheCameraPermissionAsksForIt() {
        DevelopmentActivity development = Screen.open("minebex://bb/user/development", DevelopmentActivity.class);

        development.findViewById(R.id.ll_scan).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(development).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked == null ? null : asked.requestedPermissions);
    }
}
