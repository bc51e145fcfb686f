/*
 * Builds a POST request to the yeb_gw route whose entity holds the caller's tasks, path and source
 * strings unchanged; the reply is parsed as NotifyModel.
 */
package com.valsaro.minebex.upload.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.model.NotifyModel;

/**
 * 视频上传后通知接口
 */
public class UpyunVideoNotifyRequest extends BaseApiRequest<NotifyModel> {

    public UpyunVideoNotifyRequest(String tasks, String path, String source) {
        setApiMethod("minebex.media.upload.notify");
        mEntityParams.put("tasks", tasks);
        mEntityParams.put("path", path);
        mEntityParams.put("source", source);
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "http://api.mall.example/yeb_gw/route";
    }
}
