package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POSTs name, number, imgs and cid to minebex.user.card.verify. Each setter adds one field and
 * returns this, so calls chain. A field never set is left out of the params.
 */
public class VerifyCardNumberRequest extends BaseApiRequest<CommonData> {
    public VerifyCardNumberRequest(){
        this.setApiMethod("minebex.user.card.verify");
        this.setRequestType(NetRequest.RequestType.POST);
    }

    public VerifyCardNumberRequest setName(String name){
        this.mEntityParams.put("name", name);
        return this;
    }

    public VerifyCardNumberRequest setNumber(String number){
        this.mEntityParams.put("number", number);
        return this;
    }

    public VerifyCardNumberRequest setImages(String imgs){
        this.mEntityParams.put("imgs", imgs);
        return this;
    }

    public VerifyCardNumberRequest setCardId(int cid){
        this.mEntityParams.put("cid", cid);
        return this;
    }
}
