/*
 * Requests product info for one item id, sent as the iid URL parameter, with the response parsed
 * into PdtDetail.
 */
package com.valsaro.beishop.discovery.publish.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.discovery.publish.model.PdtDetail;

public class PdtDetailRequest extends BdBaseRequest<PdtDetail>{

    public PdtDetailRequest(String iid){
        setApiMethod("community.item.info.get");
        mUrlParams.put("iid",iid);
    }

}
