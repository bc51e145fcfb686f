/*
 * Loads a post's detail and records shares for the post id given at construction, reporting
 * results to an IView. The detail from the last successful load is kept in postDetail. addShare
 * changes its share count in place, so the count is only updated after finishRequests has loaded a
 * detail. Both requests go through BasePresenter's addRequestToQueue.
 */
package com.valsaro.beishop.discovery.detail;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BasePresenter;
import com.valsaro.beishop.discovery.detail.model.AddShareResult;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.request.DiscoveryAddShareRequest;
import com.valsaro.beishop.discovery.detail.request.DiscoveryPostDetailRequest;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;

public class PostDetailPresenter extends BasePresenter {

    private int postId;
    private IView view;
    /**
     * Set only on a successful detail load; addShare reads and changes its post_info.shareCount.
     */
    private PostDetailResult postDetail;

    public PostDetailPresenter(int postId, IView view) {
        this.postId = postId;
        this.view = view;
    }

    /**
     * Issues the detail request. Both an exception and an unsuccessful result end in
     * view.showLoadError, and the latter first toasts the server message.
     */
    public void finishRequests() {

        DiscoveryPostDetailRequest request = new DiscoveryPostDetailRequest(postId);
        ApiRequestListener<PostDetailResult> listener = new ApiRequestListener<PostDetailResult>() {
            @Override
            public void onSuccess(PostDetailResult result) {
                onDetailLoaded(result);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                view.showLoadError();
            }

            public void onDetailLoaded(PostDetailResult result) {
                if (result.mSuccess) {
                    postDetail = result;
                    view.showDetail(result);
                } else {
                    ToastUtils.show(result.mMessage);
                    view.showLoadError();
                }
            }
        };
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }

    public void addShare() {
        DiscoveryAddShareRequest request = new DiscoveryAddShareRequest(postId);
        ApiRequestListener<AddShareResult> listener = new ApiRequestListener<AddShareResult>() {
            @Override
            public void onSuccess(AddShareResult result) {
                onShareAdded(result);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            public void onShareAdded(AddShareResult result) {
                // The count is bumped only when the share succeeded and a loaded detail with
                // post_info exists. In any other case, including a successful share before the
                // detail loaded, result.mMessage is toasted instead.
                if (result.mSuccess && postDetail != null && postDetail.post_info != null) {
                    // The count is a String passed through TextCountUtils.incrementCount and
                    // stored back, so postDetail stays in step with what the view shows.
                    postDetail.post_info.shareCount = TextCountUtils.incrementCount(postDetail.post_info.shareCount);
                    view.updateShareCount(postDetail.post_info.shareCount);
                } else {
                    ToastUtils.show(result.mMessage);
                }
            }
        };
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }

    /**
     * Callbacks the presenter drives: showDetail after a successful load, showLoadError on a
     * failed load and updateShareCount after a counted share.
     */
    public interface IView {

        void showDetail(PostDetailResult detail);
        void showToast(String msg);
        void showLoadError();
        void showShareError();

        void updateShareCount(String counts);

        void showLoading();
        void hideLoading();
    }
}
