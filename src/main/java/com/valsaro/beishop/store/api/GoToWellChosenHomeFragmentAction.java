/*
 * Returns the WellChosenHomeFragment class itself, not an instance, as this action's result; its
 * type parameter is Void.
 */
package com.valsaro.beishop.store.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.store.wellchosen.WellChosenHomeFragment;

public class GoToWellChosenHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return WellChosenHomeFragment.class;
    }
}
