/*
 * A network request whose parameters go into the URL query or the request body, depending on the
 * mode passed to setParams.
 */
package com.valsaro.minebex.hbautumn.request;

import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

public class GetAutumnRequest<T extends AutumnModel> extends BaseApiRequest<T> {

    public static final int MODE_GET = 0;
    public static final int MODE_POST = 1;

    public GetAutumnRequest() {

    }

    /**
     * A mode other than MODE_GET or MODE_POST changes nothing. Keys already present are
     * overwritten by putAll.
     */
    public void setParams(int mode, Map<String, Object> params) {
        if (mode == MODE_GET) {
            setRequestType(NetRequest.RequestType.GET);
            mUrlParams.putAll(params);
        } else if (mode == MODE_POST) {
            setRequestType(NetRequest.RequestType.POST);
            mEntityParams.putAll(params);
        }
    }
}
