/*
 * Builds a POST request for "beidian.material.item.update" and reuses MaterialItemAddResult as its
 * result type. It picks an existing entry by share_id instead of product and item ids. Otherwise
 * it writes the same description, image, video and sync fields as MaterialItemAddRequest, all into
 * mEntityParams with chaining setters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;

public class MaterialItemEditRequest extends BdBaseRequest<MaterialItemAddResult> {

    public MaterialItemEditRequest() {
        setApiMethod("beidian.material.item.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The share id selects the entry to update, so set it together with the fields being changed.
     */
    public MaterialItemEditRequest setShareId(String shareId) {
        mEntityParams.put("share_id", shareId);
        return this;
    }

    public MaterialItemEditRequest setShareDesc(String shareDesc) {
        mEntityParams.put("share_desc",shareDesc);
        return this;
    }

    public MaterialItemEditRequest setShareImgs(String shareImgs) {
        mEntityParams.put("share_imgs",shareImgs);
        return this;
    }

    public MaterialItemEditRequest setVideoImg(String videoImg) {
        mEntityParams.put("video_img",videoImg);
        return this;
    }

    public MaterialItemEditRequest setVideoPath(String videoPath) {
        mEntityParams.put("video_path",videoPath);
        return this;
    }

    public MaterialItemEditRequest setSyncMoment(boolean syncMoment){
        mEntityParams.put("sync_moment",syncMoment);
        return this;
    }

}
