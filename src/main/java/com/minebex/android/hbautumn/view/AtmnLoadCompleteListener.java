package com.minebex.android.hbautumn.view;

import android.view.View;

/**
 * Told once a template root and all the images under it have finished loading.
 */
public interface AtmnLoadCompleteListener {

    void onLoadComplete(View root);
}
