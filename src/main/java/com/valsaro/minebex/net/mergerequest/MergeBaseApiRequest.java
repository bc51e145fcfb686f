/*
 * Adds group bookkeeping to the base API request: once a group is assigned, each delivered error
 * or merge response is stored in that group and counted toward its completion. Without a group,
 * errors still go through the superclass and merge responses are dropped.
 */
package com.valsaro.minebex.net.mergerequest;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 *
 * 合并请求(BaseApiRequest)
 *
 */
public class MergeBaseApiRequest<T> extends BaseApiRequest<T> {
    private MergeRequestGroup group;

    public void setGroup(MergeRequestGroup group) {
        this.group = group;
    }

    @Override
    public void deliverError(Exception exception) {
        super.deliverError(exception);
        if (group == null) {
            return;
        }
        // The error is stored before the finish is counted, so the group's maps are complete when
        // the last count calls the listener.
        group.putError(this, exception);
        group.onRequestFinished();
    }

    @Override
    public void deliverMergeResponse(String response) {
        if (group == null) {
            return;
        }
        group.putResponse(this, response);
        group.onRequestFinished();
    }

}
