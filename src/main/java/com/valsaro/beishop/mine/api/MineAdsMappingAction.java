/*
 * Returns the shared BeidianIconNames.ICON_NAMES reference itself as the action result.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.mine.BeidianIconNames;

public class MineAdsMappingAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return BeidianIconNames.ICON_NAMES;
    }
}
