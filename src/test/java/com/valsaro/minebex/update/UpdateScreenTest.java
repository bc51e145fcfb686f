package com.valsaro.minebex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.utils.Consts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The update that a user confirms: its package is downloaded and the installer opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPackageTheServerDoesNotHaveEndsAsAFailedDownload() {
        new File(Consts.DOWNLOAD_DIR).mkdirs(); // as an earlier download leaves it
        UpdateInfo info = new UpdateInfo();
        info.code = 99999;
        info.downloadUrl = System.getProperty("minebex.api.host") + "/app/minebex-9.9.9.apk";
        Screen.start(UpdateDialogActivity.class,
                new Intent(app, UpdateDialogActivity.class).putExtra(UpdateDialogActivity.EXTRA_UPDATE_INFO, info));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiServer.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(AutoUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        String failed = app.getString(R.string.download_error);
        String complete = app.getString(R.string.download_complete);
        ApiServer.runUntil(() -> failed.equals(shown()) || complete.equals(shown()));
        assertEquals(failed, shown());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A sandbox of its own: Consts fixes its folders when it first loads, under that test's storage, and the FileProvider serves only the running test's. */
    @Test
    @Config(instrumentedPackages = "com.valsaro.minebex.update")
    public void aDownloadedLoanAppOpensItsInstaller() throws IOException {
        File apk = new File(Consts.DOWNLOAD_DIR + "beidai.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        PackageInfo downloaded = new PackageInfo();
        downloaded.packageName = "com.beirong.beidai";
        downloaded.versionCode = 5;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), downloaded);

        BeidaiApkInstaller.install("https://dl.example/beidai.apk");

        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    /** The text of the update's notification. */
    private String shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        return notifications.isEmpty() ? null : String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
