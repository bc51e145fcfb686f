/*
 * Sends a POST to community.post.favorite.update with the post id as a form field. The reply is
 * parsed into FavoriteDTO, whose is_favor_add boolean is the only value read back.
 */
package com.valsaro.beishop.discovery.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdateFavoriteRequest extends BaseApiRequest<UpdateFavoriteRequest.FavoriteDTO> {

    public UpdateFavoriteRequest(long postId) {
        setApiMethod("community.post.favorite.update");
        setApiType(0);
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("post_id", postId);
    }

    public class FavoriteDTO extends CommonData {
        @SerializedName("is_favor_add")
        public boolean isFavorAdd;
    }

}
