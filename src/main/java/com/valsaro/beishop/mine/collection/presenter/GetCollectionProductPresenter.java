/*
 * Pages through the user's favorited products and, once the server reports no more, switches to
 * GuessULike recommendations through a GetGuessULikePresenter created on first use. page and
 * hasMore are shared between loadPage and the response listener. Each successful reply advances
 * page, and hasMore decides whether the next loadMore asks for favorites or recommendations.
 * Results and errors reach the view through ICallback, and detach clears it so later replies are
 * ignored.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;
import com.valsaro.beishop.mine.collection.request.GetCollectionListRequest;

import java.util.List;

public class GetCollectionProductPresenter {
    /** 刷新 */
    public static final int TYPE_REFRESH = 1;
    /** 加载更多 */
    public static final int TYPE_LOAD_MORE = 2;
    /**
     * Compared with page to tell whether a reply or error belongs to the first page.
     */
    public final static int TYPE_FIRST_PAGE =1;
    public interface ICallback{
        void onRequestStart();
        void onLoadComplete();
        void onLoadError(boolean isRefresh);
        void onProductsLoaded(boolean isFirstPage, CollectionProductList collectionProductList);
        void onGuessLoaded(String pageTrackData, String recomTitle, List<RecommendItemInfo> items, boolean isFirstPage);
    }

    private ICallback callback;
    public GetCollectionProductPresenter(ICallback callback){
        this.callback = callback;
    }

    public void detach() {
        callback = null;
    }

    private GetCollectionListRequest request;
    /**
     * Starts at 0 until a refresh sets it to 1, so loadMore before any refresh requests page 0.
     */
    private int page;
    private boolean hasMore = true;
    /**
     * 猜你喜欢是否有更多宝贝数据
     */
    public boolean hasMoreData() {
        // True until the recommendation presenter exists, then whatever it last reported.
        return guessPresenter == null ? true:guessPresenter.hasMore();
    }

    public void loadMore(String apiName, String sort) {
        loadPage(TYPE_LOAD_MORE, apiName, sort);
    }

    public void loadPage(int type, String apiName, String sort) {
        // A refresh restarts favorites at page 1 and sets the recommendation presenter's hasMore
        // back to true.
        if(type == TYPE_REFRESH) {
            page = 1;
            hasMore = true;
            if (guessPresenter != null){
                guessPresenter.setHasMore(true);
            }
        }
        // With favorites exhausted, further loads page the recommendations instead, always through
        // loadMore rather than refresh.
        if(!hasMore) {
            //收藏宝贝加载“猜你喜欢”
            loadGuessULike(false);
            return;
        }
        if(request != null && !request.isFinish()) {
            request.finish();
        }
        if (callback != null){
            callback.onRequestStart();
        }
        request = new GetCollectionListRequest();
        // The apiName argument is sent as the category id.
        request.setPage(page).setCid(apiName).setSort(sort).setRequestListener(listener);
        NetClient.executeAsync(request);
    }

    ApiRequestListener listener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            handleResult((CollectionProductList)o);
        }

        @Override
        public void onComplete() {
            if (callback == null) return;
            callback.onLoadComplete();
        }

        public void handleResult(CollectionProductList collectionProductList) {
            // After detach the reply is ignored entirely, so page and hasMore do not advance
            // either.
            if (callback == null) return;
            // A null body or an mSuccess of false goes through onError, the same path as a network
            // failure.
            if(collectionProductList == null || !collectionProductList.mSuccess) {
                onError(new Exception());
                return;
            }

            hasMore = collectionProductList.mHasMore;
            // isFirstPage is computed before page++. After a refresh page is 1, so the first reply
            // reports true and leaves page at 2.
            callback.onProductsLoaded(page == TYPE_FIRST_PAGE, collectionProductList);
            page++;

            // The reply that ends the favorites starts the recommendations with a refresh, which
            // resets their page to 1.
            if (!hasMore){
                //收藏宝贝加载“猜你喜欢”
                loadGuessULike(true);
            }
        }

        @Override
        public void onError(Exception e) {
            if (callback == null) return;
            HandlerExceptionUtils.handleException(e);
            // Uses page, which only advances on success, to tell the view whether the first page
            // failed.
            callback.onLoadError(page == TYPE_FIRST_PAGE);
        }
    };
    private GetGuessULikePresenter guessPresenter;

    /**
     * 收藏宝贝加载“猜你喜欢”
     */
    private void loadGuessULike(boolean refresh) {
        if (guessPresenter == null){
            guessPresenter = new GetGuessULikePresenter(guessCallback);
        }
        if (refresh){
            guessPresenter.refresh();
        }else{
            guessPresenter.loadMore();
        }
    }

    /**
     * Forwards recommendation events to this presenter's callback; a recommendation error is
     * always reported with false.
     */
    private GetGuessULikePresenter.ICallback guessCallback = new GetGuessULikePresenter.ICallback() {
        @Override
        public void onLoadError(boolean isRefresh) {
            if (callback == null) return;
            callback.onLoadError(false);
        }

        @Override
        public void onGuessLoaded(String pageTrackData, String recomTitle, List<RecommendItemInfo> items, boolean isFirstPage) {
            if (callback != null){
                callback.onGuessLoaded(pageTrackData, recomTitle, items, isFirstPage);
            }
        }

        @Override
        public void onRequestStart() {
            if (callback == null) return;
            callback.onLoadComplete();
        }
    };
}
