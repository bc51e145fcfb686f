/*
 * Stand-in for HeyTap (OPPO) push: the callbacks of its push service.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int resultCode, String pushTime);

    void onGetPushStatus(int resultCode, int status);

    void onGetNotificationStatus(int code, int status);
}
