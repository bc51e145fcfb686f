package com.valsaro.minebex.analyse;

import android.content.Context;
import android.os.Build;

import com.minebex.common.analyse.strategy.AnalyseInterceptor;
import com.valsaro.minebex.monitor.SessionId;
import com.valsaro.minebex.utils.CommonParamsManager;

import java.util.Map;

/**
 * Adds the app's own values to every event: the session, the device's system and model, the
 * common params (CommonParamsManager), and the current page's route when the event has none.
 */
public class AppAnalyseInterceptor implements AnalyseInterceptor {

    private final Context mContext;

    public AppAnalyseInterceptor(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    @Override
    public void intercept(Map<String, Object> params) {
        params.put("session_id", SessionId.getSessionId());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        if (mContext != null) {
            params.put("package", mContext.getPackageName());
        }
        params.putAll(CommonParamsManager.getInstance().getCommonParams());
        if (!params.containsKey("router")) {
            PageInfo page = AnalyseManager.getInstance().getCurrentPageInfo();
            if (page != null && page.routerName != null) {
                params.put("router", page.routerName);
            }
        }
    }
}
