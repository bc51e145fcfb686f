/*
 * Declares a single callback that receives an AppState value.
 */
package com.valsaro.minebex.monitor.app;

public interface IAppStateListener {

    void onAppStateChanged(AppState appState);

}
