/*
 * Toggles the screenshot setting on the server: switchScreenshotStatus logs a click event, builds
 * a switch request for business type 2 with the flipped value, sends it through ApiBlockChecker
 * and reports to a RequesterListener. The class holds no state and cannot be instantiated, so it
 * is used only through its static method.
 */
package com.valsaro.beishop.mine.settings.view;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;
import com.valsaro.beishop.mine.settings.model.SettingInfoSetModel;
import com.valsaro.beishop.mine.settings.request.CommonSettingSwitchStatusRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 截屏设置
 */
public final class ScreenshotSetting {

    /**
     * STATUS_OPEN (0) is the only status treated as open; any other value goes down the closed
     * branch.
     */
    private static final int STATUS_OPEN = 0;
    private static final int STATUS_CLOSED = 1;

    private ScreenshotSetting() {
    }


    /**
     * Asks for the opposite of model.status: 0 sends bizValue 1, anything else sends 0. The model
     * is not changed here. After onStart the listener hears onSuccess whatever the answer, a
     * failure included, so that the caller reloads the settings and ends its loading.
     */
    public static void switchScreenshotStatus(final SettingDatasModel model, final RequesterListener listener) {

        listener.onStart();
        CommonSettingSwitchStatusRequest request = new CommonSettingSwitchStatusRequest(2);//截屏业务

        if (model.status == STATUS_OPEN) {
            request.setBizValue(1);
            // The event is logged before the request is sent, so it is recorded whatever the
            // server answers.
            trackScreenshotEvent(STATUS_OPEN);
        } else {
            request.setBizValue(0);
            trackScreenshotEvent(STATUS_CLOSED);
        }

        request.setRequestListener(new ApiRequestListener<SettingInfoSetModel>() {
            @Override
            public void onSuccess(SettingInfoSetModel result) {
                handleSuccess(result);
            }

            private void handleSuccess(SettingInfoSetModel result) {
                // A response with success false is routed through onError, which ends in the same
                // listener.onSuccess call.
                if (result.success) {
                    listener.onSuccess();
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onSuccess();
            }

            @Override
            public void onComplete() {

            }
        });

        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 截屏设置
     */
    private static void trackScreenshotEvent(int status) {
        // Defaults to the open name and switches only for STATUS_CLOSED.
        String e_name = "设置_截屏_开启";
        if (status == STATUS_CLOSED) {
            e_name = "设置_截屏_关闭";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", e_name);
        // getUser() is used without a check, so a user must be present when the switch is
        // requested.
        params.put("uid", AccountManager.getUser().mUId);
        AnalyseTracker.getInstance().onEvent("event_click", params);
    }

    public interface RequesterListener {

        void onStart();

        void onSuccess();

    }
}
