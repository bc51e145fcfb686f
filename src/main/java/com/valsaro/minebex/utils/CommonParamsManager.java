package com.valsaro.minebex.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the parameters sent with every analytics event (device ids and the like) from the
 * providers registered at start; each provider puts its values into the map it is given.
 */
public class CommonParamsManager {

    public interface ParamsProvider {
        void provide(ConcurrentHashMap map);
    }

    private static final CommonParamsManager INSTANCE = new CommonParamsManager();

    private final List<ParamsProvider> providers = new CopyOnWriteArrayList<>();

    public static CommonParamsManager getInstance() {
        return INSTANCE;
    }

    public void addParamsProvider(ParamsProvider provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    /** A fresh map filled by every provider, in the order they were added. */
    public ConcurrentHashMap<String, Object> getCommonParams() {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        for (ParamsProvider provider : providers) {
            provider.provide(map);
        }
        return map;
    }
}
