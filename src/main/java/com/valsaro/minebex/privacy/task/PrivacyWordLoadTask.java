package com.valsaro.minebex.privacy.task;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.PrivacyCache;

/**
 * Shows the downloaded copy of the privacy policy.
 */
public class PrivacyWordLoadTask extends BasePrivacyCacheTask {

    public PrivacyWordLoadTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String loadCacheFile() {
        try {
            return PrivacyCache.readFileText(PrivacyCache.getPolicyCachePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
