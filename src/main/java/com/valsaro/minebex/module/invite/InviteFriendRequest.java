/*
 * Builds a paged request for the invite-list API, putting page, page size and an optional config
 * flag into the URL parameters.
 */
package com.valsaro.minebex.module.invite;

import com.valsaro.minebex.net.BaseApiRequest;

public class InviteFriendRequest extends BaseApiRequest<InviteFriendModel> {

    private static final int PAGE_SIZE = 10;

    public InviteFriendRequest() {
        setApiMethod("minebex.user.invite.get");
    }

    public InviteFriendRequest setPage(int page) {
        mUrlParams.put("page", page);
        // page_size is always the fixed PAGE_SIZE of 10, so callers only choose which page.
        mUrlParams.put("page_size", PAGE_SIZE);
        return this;
    }

    public InviteFriendRequest withConfig(int whatever) {
        mUrlParams.put("config", 1);
        return this;
    }
}
