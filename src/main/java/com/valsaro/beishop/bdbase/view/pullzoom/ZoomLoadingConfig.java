/*
 * Process-wide holder of the loading layout class, created on the first getInstance call with
 * DefaultZoomLoadingLayout as its default; the setter returns the same instance so that calls can
 * be chained.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

public class ZoomLoadingConfig {
    private static ZoomLoadingConfig instance;

    public static ZoomLoadingConfig getInstance() {
        if (instance == null) {
            instance = new ZoomLoadingConfig();
        }
        return instance;
    }

    public Class<?> getLoadingLayoutClass() {
        return loadingLayoutClass;
    }


    public ZoomLoadingConfig setLoadingLayoutClass(Class<?> loadingLayoutClass) {
        this.loadingLayoutClass = loadingLayoutClass;
        return this;
    }

    private Class<?> loadingLayoutClass;

    private ZoomLoadingConfig() {
        loadingLayoutClass = DefaultZoomLoadingLayout.class;
    }
}
