package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeTabModel;

/**
 * Requests the tabs of the home page for the current user.
 */
public class GetHomeTabRequest extends BaseApiRequest<HomeTabModel> {

    public GetHomeTabRequest() {
        setApiMethod("beidian.mart.home.tabs.get");
    }
}
