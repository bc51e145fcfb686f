package com.valsaro.minebex.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Puts shortcuts to pages of the app on the home screen.
 */
public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    /**
     * Asks the launcher to add a shortcut that opens url in this app.
     *
     * @param id   the shortcut's id; a second request with the same id updates it
     * @param icon the shortcut's picture
     * @throws IllegalStateException when the launcher does not take pinned shortcuts
     */
    public static void addShortcut(Context context, String name, String id, String url, Bitmap icon) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            throw new IllegalStateException("launcher does not support shortcuts");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
