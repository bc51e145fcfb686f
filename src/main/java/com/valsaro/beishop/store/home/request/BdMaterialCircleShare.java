/*
 * Builds a POST request to the beidian.material.circle.share API method, with the reply parsed
 * into StoreHomeModel. Callers chain setMaterialId to send the material's id as the material_id
 * body field.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.store.home.model.StoreHomeModel;

/**
 * 分享素材接口
 */
public class BdMaterialCircleShare extends BaseApiRequest<StoreHomeModel> {
    public BdMaterialCircleShare(){
        setApiMethod("beidian.material.circle.share");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BdMaterialCircleShare setMaterialId(int materialId) {
        mEntityParams.put("material_id", materialId);
        return this;
    }
}
