/*
 * Sends a request that toggles a product's favorite status and reports whether it ended up added
 * or removed. The caller stores the list position with setPosition before calling updateStatus,
 * and the shared listener passes that position to the callback along with the result.
 * onUpdateFinished is signalled from onComplete. Only one request is kept, and starting a new one
 * finishes an earlier one that is still running.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.mine.collection.request.CollectionProductStatusUpdateRequest;

public class CollectionProductStatusUpdatePresenter {

    /**
     * Read when the response arrives, not when the request starts, so calling setPosition again
     * before the reply changes the position that gets reported.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public interface ICallback{
        void onFavorAdded(CollectionProductStatusUpdateRequest.CollectionProductStatusModel model, int position);
        void onFavorRemoved(CollectionProductStatusUpdateRequest.CollectionProductStatusModel model, int position);
        void onUpdateFinished();
    }
    private ICallback callback;

    public CollectionProductStatusUpdatePresenter(ICallback callback){
        this.callback = callback;
    }

    private CollectionProductStatusUpdateRequest request;

    public void updateStatus(String uniqueSign){
        if(request != null && !request.isFinish()) {
            request.finish();
        }
        request = new CollectionProductStatusUpdateRequest();
        // The unique sign passed in is sent through setProductId.
        request.setProductId(uniqueSign).setRequestListener(listener);
        NetClient.executeAsync(request);
    }

    private ApiRequestListener listener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            handleResult((CollectionProductStatusUpdateRequest.CollectionProductStatusModel)o);
        }

        @Override
        public void onComplete() {
            if (callback == null) return;
            callback.onUpdateFinished();
        }

        public void handleResult(CollectionProductStatusUpdateRequest.CollectionProductStatusModel updateModel) {
            // A false isFavorAdd means the product is no longer a favorite; true goes to
            // onFavorAdded.
            if(updateModel.isFavorAdd == false) {
                callback.onFavorRemoved(updateModel, position);
            } else {
                callback.onFavorAdded(updateModel, position);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go only to the shared exception handler; no ICallback method is called here.
            HandlerExceptionUtils.handleException(e);
        }
    };
}
