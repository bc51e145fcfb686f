package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.CurrentAtmospherePreModel;

/**
 * Asks for the home atmosphere strip as it will be at the given time (seconds), for previewing.
 */
public class BdCurrentAtmospherePreRequest extends BaseApiRequest<CurrentAtmospherePreModel> {

    public BdCurrentAtmospherePreRequest(String timestamp) {
        setApiMethod("beidian.current.atmosphere.preview");
        mUrlParams.put("timestamp", timestamp);
    }
}
