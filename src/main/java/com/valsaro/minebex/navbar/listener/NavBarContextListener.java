/*
 * Callbacks through which a caller drives a screen's top navigation bar: set its title and
 * background colour, show or hide it, and install or remove its left and right button lists.
 */
package com.valsaro.minebex.navbar.listener;

import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.taobao.weex.WXSDKInstance;

import java.util.List;

public interface NavBarContextListener {
    void setTopBarTitle(NavBarTitleModel title);

    void showTopBar();

    void hideTopBar();

    void setTopBarBackgroundColor(NavBarBackgroundModel backgroundModel, WXSDKInstance wxsdkInstance);

    /**
     * Each button list comes with its own listener, which receives clicks as an int id.
     */
    void setTopBarLeftButtons(List<NavBarButtonModel> button, OnNavBarButtonClickListener listener);

    void setTopBarRightButtons(List<NavBarButtonModel> button, OnNavBarButtonClickListener listener);


    void removeTopBarLeftButtons();

    void removeTopBarRightButtons();
}
