/*
 * Sends a favorite-status update for one post and relays the outcome to the caller's callback.
 * action builds an UpdateFavoriteRequest from the post id and attaches a listener that forwards
 * success, error and completion to resultCallback. It then hands the request to ApiBlockChecker to
 * send.
 */
package com.valsaro.beishop.discovery.api;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.discovery.detail.request.UpdateFavoriteRequest;

/**
 * 类名: UpdateFavoriteRequestAction
 * <p>
 * 描述: 更新帖子收藏状态的服务
 */
public class UpdateFavoriteRequestAction extends AbstractAction<UpdateFavoriteRequestAction.Params> {

    public static class Params extends MineBexBaseModel {
        /**
         * Read from and written to JSON under the key post_id.
         */
        @SerializedName("post_id")
        public int   postId;
    }


    @Override
    public void action(Params params, final Callback resultCallback) {
        // A null params returns before any request is built, so the callback gets neither
        // onSuccess, onError nor onComplete.
        if (params == null) return;
        UpdateFavoriteRequest request = new  UpdateFavoriteRequest(params.postId);
        // The listener must be set before sendRequest below, or the response would not reach the
        // callback.
        request.setRequestListener(new ApiRequestListener<UpdateFavoriteRequest.FavoriteDTO>() {
            @Override
            public void onSuccess(UpdateFavoriteRequest.FavoriteDTO favoriteDTO) {
                notifySuccess(favoriteDTO);
            }

            @Override
            public void onComplete() {
                // Each forwarding method checks resultCallback for null, so a caller may pass no
                // callback and still send the update.
                if (null != resultCallback) {
                    resultCallback.onComplete();
                }
            }

            void notifySuccess(UpdateFavoriteRequest.FavoriteDTO result) {
                if (null == resultCallback) return;
                // Passes the outer action instance, not the anonymous listener, as the reporting
                // source.
                resultCallback.onSuccess(UpdateFavoriteRequestAction.this, result);
            }

            @Override
            public void onError(Exception e) {
                if (null == resultCallback) return;
                resultCallback.onError(UpdateFavoriteRequestAction.this, e);

            }
        });
        ApiBlockChecker.sendRequest(request);
    }
}
