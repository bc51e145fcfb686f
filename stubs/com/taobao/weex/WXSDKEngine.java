/*
 * Stand-in for the Weex engine (com.taobao.weex): its entry point: it keeps the init config, the
 * custom options and the registered components and modules. Weex's JS engine is not part of this
 * build: pages never render, and a render reports an exception to the render listener.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.WXComponentRegistry;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();
    private static final Map<String, Class<?>> MODULES = new HashMap<>();
    private static volatile boolean sInitialized;
    private static InitConfig sConfig;

    public static synchronized void initialize(Application application, InitConfig config) {
        sConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static synchronized Map<String, String> getCustomOptions() {
        return new HashMap<>(CUSTOM_OPTIONS);
    }

    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz, null), false, type);
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names)
            throws WXException {
        if (holder == null || names == null || names.length == 0) {
            throw new WXException("Component name and holder must not be empty");
        }
        for (String name : names) {
            WXComponentRegistry.registerComponent(name, holder);
        }
        return true;
    }

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        return registerModule(moduleName, moduleClass, false);
    }

    public static synchronized boolean registerModule(String moduleName, Class<?> moduleClass, boolean global)
            throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("Module name and class must not be empty");
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    public static synchronized Class<?> getModule(String moduleName) {
        return MODULES.get(moduleName);
    }

    /** Reloading restarts the JS engine; there is none, so nothing changes. */
    public static void reload() {
    }
}
