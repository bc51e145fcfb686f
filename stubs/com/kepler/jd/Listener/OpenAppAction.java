/*
 * Stand-in for JD's Kepler SDK: the progress of opening a JD page. The SDK and the JD app are not
 * part of this build: opening a JD page reports that the JD app is missing, so the app falls back
 * to its own web page.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_result_APP = 0;
    int OpenAppAction_start_loading = 1;
    int OpenAppAction_result_ErrorScheme = 2;
    int OpenAppAction_result_NoJDAPP = 3;
    int OpenAppAction_result_BlackUrl = 4;
    int OpenAppAction_result_NetError = -1100;

    void onStatus(int status, String message);
}
