package com.valsaro.android.ads;

import android.app.Application;

import com.valsaro.android.ads.helper.AdsCheckHelper;
import com.valsaro.android.ads.helper.AdsConfigHelper;
import com.valsaro.android.ads.helper.AdsCoreHelper;
import com.valsaro.android.ads.helper.AdsExecutorServiceHelper;
import com.valsaro.android.ads.helper.SecurityHelper;

/**
 * Creates the app's helpers for the ads library (security, loading, mappings, checks and the
 * executor), for the Application it was made for.
 */
public abstract class AdsHelperCreater {

    protected final Application application;

    public AdsHelperCreater(Application application) {
        this.application = application;
    }

    public abstract SecurityHelper createSecurityHelper();

    public abstract AdsCoreHelper createCoreHelper();

    public abstract AdsConfigHelper createConfigHelper();

    public abstract AdsCheckHelper createCheckHelper();

    public abstract AdsExecutorServiceHelper createExecutorServiceHelper();
}
