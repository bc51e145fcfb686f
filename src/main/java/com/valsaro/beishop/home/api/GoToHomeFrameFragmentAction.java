package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.home.home.fragment.HomeFrameFragment;

/**
 * "minebex/home_frame_fragment": names the home tab's fragment. Returns the fragment class
 * itself, never an instance; the home screen creates it.
 */
public class GoToHomeFrameFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return HomeFrameFragment.class;
    }
}
