/*
 * Returns the VipHomeFragment class object, not an instance, as the result of this parameterless
 * action.
 */
package com.valsaro.beishop.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.discovery.vip.VipHomeFragment;

/**
 * 类名: GoToVipHomeFragmentAction
 * <p>
 * 描述: 获取Vip页面
 */
public class GoToVipHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return VipHomeFragment.class;
    }
}
