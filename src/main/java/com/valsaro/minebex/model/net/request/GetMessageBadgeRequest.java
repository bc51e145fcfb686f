package com.valsaro.minebex.model.net.request;

import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the unread counts shown as badges on the message entries.
 */
public class GetMessageBadgeRequest extends BaseApiRequest<BdMessageBadge> {

    public GetMessageBadgeRequest() {
        setApiMethod("beidian.user.badge.get");
    }
}
