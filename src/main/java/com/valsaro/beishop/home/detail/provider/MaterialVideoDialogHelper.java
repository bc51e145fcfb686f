/*
 * Static helper that sets a video address and context on the dialog returned by getInstance, then
 * shows that dialog with the given fragment manager.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.valsaro.beishop.home.detail.view.MaterialFullScreenVideoDialogFragment;

public class MaterialVideoDialogHelper {

    public static void showVideoDialog(Context context, FragmentManager fm, String videoUrl) {
        MaterialFullScreenVideoDialogFragment.getInstance().setVideoUrl(videoUrl).setContext(context).show(fm);
    }
}
