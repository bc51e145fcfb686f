/*
 * Handles clicks on the empty-list button: it logs an analytics event, then opens the URL the
 * fragment stored from the first page's result.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.HashMap;

class BeiBiMineEmptyButtonListener implements View.OnClickListener {
    final BeiBiMineRequestListener requestListener;
    final String btnText;

    BeiBiMineEmptyButtonListener(BeiBiMineRequestListener requestListener, String btnText) {
        this.requestListener = requestListener;
        this.btnText = btnText;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> analyteMap = new HashMap<>();
        analyteMap.put("type", requestListener.viewTemple.fragment.mAnalyseType);
        // Only statuses 0 and 3 log an event, with the button text in its name; status 4 or any
        // other opens the route without logging.
        if (requestListener.viewTemple.fragment.mStatus == 0) {
            requestListener.viewTemple.fragment.analyse(String.format("我的贝币-未使用-%s", btnText), analyteMap);
        } else if (requestListener.viewTemple.fragment.mStatus == 3) {
            requestListener.viewTemple.fragment.analyse(String.format("我的贝币-未生效-%s", btnText), analyteMap);
        }
        // The URL is read at click time, so it reflects the latest first-page result, and it is
        // opened with the application context rather than the activity.
        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), requestListener.viewTemple.fragment.mEmptyPageBtnUrl);
    }
}
