/*
 * Answers the action with the FanliHomeFragment class object itself, not an instance, so creating
 * the fragment is left to the caller.
 */
package com.valsaro.beishop.fanli.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.fanli.home.FanliHomeFragment;

public class GoToFanliFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return FanliHomeFragment.class;
    }
}
