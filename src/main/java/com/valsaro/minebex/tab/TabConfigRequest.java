package com.valsaro.minebex.tab;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Fetches the tabs of a tab container page; the page names the api method that answers them.
 */
public class TabConfigRequest extends BaseApiRequest<TabResult> {

    public TabConfigRequest(String apiMethod) {
        setApiMethod(apiMethod);
        setRequestType(NetRequest.RequestType.GET);
    }

    public TabConfigRequest setExtraParam(String extraParam) {
        mUrlParams.put("extra_param", extraParam);
        return this;
    }

    public TabConfigRequest setUtmSource(String utmSource) {
        mUrlParams.put("utm_source", utmSource);
        return this;
    }
}
