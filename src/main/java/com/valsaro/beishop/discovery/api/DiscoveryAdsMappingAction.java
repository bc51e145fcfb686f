/*
 * Exposes the discovery ad-type name table, BeidianTypes.typeNames, as the result of this
 * parameterless action.
 */
package com.valsaro.beishop.discovery.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.discovery.BeidianTypes;

/**
 * 类名: DiscoveryAdsMappingAction
 * <p>
 * 描述: 获取发现的广告类型
 */
public class DiscoveryAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return BeidianTypes.typeNames;
    }
}
