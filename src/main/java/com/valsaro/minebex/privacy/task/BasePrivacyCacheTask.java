/*
 * Background task that reads cached HTML through the subclass's loadCacheFile and shows it in the
 * activity's WebView. An empty result finishes the activity. Content is only shown when the
 * activity implements IObtainWebView and is still alive.
 */
package com.valsaro.minebex.privacy.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.IObtainWebView;

import java.lang.ref.WeakReference;

public abstract class BasePrivacyCacheTask extends AsyncTask<Void, Void, String> {

    private WeakReference<BaseActivity> activityRef;

    public BasePrivacyCacheTask(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return loadCacheFile();
    }

    /**
     * 加载文件内容
     */
    protected abstract String loadCacheFile();

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (isActivityOK()) {
            if (TextUtils.isEmpty(data)) {
                activityRef.get().finish();
            } else {
                if (activityRef.get() instanceof IObtainWebView) {
                    WebView webView = ((IObtainWebView) activityRef.get()).getWebView();
                    if (webView != null) {
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                    }
                }
            }
        }
    }

    /**
     * False once the activity is collected or finishing, and on API 17 and later also once it is
     * destroyed.
     */
    protected boolean isActivityOK() {
        boolean isOk = activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        if (Build.VERSION.SDK_INT >= 17) {
            isOk = isOk && !activityRef.get().isDestroyed();
        }
        return isOk;
    }
}
