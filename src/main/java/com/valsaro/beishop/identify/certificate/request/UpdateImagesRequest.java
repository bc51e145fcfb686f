/*
 * Builds a POST to minebex.user.card.update.images whose reply is parsed as CommonData. It carries
 * a card id under cid and an image string under imgs, and each setter returns this so the calls
 * chain.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdateImagesRequest extends BaseApiRequest<CommonData> {
    public  UpdateImagesRequest(){
        this.setApiMethod("minebex.user.card.update.images");
        this.setRequestType(NetRequest.RequestType.POST);
    }

    public UpdateImagesRequest setCardId(int cid){
        this.mEntityParams.put("cid", cid);
        return this;
    }

    public UpdateImagesRequest setImages(String imgs){
        this.mEntityParams.put("imgs", imgs);
        return this;
    }
}
