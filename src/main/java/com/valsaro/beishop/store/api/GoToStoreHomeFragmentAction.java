/*
 * Returns the StoreHomeFragment class itself, not an instance, as this action's result.
 */
package com.valsaro.beishop.store.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.store.home.fragment.StoreHomeFragment;

public class GoToStoreHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return StoreHomeFragment.class;
    }
}
