package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.home.second.SuperSellFrameFragment;

/**
 * "minebex/super_sell_fragment": names the super-sell tab's fragment. Returns the fragment class
 * itself, never an instance; the home screen creates it.
 */
public class GoToSuperSellFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return SuperSellFrameFragment.class;
    }
}
