/*
 * Loads the saved PrivacyPolicy, either on its own thread or through the static loadCachedPolicy.
 * The preferences string is tried first, then a bundled asset JSON. run hands the result to the
 * subclass's onPostExecute on the main looper.
 */
package com.valsaro.minebex.privacy.thread;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.ErrorTracker;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.PrivacyCache;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

public abstract class LoadPrivacyCacheThread extends Thread {
    private static final String TAG = "TAG_LOAD_PRIVACY_CACHE";

    private static final String CACHE_FILE_NAME = "privacy_version.json";

    /**
     * Bound to the main looper, so onPostExecute always runs on the UI thread, whichever thread
     * ran the load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        PrivacyPolicy policy = loadCachedPolicy();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(policy);
            }
        });
    }

    protected abstract void onPostExecute(PrivacyPolicy privacyPolicy);

    /**
     * Returns null when nothing can be read. If the preference is non-empty, it alone is parsed as
     * a bare PrivacyPolicy and the asset is not consulted. The asset holds a PrivacyBean wrapper
     * whose data field is the policy.
     */
    public static PrivacyPolicy loadCachedPolicy() {
        PrivacyPolicy cachedPolicy = null;
        try {
            String cachedJson = PreferenceUtils.getString(AppGlobals.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", "");
            if (TextUtils.isEmpty(cachedJson)) {
                // 没有缓存时从文件读取
                PrivacyBean privacyBean = JsonUtils.fromJson(
                        PrivacyCache.readAssetText(AppGlobals.getApplication(), LoadPrivacyCacheThread.CACHE_FILE_NAME),
                        PrivacyBean.class);
                if (privacyBean != null) {
                    cachedPolicy = privacyBean.getData();
                }
            } else {
                cachedPolicy = JsonUtils.fromJson(cachedJson, PrivacyPolicy.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorTracker.getInstance().logError(TAG, e.getMessage());
        }
        return cachedPolicy;
    }
}
