package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a remote middle icon into the top bar: the top bar knows no image library, so the app
 * registers one of these (by class) with HBTopbar.registerImageProvider.
 */
public interface ImageProvider {

    void loadMiddleIcon(Context context, String url, int maxWidth, ImageView imageView);
}
