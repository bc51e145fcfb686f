/*
 * Requests screenshot share data, decoded into ScreenshotPosterModel; setUrlParams copies the
 * caller's map and then adds the current page's router name.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;

import java.util.Map;

/**
 * 详情页截屏弹窗 异步请求
 */
public class ScreenshootRequest extends BaseApiRequest<ScreenshotPosterModel> {

    public ScreenshootRequest() {
        setApiMethod("beidian.screenshot.share.info");
    }

    public void setUrlParams(Map<String, Object> urls) {
        mUrlParams.putAll(urls);
        // Put after putAll, so this replaces any router entry from the caller's map; the value is
        // read at the moment of the call.
        mUrlParams.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
    }

}
