package com.valsaro.minebex.compat;

import com.valsaro.minebex.core.AbstractAction;

/**
 * The home screen's web tabs: answers with the class of the web page fragment, which the caller
 * creates with the tab's url.
 */
public class GoToWebFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return WebViewFragment.class;
    }
}
