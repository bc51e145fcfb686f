package com.valsaro.minebex.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

/**
 * Puts shortcuts to pages of the app on the home screen.
 */
public final class ShortcutUtils {
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private ShortcutUtils() {
    }

    /**
     * Asks the launcher to add a shortcut that opens url in this app: a pinned shortcut from
     * Android 8 on, the launcher's install broadcast before.
     *
     * @param id   the shortcut's id; a second request with the same id updates it
     * @param icon the shortcut's picture
     * @throws IllegalStateException when the launcher does not take pinned shortcuts
     */
    public static void addShortcut(Context context, String name, String id, String url, Bitmap icon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                throw new IllegalStateException("launcher does not support shortcuts");
            }
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(name)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setIntent(intent)
                    .build();
            manager.requestPinShortcut(shortcut, null);
        } else {
            Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            install.putExtra("duplicate", false);
            context.sendBroadcast(install);
        }
    }
}
