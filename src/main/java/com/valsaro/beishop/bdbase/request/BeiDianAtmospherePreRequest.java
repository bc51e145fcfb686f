package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.AtmospherePreModel;

/**
 * Asks for the atmosphere config of the given scenes as it will be at the given time (seconds),
 * for previewing.
 */
public class BeiDianAtmospherePreRequest extends BaseApiRequest<AtmospherePreModel> {

    public BeiDianAtmospherePreRequest(String timestamp, String scenes) {
        setApiMethod("beidian.atmosphere.preview");
        mUrlParams.put("timestamp", timestamp);
        mUrlParams.put("scenes", scenes);
    }
}
