/*
 * Returns the MineV2Fragment class, not an instance, as the action result.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.mine.home.MineV2Fragment;

/**
 * 跳转到我的页面
 */
public class GoToMineHomeFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return MineV2Fragment.class;
    }
}
