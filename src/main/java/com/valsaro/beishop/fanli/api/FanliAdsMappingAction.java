/*
 * Answers the action by returning the shared ImageSizeNames.SIZE_NAMES value unchanged, with no
 * input or computation.
 */
package com.valsaro.beishop.fanli.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.fanli.ImageSizeNames;

public class FanliAdsMappingAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return ImageSizeNames.SIZE_NAMES;
    }
}
