/*
 * Builds the request for the ads API method, joining the given ad ids with underscores into the
 * ad_id URL parameter, with an optional preview time.
 */
package com.valsaro.minebex.compat.ad;

import com.valsaro.minebex.net.BaseApiRequest;

public class AdRequest extends BaseApiRequest<String> {

    public AdRequest(int[] ids) {
        setApiMethod("beidian.app.ads.get");
        StringBuilder adids = new StringBuilder();
        for (int adid : ids) {
            adids.append(adid).append("_");
        }
        // Drops the trailing underscore, so ids {3, 7} give "3_7".
        adids = new StringBuilder(adids.substring(0, adids.length() - 1));
        mUrlParams.put("ad_id", adids.toString());
    }

    public AdRequest setPreview(Long time) {
        mUrlParams.put("preview", time);
        return this;
    }

}
