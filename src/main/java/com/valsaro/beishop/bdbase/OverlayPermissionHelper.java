package com.valsaro.beishop.bdbase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Takes the user to the screen where the app may be allowed to draw over other apps: the system
 * screen from Android 6, the vendor's permission screen on older MIUI, otherwise the app's details
 * in the system settings.
 */
public class OverlayPermissionHelper {

    private final Context context;

    public OverlayPermissionHelper(Context context) {
        this.context = context;
    }

    public void requestPermission() {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (start(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)))) {
                return;
            }
        }
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR");
            miui.putExtra("extra_pkgname", packageName);
            if (start(miui)) {
                return;
            }
        }
        start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    private boolean start(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
