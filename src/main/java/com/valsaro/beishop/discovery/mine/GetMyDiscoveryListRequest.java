/*
 * Request for the community.myhome.info.get API; setPage and setTargetUid add the page and
 * target_uid URL parameters and return this, allowing chained calls like the fragment's.
 */
package com.valsaro.beishop.discovery.mine;

import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * Discovery 我的发现列表
 */

public class GetMyDiscoveryListRequest extends BdBaseRequest<MyDiscoveryListResult> {

    public GetMyDiscoveryListRequest() {
        setApiMethod("community.myhome.info.get");
    }

    public GetMyDiscoveryListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMyDiscoveryListRequest setTargetUid(int uid) {
        mUrlParams.put("target_uid", uid);
        return this;
    }
}
