package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

/**
 * Asks the server for the poster a share target describes.
 */
public class ShareTargetRequest extends BaseShareTargetRequest<SharePosterInfo> {

    public ShareTargetRequest(SharePosterTarget target) {
        super(target);
    }
}
