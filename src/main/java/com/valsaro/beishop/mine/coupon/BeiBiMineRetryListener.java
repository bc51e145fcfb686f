/*
 * Retry button for the network-failure empty view; a click reloads the coupon list through the
 * request listener's template.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;

class BeiBiMineRetryListener implements View.OnClickListener {

    final BeiBiMineRequestListener requestListener;

    BeiBiMineRetryListener(BeiBiMineRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onClick(View v) {
        requestListener.viewTemple.reload();
    }
}
