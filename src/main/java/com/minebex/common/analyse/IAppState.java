package com.minebex.common.analyse;

/** The app's state recorded with each event: 2 in the foreground, 1 in the background. */
public interface IAppState {
    int STATE_BACKGROUND = 1;
    int STATE_FOREGROUND = 2;

    int getAppState();
}
