package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POSTs to minebex.user.card.del and parses the reply as CommonData. Only the card id is sent.
 */
public class DeleteCardNumberRequest extends BaseApiRequest<CommonData> {
    public DeleteCardNumberRequest(){
        this.setApiMethod("minebex.user.card.del");
        this.setRequestType(NetRequest.RequestType.POST);
    }

    public DeleteCardNumberRequest setCardId(int cid){
        this.mEntityParams.put("cid", cid);
        return this;
    }
}
