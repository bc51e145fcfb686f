package com.valsaro.beishop.home.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.ClassifySelectResult;

/**
 * Fetches the categories of the search category page.
 */
public class ClassifySelectRequest extends BaseApiRequest<ClassifySelectResult> {

    public ClassifySelectRequest() {
        setApiMethod("beidian.search.category.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
