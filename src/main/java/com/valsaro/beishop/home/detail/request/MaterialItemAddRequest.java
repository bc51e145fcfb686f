/*
 * Builds a POST request for "beidian.material.item.add" whose result is MaterialItemAddResult.
 * Unlike the GET requests beside it, every setter writes into mEntityParams rather than
 * mUrlParams. Each setter returns this for chaining. The image list is passed as one string, and
 * syncing to moments is a boolean flag.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;

public class MaterialItemAddRequest extends BdBaseRequest<MaterialItemAddResult> {
    public static final int DEFAULT_TYPE_CODE = 7;
    public MaterialItemAddRequest() {
        setApiMethod("beidian.material.item.add");
        // The POST type is set next to the API method; it matches the setters below, which fill
        // the entity parameter map and not the URL map.
        setRequestType(NetRequest.RequestType.POST);
    }

    public MaterialItemAddRequest setProductId(String productId) {
        mEntityParams.put("product_id",productId);
        return this;
    }

    public MaterialItemAddRequest setIid(String iid) {
        mEntityParams.put("iid",iid);
        return this;
    }

    public MaterialItemAddRequest setShareDesc(String shareDesc) {
        mEntityParams.put("share_desc",shareDesc);
        return this;
    }

    public MaterialItemAddRequest setShareImgs(String shareImgs) {
        mEntityParams.put("share_imgs",shareImgs);
        return this;
    }

    /**
     * share_source and share_type take integer codes chosen by the caller and are stored as
     * numbers, not text.
     */
    public MaterialItemAddRequest setShareSource(int shareSource) {
        mEntityParams.put("share_source",shareSource);
        return this;
    }

    public MaterialItemAddRequest setShareType(int shareType) {
        mEntityParams.put("share_type",shareType);
        return this;
    }

    public MaterialItemAddRequest setVideoImg(String videoImg) {
        mEntityParams.put("video_img",videoImg);
        return this;
    }

    public MaterialItemAddRequest setVideoPath(String videoPath) {
        mEntityParams.put("video_path",videoPath);
        return this;
    }

    /**
     * The boolean is stored as is, not as 0 or 1, so its form in the request depends on how the
     * base class encodes entity parameters.
     */
    public MaterialItemAddRequest setSyncMoment(boolean syncMoment){
        mEntityParams.put("sync_moment",syncMoment);
        return this;
    }
}
