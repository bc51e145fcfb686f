package com.valsaro.minebex.hbcell.register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Providers registered by string key; each key gets a view type, its index in registration order.
 * Registering a key again replaces its provider and keeps its view type.
 */
public class CellProviderRegistry {
    private final List<HBCellProvider> providers = new ArrayList<>();
    private final Map<String, Integer> viewTypes = new HashMap<>();

    public void register(String key, HBCellProvider provider) {
        Integer viewType = viewTypes.get(key);
        if (viewType != null) {
            providers.set(viewType, provider);
        } else {
            viewTypes.put(key, providers.size());
            providers.add(provider);
        }
    }

    public HBCellProvider findProvider(String key) {
        Integer viewType = viewTypes.get(key);
        return viewType == null ? null : providers.get(viewType);
    }

    /**
     * The view type of a registered key; an unregistered key has none.
     */
    public int getViewType(String key) {
        Integer viewType = viewTypes.get(key);
        if (viewType == null) {
            throw new IllegalArgumentException("no cell provider registered for key " + key);
        }
        return viewType;
    }

    public HBCellProvider getProvider(int viewType) {
        return providers.get(viewType);
    }
}
