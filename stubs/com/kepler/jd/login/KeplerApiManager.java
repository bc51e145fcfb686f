/*
 * Stand-in for JD's Kepler SDK: its entry point. The SDK and the JD app are not part of this
 * build: opening a JD page reports that the JD app is missing, so the app falls back to its own
 * web page.
 */
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    /** Initialising has nothing to set up and succeeds. */
    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    final AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static class WebViewService {
        /** The JD app is not installed here: that is the answer to every request. */
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                       OpenAppAction action) {
            if (action != null) {
                action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, "JD app not installed");
            }
        }
    }
}
