/*
 * Returns the static ShopIconRegistry.ICONS reference itself as this action's result, without
 * building anything new.
 */
package com.valsaro.beishop.store.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.store.ShopIconRegistry;

public class StoreAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return ShopIconRegistry.ICONS;
    }


}
