/*
 * Configures analytics reporting. It picks the endpoint URL for each report label according to the
 * debug and test-server flags, and takes the upload URL from the config manager. It also appends
 * an interceptor that stamps every report with app, device and user fields.
 */
package com.valsaro.minebex.compat.analyse;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.analyse.strategy.AnalyseInterceptor;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.AnalyseFactoryAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyseReportFactory extends AnalyseFactoryAdapter {

    /** What the splash screen records of the current start. */
    public static final LaunchInfo launchInfo = new LaunchInfo();

    public static class LaunchInfo {
        public long splashCreateTime;
        public boolean splashFinished;
    }

    @Override
    protected String createReportUrl(String label) {
        // The test-server flag wins in both modes. Otherwise debug builds recognise only marvin3
        // and big_data_2, so the labels marvin and marin2 fall back to m8.gif there but get their
        // own endpoints in release.
        if (LogUtils.debugMode) {
            if (LogUtils.isTestServer) {
                return "http://apollo.stats.example/log/show/app_test.gif";
            } else {
                if (TextUtils.equals(label, "marvin3")) {
                    return "http://n.stats.example/n3.gif";
                } else if (TextUtils.equals(label, "big_data_2")) {
                    return "http://c.stats.example/m8_p.gif";
                }
                return "http://c.stats.example/m8.gif";
            }
        } else {
            if (LogUtils.isTestServer) {
                return "http://apollo.stats.example/log/show/app_test.gif";
            } else {
                if (TextUtils.equals(label, "marvin")) {
                    return "http://n.stats.example/n1.gif";
                } else if (TextUtils.equals(label, "marin2")) {
                    return "http://n.stats.example/n2.gif";
                } else if (TextUtils.equals(label, "marvin3")) {
                    return "http://n.stats.example/n3.gif";
                } else if (TextUtils.equals(label, "big_data_2")) {
                    return "http://c.stats.example/m8_p.gif";
                }
                return "http://c.stats.example/m8.gif";
            }
        }
    }

    @Override
    public List<AnalyseInterceptor> getAnalyseInterceptors() {
        // The parent's list is extended rather than replaced, and an empty list is created when
        // the parent returns null. The user-params interceptor is added after any interceptors the
        // parent supplies.
        List<AnalyseInterceptor> interceptors = super.getAnalyseInterceptors();
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }
        interceptors.add(new UserParamsInterceptor());
        return interceptors;
    }

    @Override
    public String getUploadUrl() {
        return ConfigManager.getInstance().getUploadConfigUrl();
    }

    static class UserParamsInterceptor implements AnalyseInterceptor {

        @Override
        public void intercept(Map<String, Object> params) {
            // A fixed app name plus device id, channel and version name go into every params map
            // passed in, overwriting any existing values for those keys.
            Context context = AppGlobals.getApplication();
            params.put("appnm", "shopapp");
            params.put("device_id", DeviceUtils.getUdid(context));
            params.put("channel", DeviceUtils.getChannel(context));
            params.put("version_name", DeviceUtils.getVersionName(context));

            // A logged-in user's id takes precedence and leaves lastReportCode untouched. Only
            // when no user exists is the stored code used, so a second anonymous report right
            // after it carries no uid.
            MinebexUserInfo userInfo = AccountManager.getUser();
            if (userInfo != null) {
                params.put("uid", userInfo.mUId);
            } else if (lastReportCode != 0) { // 未登录时使用暂存的 uid，用后清空
                params.put("uid", lastReportCode);
                lastReportCode = 0;
            }
        }
    }
}
