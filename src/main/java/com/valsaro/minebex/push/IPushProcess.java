/*
 * Contract a push handler fulfils: act on an incoming notification payload, and open the screen
 * its tap leads to.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.minebex.model.NotificationModel;

public interface IPushProcess {

    void processNotification(Context context, NotificationModel model) throws Exception;

    void openNotification(NotificationModel model);

    void handleNotification(Context context, NotificationModel model) throws Exception;

}
