package com.valsaro.minebex.config;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * GETs the app's config file (ConfigManager2.CONFIG_URL) from the API host as a plain REST call;
 * the answer is read as text by the caller.
 */
public class ConfigStringRequest extends BaseApiRequest<String> {

    public ConfigStringRequest() {
        setApiType(1);
        setApiMethod(pathOf(ConfigManager2.CONFIG_URL));
        setRequestType(RequestType.GET);
    }

    private static String pathOf(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? "" : url.substring(slash + 1);
    }
}
