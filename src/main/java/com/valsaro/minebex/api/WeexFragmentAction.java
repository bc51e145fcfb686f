/*
 * Action that returns the Weex debug panel fragment class itself, not an instance, leaving
 * creation to the caller.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.weex.BdWXDevFragment;

/**
 * Weex 开发调试面板 BdWXDevFragment
 */
public class WeexFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {

        return BdWXDevFragment.class;
    }
}
