/*
 * Turns bubble-toast settings into a BubbleToastInfo. interval is a comma-separated string whose
 * positions 0, 1 and 2 feed firstShowDelay, stay and interval, and infos becomes notices. Each
 * getter splits the string afresh and parses only its own position, falling back to 1, 5 or 3 when
 * the string is empty, too short or not an integer there.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastItem;

import java.util.List;

public class PdtToast extends MineBexBaseModel {
    @SerializedName("interval")
    public String interval;

    @SerializedName("infos")
    public List<BubbleToastItem> notices;

    /**
     * For "2,6,4" this returns 2; "" or "x,6" return 1, and so does " 2", because parseInt rejects
     * the space.
     */
    public int getFirstInterval() {
        try {
            if (!TextUtils.isEmpty(interval)) {
                String[] params = interval.split(",");
                if (params != null && params.length > 0) {
                    return Integer.parseInt(params[0]);
                }
            }
        } catch (Exception e) {

        }
        return 1;

    }

    public int getDisplayTime() {
        try {
            if (!TextUtils.isEmpty(interval)) {
                String[] params = interval.split(",");
                if (params != null && params.length > 1) {
                    return Integer.parseInt(params[1]);
                }
            }
        } catch (Exception e) {

        }
        return 5;

    }

    public int getDisplayInterval() {
        try {
            if (!TextUtils.isEmpty(interval)) {
                String[] params = interval.split(",");
                if (params != null && params.length > 2) {
                    return Integer.parseInt(params[2]);
                }
            }
        } catch (Exception e) {
        }
        return 3;
    }

    public BubbleToastInfo formatToBubbleToastInfo() {
        BubbleToastInfo info = new BubbleToastInfo();
        // Position 2 feeds interval and position 1 feeds stay, so "2,6,4" yields delay 2, stay 6,
        // interval 4, and "2" yields 2, 5, 3.
        info.firstShowDelay = getFirstInterval();
        info.interval = getDisplayInterval();
        info.stay = getDisplayTime();
        info.notices = notices;
        return info;
    }
}
