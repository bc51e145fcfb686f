/*
 * POST request to beidian.material.item.delete that names the shared material by share_id.
 * setShareId returns the request for chaining, and the reply is parsed into DeleteMaterialModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.DeleteMaterialModel;

public class DeleteMyMaterialRequest extends BdBaseRequest<DeleteMaterialModel>{
    public DeleteMyMaterialRequest() {
        setApiMethod("beidian.material.item.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DeleteMyMaterialRequest setShareId(int shareId) {
        mEntityParams.put("share_id", shareId);
        return this;
    }
}
