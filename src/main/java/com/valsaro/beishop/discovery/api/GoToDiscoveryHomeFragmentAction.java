/*
 * Returns the DiscoveryFrameFragment class object, not an instance, as the result of this
 * parameterless action.
 */
package com.valsaro.beishop.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.discovery.home.DiscoveryFrameFragment;

/**
 * 类名: GoToDiscoveryHomeFragmentAction
 * <p>
 * 描述: 获取发现页内容页面
 */
public class GoToDiscoveryHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return DiscoveryFrameFragment.class;
    }
}
