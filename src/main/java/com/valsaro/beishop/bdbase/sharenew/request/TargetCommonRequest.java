/*
 * Fixes the response type of a target-described request to CommonData.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

public class TargetCommonRequest extends BaseShareTargetRequest<CommonData> {

    public TargetCommonRequest(SharePosterTarget target){
        super(target);
    }

}
