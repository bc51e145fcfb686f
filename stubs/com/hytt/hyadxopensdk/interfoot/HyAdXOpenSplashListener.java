/*
 * Stand-in for the HyAdX ad SDK (com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener). The ad SDK is not part of this build:
 * the callbacks a splash ad reports.
 */
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenSplashListener {
    void onAdFill(int code, String message, View view);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdSkip(int code, String message);

    void onAdFailed(int code, String message);

    void onAdTimeOver(int code, String message);
}
