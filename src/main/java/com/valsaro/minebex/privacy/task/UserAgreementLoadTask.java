package com.valsaro.minebex.privacy.task;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.PrivacyCache;

/**
 * Shows the downloaded copy of the user agreement.
 */
public class UserAgreementLoadTask extends BasePrivacyCacheTask {

    public UserAgreementLoadTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String loadCacheFile() {
        try {
            return PrivacyCache.readFileText(PrivacyCache.getUserAgreementCachePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
