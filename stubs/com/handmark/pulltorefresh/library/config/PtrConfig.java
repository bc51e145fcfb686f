/*
 * Stand-in for the pull-to-refresh library's global configuration
 * (com.handmark.pulltorefresh.library.config.PtrConfig): which loading layout class every
 * pull-to-refresh view builds for its header and footer.
 */
package com.handmark.pulltorefresh.library.config;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public class PtrConfig {

    private static volatile PtrConfig sConfig = new PtrConfig(new Builder());

    private final Class<? extends BaseLoadingLayout> loadingLayoutCls;

    private PtrConfig(Builder builder) {
        loadingLayoutCls = builder.loadingLayoutCls;
    }

    public static void initialize(Builder builder) {
        sConfig = new PtrConfig(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The configured loading layout class, or null when none was set. */
    public static Class<? extends BaseLoadingLayout> getLoadingLayoutCls() {
        return sConfig.loadingLayoutCls;
    }

    public static class Builder {
        private Class<? extends BaseLoadingLayout> loadingLayoutCls;

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            loadingLayoutCls = cls;
            return this;
        }
    }
}
