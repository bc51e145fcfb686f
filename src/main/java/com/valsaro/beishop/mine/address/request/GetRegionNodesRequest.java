/*
 * POST request for the child regions of one parent, decoded into RegionNodes. The chained setters
 * put parent_id and level4 in the body, and AddressSelectorDialog builds a new one each time it
 * loads a level.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.RegionNodes;

/**
 * 获取行政区域请求
 *
 */
public class GetRegionNodesRequest extends BaseApiRequest<RegionNodes> {

    public GetRegionNodesRequest() {
        setApiMethod("minebex.region.nodes.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetRegionNodesRequest setParentId(int id) {
        mEntityParams.put("parent_id", id);
        return this;
    }

    public GetRegionNodesRequest setLevel4(int level) {
        mEntityParams.put("level4", level);
        return this;
    }
}
