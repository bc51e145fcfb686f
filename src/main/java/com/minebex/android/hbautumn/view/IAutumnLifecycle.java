package com.minebex.android.hbautumn.view;

/**
 * Host lifecycle calls, forwarded by AutumnEngine to the views that want them.
 */
public interface IAutumnLifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
