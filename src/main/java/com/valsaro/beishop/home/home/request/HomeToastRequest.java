package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.home.model.HomeToastInfo;

public class HomeToastRequest extends BdBaseRequest<HomeToastInfo> {

    public HomeToastRequest() {
        // GET request: the setter values below travel as URL query parameters.
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.toast.bubble.get");
    }

    /**
     * Setters return this so calls can be chained.
     */
    public HomeToastRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public HomeToastRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public HomeToastRequest setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }
}
