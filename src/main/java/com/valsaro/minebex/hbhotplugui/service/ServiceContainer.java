/*
 * Keeps one service object per Class key in a HashMap. Registering a key again replaces the
 * earlier service, and getService returns null for a key never registered.
 */
package com.valsaro.minebex.hbhotplugui.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceContainer {
    private Map<Class<?>, Object> services;

    public ServiceContainer() {
        this.services = new HashMap<>();
    }

    public void register(Class<?> key, Object service) {
        services.put(key, service);
    }

    public Object getService(Class<?> key) {
        return services.get(key);
    }

}
