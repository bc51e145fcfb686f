/*
 * Loads pages of recommendations for the message center scene and passes them to an IView. page is
 * the 0-based page to ask for next. It moves to the request's pageNum plus one on success and
 * stays at the failed page on error. hasMore mirrors the response. finishRequests resets both and
 * loads page 0 again, while loadRecommendList ignores calls while a request is still running.
 */
package com.valsaro.minebex.message.messagecenter;

import com.valsaro.minebex.message.messagecenter.request.RecommondListRequet;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BasePresenter;

public class MessageCenterPresenter extends BasePresenter {

    private IView view;

    private RecommondListRequet request;

    /**
     * 0-based; the view is told it got the first page when this is still 0.
     */
    private int page = 0;

    /**
     * Package-visible; set from the response, set to false on error, and reset to true by
     * finishRequests.
     */
    boolean hasMore = true;

    public MessageCenterPresenter(IView iView) {
        view = iView;
        page = 0;
    }

    /**
     * Resets paging and finishes any current request before loading page 0 again, for a full
     * reload.
     */
    public void finishRequests() {
        page = 0;
        hasMore = true;
        if (request != null) {
            request.finish();
        }
        loadRecommendList();
    }

    public void loadRecommendList() {
        // Drops duplicate calls while a request is in flight, so only one page is ever loading.
        if (request != null && !request.isFinish()) {
            return;
        }

        request = new RecommondListRequet();
        request.setSceneId("app_beidian_message_center_recom");
        request.setPageNum(page);
        request.setRequestListener(new ApiRequestListener<RecommondListRequet.RecommondListInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RecommondListRequet.RecommondListInfo info) {
                handleInfo(info);

            }

            @Override
            public void onError(Exception e) {
                hasMore = false;
                // Keeps page at the failed page so the next call retries it.
                page = request.pageNum;
                if (view != null) {
                    view.showError(e);
                }
                HandlerExceptionUtils.handleException(e);
            }

            public void handleInfo(RecommondListRequet.RecommondListInfo info) {
                if (info != null) {
                    // Called before page is advanced, so only page 0 is flagged as the first page.
                    // Example: a successful page 0 shows with true, and then page becomes 1.
                    view.showRecommendList(info, page == 0);
                }
                hasMore = info != null && info.mHasMore;
                page = request.pageNum + 1;

                if (view != null) {
                    view.onLoadMoreCompleted();
                }
            }
        });

        addRequestToQueue(request);
    }

    interface IView {
        void showRecommendList(RecommondListRequet.RecommondListInfo info, boolean lodFirstPage);

        void onLoadMoreCompleted();

        void showError(Exception e);

    }
}
