package com.valsaro.minebex.module.hybird;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;

/**
 * "minebex/load_cache_service": loads the hybrid cache again, as when the config's cache time
 * changes.
 */
public class LoadCacheServiceAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        LoadCacheServcie.start(AppGlobals.getApplication());
        return null;
    }
}
