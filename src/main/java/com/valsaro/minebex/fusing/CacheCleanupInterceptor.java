/*
 * Clears app state when fusing is triggered: it deletes a config preferences file, the image
 * cache, the okhttp directory, the hybrid preferences and webcache directory, and lastly the
 * fusing flag preferences file, which also wipes the stored crash count and crash times.
 */
package com.valsaro.minebex.fusing;

import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.FileUtils;

/**
 * 默认的拦截器, 用于清除缓存和配置文件等.
 */
public class CacheCleanupInterceptor implements IFusingInterceptor {

    /**
     * Preference files are named here with the .xml suffix they carry on disk.
     */
    private static final String XML_SUFFIX = ".xml";
    @Override
    public void intercept() {
        Log.i(FusingManager.TAG, "handle fusing ----------------------");
        FileUtils.deleteFile(AppGlobals.getApplication(), "com.valsaro.minebex.config.HBConfigManager.config" + XML_SUFFIX);
        ImageLoader.clearCache(AppGlobals.getApplication());
        FileUtils.deleteDirectory(AppGlobals.getApplication(), "/okhttp");

        clearHybridCache();

        // delete the fusing sharepreferences file.
        FileUtils.deleteFile(AppGlobals.getApplication(), FusingManager.FLAG_FILE + XML_SUFFIX);
    }

    private void clearHybridCache() {
        FileUtils.deleteFile(AppGlobals.getApplication(), "hyybird_utils" + XML_SUFFIX);
        FileStreamHelper.deleteRecursively("/data/data/" + AppGlobals.getApplication().getPackageName() + "/" + "webcache");
    }
}
