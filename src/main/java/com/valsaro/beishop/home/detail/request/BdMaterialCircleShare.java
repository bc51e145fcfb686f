/*
 * POST request to beidian.material.circle.share that carries one material_id entity parameter. The
 * setter returns the request for chaining, and the reply is read into a plain BaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class BdMaterialCircleShare extends BaseApiRequest<BaseModel> {

    public BdMaterialCircleShare() {
        setApiMethod("beidian.material.circle.share");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BdMaterialCircleShare setMaterialId(int materialId) {
        mEntityParams.put("material_id", materialId);
        return this;
    }
}
