/*
 * Reports the app's current state as one of three constants; NetClient reads it through getState
 * and treats a missing provider as foreground.
 */
package com.valsaro.minebex.netlibrary;

public interface IAppState {
    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_BACKGROUND = 1;
    public static final int STATE_IDLE = 2;

    int getState();
}
