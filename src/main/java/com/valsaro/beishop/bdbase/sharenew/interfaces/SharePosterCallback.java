/*
 * Receives the poster generation result as CommonData together with the raw object.
 */
package com.valsaro.beishop.bdbase.sharenew.interfaces;

import com.valsaro.minebex.model.CommonData;

public interface SharePosterCallback {
    /**
     * 生成海报回调
     */
    void onResult(CommonData data, Object raw);
}
