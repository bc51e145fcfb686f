/*
 * When fusing is triggered, deletes four pieces of local app data through the data cleaner: three
 * shared-preference files and one database file, each resolved against the application context.
 */
package com.valsaro.minebex.compat;

import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fusing.IFusingInterceptor;
import com.valsaro.minebex.utils.AppDataCleaner;

public class BeidianFusingInterceptor implements IFusingInterceptor {

    private static final String PREFERENCE_TAG = "PreferenceUtils";
    private static final String BEIDIAN_PREFERENCES = "com.valsaro.beidian_preferences";
    private static final String IM_DB_NAME = "c2c_im.db";
    private static final String HOME_TAB_PREFERENCES = "home_tab";
    private static final String XML_SUFFIX = ".xml";

    @Override
    public void intercept() {
        Log.i("FusingManager", "handle beidian's fusing ----------------------");
        // Shared-preference files are stored as "<name>.xml", so the suffix is added to each
        // preference name, while the database name is passed unchanged.
        AppDataCleaner.deleteSharedPrefsFile(AppGlobals.getApplication(), BEIDIAN_PREFERENCES+XML_SUFFIX);
        AppDataCleaner.deleteSharedPrefsFile(AppGlobals.getApplication(), PREFERENCE_TAG+XML_SUFFIX);
        AppDataCleaner.deleteDatabaseFile(AppGlobals.getApplication(), IM_DB_NAME);
        AppDataCleaner.deleteSharedPrefsFile(AppGlobals.getApplication(), HOME_TAB_PREFERENCES+XML_SUFFIX);
    }
}
