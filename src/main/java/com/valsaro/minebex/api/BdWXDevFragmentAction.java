/*
 * Action that returns a new instance of the Weex development debug panel fragment on each run.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.weex.BdWXDevFragment;

/**
 * Weex 开发调试面板 BdWXDevFragment。
 */
public class BdWXDevFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return new BdWXDevFragment();
    }
}
