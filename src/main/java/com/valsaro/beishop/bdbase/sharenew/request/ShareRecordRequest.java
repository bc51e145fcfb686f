package com.valsaro.beishop.bdbase.sharenew.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

/**
 * Records a share with the server, by the method, verb ("GET" or "POST", GET when absent) and
 * parameters the poster named.
 */
public class ShareRecordRequest extends BaseApiRequest<CommonData> {

    public ShareRecordRequest(String httpType, String method, Map<String, Object> params) {
        setApiMethod(method);
        if (!TextUtils.isEmpty(httpType) && "POST".equalsIgnoreCase(httpType)) {
            setRequestType(NetRequest.RequestType.POST);
            if (params != null) {
                mEntityParams.putAll(params);
            }
        } else {
            setRequestType(NetRequest.RequestType.GET);
            if (params != null) {
                mUrlParams.putAll(params);
            }
        }
    }
}
