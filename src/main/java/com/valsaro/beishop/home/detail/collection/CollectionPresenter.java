/*
 * Toggles the favorite state of a product. toggleFavorite logs a click event and sends a favorite
 * update request, and the shared requestListener forwards the server result to the
 * OnCollectionListener given at construction. Only one update may be in flight: a new toggle is
 * dropped until the previous request reports finished. Whether the outcome is an add or a removal
 * comes from the response's isFavorAdd flag, not from the state passed in.
 */
package com.valsaro.beishop.home.detail.collection;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.detail.collection.request.BdItemFavoriteUpdateRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class CollectionPresenter {

    /**
     * 是否收藏
     */
    public boolean isFavorite;

    public OnCollectionListener listener;

    private BdItemFavoriteUpdateRequest favoriteRequest;

    /**
     * Every request reuses this listener. onComplete notifies the listener whatever the outcome.
     * Errors go only to the shared exception handler, so the listener gets no success call for
     * them.
     */
    private ApiRequestListener<CollectionProductModel> requestListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleResult((CollectionProductModel) result);
        }

        @Override
        public void onComplete() {
            listener.collectionComplete();
        }

        public void handleResult(CollectionProductModel model) {
            boolean isAdd = model.isFavorAdd;
            if (!isAdd) { //删除
                listener.delCollectionSuccess(model);
            } else {//添加
                listener.addCollectionSuccess(model);
            }
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }
    };

    private List<BaseApiRequest> mRequestList = new ArrayList<>();

    public interface OnCollectionListener {
        void addCollectionSuccess(CollectionProductModel model);

        void delCollectionSuccess(CollectionProductModel model);

        void collectionComplete();
    }

    public CollectionPresenter(OnCollectionListener listener) {
        this.listener = listener;
    }


    /**
     * isAdFavor is stored as the current state. When it is true the cancel-favorite event is
     * logged; otherwise the add event is logged together with the relation shop id. The request
     * itself carries only the product id.
     */
    public void toggleFavorite(int iid, boolean isAdFavor) {
        // The call is dropped while the previous request is unfinished, so rapid taps send a
        // single request.
        if (favoriteRequest != null && !favoriteRequest.isFinished) {
            return;
        }
        isFavorite = isAdFavor;

        Map<String, Object> statMap = new HashMap();
        statMap.put("item_id", iid);
        if (isFavorite) {
            EventTracker.getInstance().track("APP商详__点击取消收藏", statMap);
        } else {
            statMap.put("shop_id", BdLoginState.getRelationShopId());
            EventTracker.getInstance().track("APP商详__点击收藏", statMap);
        }
        favoriteRequest = new BdItemFavoriteUpdateRequest();
        favoriteRequest.setProductId(iid).setRequestListener(requestListener);
        executeRequest(favoriteRequest);
    }

    /**
     * Every request sent through here is also kept in mRequestList.
     */
    protected void executeRequest(BaseApiRequest request) {
        mRequestList.add(request);
        ApiBlockChecker.sendRequest(request);
    }

}
