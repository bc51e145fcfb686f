/*
 * Gives a single, lazily created registry that maps item cell classes to view-holder factories.
 * getInstance creates the registry on first use inside a class lock, and later calls return that
 * same object.
 */
package com.valsaro.minebex.hbhotplugui.global;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory2;

import java.util.HashMap;
import java.util.Map;

public class GlobalTypePoolHolder {
    private static GlobalTypePool instance;

    public static GlobalTypePool getInstance() {
        if (instance == null) {
            synchronized (GlobalTypePoolHolder.class) {
                if (instance == null) {
                    instance = new GlobalTypePoolImpl();
                }
            }
        }

        return instance;
    }

    private static class GlobalTypePoolImpl implements GlobalTypePool {
        private Map<Class<? extends ItemCell>, IVHFactory2> factories = new HashMap<Class<? extends ItemCell>, IVHFactory2>();

        GlobalTypePoolImpl() {

        }

        @Override
        public void register(Class<? extends ItemCell> itemClass, IVHFactory2 factory) {
            // Registering a class again replaces its earlier factory.
            factories.put(itemClass, factory);
        }

        @Override
        public Map<Class<? extends ItemCell>, IVHFactory2> getFactories() {
            // The live map is returned, so changes a caller makes to it alter the registry.
            return factories;
        }
    }
}
