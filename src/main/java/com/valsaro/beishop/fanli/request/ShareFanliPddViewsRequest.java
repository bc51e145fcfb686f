/*
 * Requests share-view data as ShareFanliPddViewInfo for a given SharePosterTarget, and leaves the
 * API setup to BaseShareTargetRequest while switching off its use-cache-if-net-error option.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.request.BaseShareTargetRequest;
import com.valsaro.beishop.fanli.bean.ShareFanliPddViewInfo;

public class ShareFanliPddViewsRequest extends BaseShareTargetRequest<ShareFanliPddViewInfo> {

    public ShareFanliPddViewsRequest(SharePosterTarget target) {
        super(target);
        setUseCacheIfNetError(false);
    }

}
