/*
 * Stand-in for the HyAdX ad SDK (com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener). The ad SDK is not part of this build:
 * the callbacks a banner ad reports.
 */
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdFill(int code, String message, View view);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdFailed(int code, String message);

    void onAdClose(int code, String message);
}
