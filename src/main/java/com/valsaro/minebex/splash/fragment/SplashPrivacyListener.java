/*
 * Passes PrivacyManager callbacks on to SplashFragment: accept and retry both advance the splash
 * through gotoNext and record the time elapsed since the privacy_dialog_start value the fragment
 * stored, while cancel does nothing. The fragment is held by a WeakReference, so once it has been
 * collected an accept is ignored. Preview mode is read from stored preferences, and the listener
 * always reports itself enabled.
 */
package com.valsaro.minebex.splash.fragment;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.privacy.IPrivacyListener;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

public class SplashPrivacyListener implements IPrivacyListener {
    private WeakReference<SplashFragment> fragmentRef;

    public SplashPrivacyListener(SplashFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onAccept() {
        if (fragmentRef.get() != null) {
            fragmentRef.get().gotoNext();
            // 记录敏感权限弹窗耗时时长
            long duration = PreferenceUtils.getLong(AppGlobals.getApplication(),
                    "privacy_dialog_start");
            LaunchMonitor.getInstance().recordDuration(System.currentTimeMillis() - duration);
        }
    }

    @Override
    public void onRetry() {
        onAccept();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public boolean isPreviewMode() {
        return PreferenceUtils.getBoolean(AppGlobals.getApplication(), "FLAG_IS_PREVIEW_MODE");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
