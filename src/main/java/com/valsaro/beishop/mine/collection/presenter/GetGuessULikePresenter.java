/*
 * Pages through a GuessULike recommendation list, 20 items per request, and reports each page or
 * error through ICallback. refresh resets page to 1 and hasMore to true; each successful reply
 * that has items advances page and takes hasMore from the server. Each request gets its own
 * listener that remembers whether it was a refresh, and an earlier request that is still running
 * is finished before a new one starts.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.collection.request.GetGuessULikeRequet;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;

import java.util.ArrayList;
import java.util.List;

public class GetGuessULikePresenter {
    /** 刷新 */
    public static final int TYPE_REFRESH = 1;
    /** 加载更多 */
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_FIRST_PAGE = 1;

    public interface ICallback {
        void onRequestStart();

        void onLoadError(boolean isRefresh);

        void onGuessLoaded(String pageTrackData, String recomTitle, List<RecommendItemInfo> items, boolean isFirstPage);
    }

    /**
     * Starts at 0, so loadMore before any refresh requests page 0.
     */
    private int page;
    private boolean hasMore = true;
    private ICallback callback;
    private GetGuessULikeRequet request;

    /**
     * Lets the owning presenter turn paging back on during its refresh; page is left unchanged.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public GetGuessULikePresenter(ICallback callback) {
        this.callback = callback;
    }

    public void refresh() {
        loadPage(TYPE_REFRESH);
    }

    public void loadMore() {
        loadPage(TYPE_LOAD_MORE);
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void loadPage(int type) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }

        // The reset runs before the new request is built, so that request carries page 1.
        if (type == TYPE_REFRESH) {
            hasMore = true;
            page = 1;
        }

        request = new GetGuessULikeRequet().setPageNum(page).setPageSize(20);
        // A new listener per request captures its type, so onError can report whether a refresh
        // failed.
        request.setRequestListener(new GuessULikeListener(type));
        NetClient.executeAsync(request);
    }

    private class GuessULikeListener implements ApiRequestListener {
        int requestType;

        public GuessULikeListener(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onComplete() {
            if (callback == null) return;
            // onRequestStart is called here, when the request completes, not when it begins.
            callback.onRequestStart();
        }

        @Override
        public void onSuccess(Object o) {
            handleResult((GuessULikeHolder.GuessULikeResult) o);
        }

        @Override
        public void onError(Exception e) {
            if (callback == null) return;
            HandlerExceptionUtils.handleException(e);
            callback.onLoadError(requestType == TYPE_REFRESH);
        }

        public void handleResult(GuessULikeHolder.GuessULikeResult result) {
            if (callback == null) return;
            // A non-null result with isSuccess false is treated as an error; a null result skips
            // this and falls through to the empty branch below.
            if (result != null && !result.isSuccess) {
                onError(new Exception());
                return;
            }
            // Only a reply that has items advances page; hasMore is taken from the server.
            if (result != null && result.recomItems != null) {
                hasMore = result.hasMore;
                page++;
                callback.onGuessLoaded(result.pageTrackData, result.recomTitle, result.recomItems, result.pageNum == TYPE_FIRST_PAGE);
            } else {
                // A null result or a null item list ends paging and still delivers an empty list.
                // When result is null, isFirstPage falls back to the local page, e.g. page 1 right
                // after a refresh reports true.
                hasMore = false;
                List<RecommendItemInfo> list = new ArrayList<RecommendItemInfo>();
                callback.onGuessLoaded("", result != null ? result.recomTitle : "", list,
                        result != null ? result.pageNum == TYPE_FIRST_PAGE : page == TYPE_FIRST_PAGE);
            }
        }
    }

}
