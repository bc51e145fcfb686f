/*
 * Callback that hands over the bottom bar view once it has been rendered.
 */
package com.valsaro.beishop.home.detail.bottom;

import android.view.View;

public interface BottomBarListener {
    void renderBottomBarSuccess(View bottomBar);
}
