/*
 * Builds the poster for the given info on an activity and reports the outcome to a
 * PosterGenerateListener.
 */
package com.valsaro.beishop.bdbase.sharenew.interfaces;

import android.app.Activity;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

public interface BasePosterViewGenerator {
    /**
     * 用来生成海报的View
     */
    void generatePoster(Activity context, SharePosterInfo posterInfo, PosterGenerateListener listener);

}
