package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;

/**
 * Asks the server for the share board (the ways and platforms to share) a share target describes.
 */
public class ShareViewsRequest extends BaseShareTargetRequest<ShareViewInfo> {

    public ShareViewsRequest(SharePosterTarget target) {
        super(target);
    }
}
