/*
 * Shows a paged list of ratings for one item, with a header holding a good-rate line and tag chips
 * that filter the list, plus a full-screen image layer over it. onCreate reads the ids, and
 * onActivityCreated starts the first page through the base class's pageRequest. The anonymous
 * PageRecycleView then builds a GetRatingRequest for each page from iid, productId and curTagId.
 * Its listener fills the header once, from the first page, then appends items and advances
 * mCurrentPage. Tapping a chip sets curTagId and calls pageRequest again, so later requests carry
 * the new filter. The adapter calls back into the fragment to open the image layer, and the
 * layer's callbacks close it.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtAllCommentListAdapter;
import com.valsaro.beishop.home.detail.model.RatingInfo;
import com.valsaro.beishop.home.detail.model.RatingList;
import com.valsaro.beishop.home.detail.model.RatingTag;
import com.valsaro.beishop.home.detail.request.GetRatingRequest;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TabTag
public class PdtAllCommentListFragment extends FrameFragment implements View.OnClickListener,
        DisplayImageLayerModule.ICallback, PdtAllCommentListAdapter.ICallback {
    /**
     * iid and productId stay 0 when the fragment has no arguments; productId 0 means
     * createPageRequest sends no product id.
     */
    int iid;
    int productId;
    PdtAllCommentListAdapter mAdapter;
    CustomerRatingLabelLayout mLabelLayout;
    PullToRefreshRecyclerView mPtrRecyclerView;
    View headerView;
    TextView tvGoodRate;
    private DisplayImageLayerModule mDisplayImageLayer;
    /**
     * -1 means no tag filter, because createPageRequest only sets a tag id when this is not -1.
     * The synthetic "all" chip also has id -1, so choosing it clears the filter.
     */
    int curTagId = -1;
    /**
     * Stays true until the first page-1 response has built the header. After that, later responses
     * and tag changes keep the chips already shown.
     */
    boolean isLabelLayoutInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args == null){
            return;
        }
        iid = args.getInt("iid");
        productId = args.getInt("product_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image layer attaches to the fl_container view in this fragment's layout and is built
        // after the first request is queued. mDisplayImageLayer is therefore null until this
        // method runs.
        pageRequest();
        mDisplayImageLayer = new DisplayImageLayerModule(getActivity(), this);
        mDisplayImageLayer.setAnalyseListener(null);
        mDisplayImageLayer.setContainer((ViewGroup)findViewById(R.id.fl_container));
        mDisplayImageLayer.hideShareButton();
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<RatingInfo, RatingList>(){

            // Becomes true on the first non-null RatingList. While it is false and the list is
            // empty, onComplete shows the retry empty state instead of hiding it.
            boolean hasResponded = false;
            // Set while a page asked for by the scroll listener is still pending.
            boolean isScrollLoading = false;
            // Page that onSuccess handled, so onComplete sees it before the counter advanced.
            int successPage = 0;
            @Override
            protected Request<RatingList> createPageRequest(int page) {
                GetRatingRequest request = new GetRatingRequest();
                // Every page uses type 1 and a page size of 20. Only the tag, the product id and
                // the page number vary.
                request.setType(1);
                request.setIid(iid);

                if(curTagId != -1){
                    request.setTagId(curTagId).setUseTagId(true);
                }
                if(productId != 0) {
                    request.setProductId(productId);
                }
                request.setPage(page)
                        .setPageSize(20);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<RatingInfo> createRecyclerListAdapter() {
                // Kept in mAdapter because the listener and the scroll listener read and fill it
                // directly. It must exist before any response arrives.
                mAdapter = new PdtAllCommentListAdapter(PdtAllCommentListFragment.this, iid);
                return mAdapter;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup root) {
                headerView = inflater.inflate(R.layout.pdt_all_comment_detail_header, root, false);
                tvGoodRate = headerView.findViewById(R.id.tv_good_rate);
                mLabelLayout = headerView.findViewById(R.id.custom_tags_layout);
                final ImageView view2 = headerView.findViewById(R.id.iv_arrow);
                // The chips start limited to two lines. The arrow toggles between setMaxLine(2)
                // and setMaxLine(-1), and the collapse callback keeps its icon in step. The arrow
                // is hidden when tooShort() reports the chips need no toggle.
                mLabelLayout.setMaxLine(2);
                mLabelLayout.setCollipseListener(new CustomerRatingLabelLayout.CollipseListener() {
                    @Override
                    public void onCollipse() {
                        view2.setImageResource(mLabelLayout.hasSthHide() ?R.drawable.iv_go_more:R.drawable.go_more_up);
                        if(mLabelLayout.tooShort()){
                            view2.setVisibility(View.GONE);
                        }else{
                            view2.setVisibility(View.VISIBLE);
                        }
                    }
                });
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLabelLayout.hasSthHide()) {
                            mLabelLayout.setMaxLine(-1);
                            view2.setImageResource(R.drawable.go_more_up);
                        } else {
                            mLabelLayout.setMaxLine(2);
                            view2.setImageResource(R.drawable.iv_go_more);
                        }
                    }
                });
                return headerView;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The base list view is nested inside pdt_all_comment_fragment's ll_main.
                // mPtrRecyclerView keeps the base's pull-to-refresh view for the listener, which
                // ends the refresh and attaches the scroll listener through it.
                View listView = super.createContentView(inflater, container);
                BackToTopButton toTopButton = listView.findViewById(R.id.back_top);
                toTopButton.setBackToTop(mPullToRefreshRecyclerView, 10);

                View mainView = inflater.inflate(R.layout.pdt_all_comment_fragment, container, false);
                LinearLayout main = mainView.findViewById(R.id.ll_main);
                mPtrRecyclerView = mPullToRefreshRecyclerView;

                main.addView(listView);

                return mainView;
            }

            @Override
            protected ApiRequestListener<RatingList> generateRequestListener() {
                // This fires when the list sits at the top and the item at index getDataItemCount() is
                // fully visible, meaning the content does not fill the screen. It then asks for
                // mCurrentPage directly, since no scroll-to-end would trigger it. Each response
                // removes this listener and re-adds it, so it is never attached twice.
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // isScrollLoading is set before queueing and only cleared in onComplete.
                        // Repeated onScrolled calls while a page is pending therefore do not queue
                        // duplicate requests.
                        if(mHasMore && !isScrollLoading && (layoutManager).findFirstVisibleItemPosition() == 0 &&
                                (layoutManager).findLastCompletelyVisibleItemPosition() == mAdapter.getDataItemCount()) {
                            // handleRatingList has already incremented mCurrentPage after the last
                            // non-empty page, so this asks for the next unseen page.
                            Request request = createPageRequest(mCurrentPage);
                            if (request == null) {
                                return ;
                            }
                            isScrollLoading = true;
                            request.setLoadingType(2);
                            // The response goes to the base class's mRequestListener rather than a
                            // listener made here.
                            request.setRequestListener(mRequestListener);
                            queueRequest((BaseApiRequest) request);
                        }
                    }
                };

                return new ApiRequestListener<RatingList>() {
                    @Override
                    public void onSuccess(RatingList ratingList) {
                        // Captured before handleRatingList can increment mCurrentPage.
                        successPage = mCurrentPage;
                        handleRatingList(ratingList);
                    }

                    @Override
                    public void onComplete() {
                        isScrollLoading = false;
                        // Example: the first page succeeds, so successPage is 1 and mCurrentPage
                        // becomes 2. This test still sees 1 and ends the pull-to-refresh. When
                        // onSuccess did not run, successPage is 0 and mCurrentPage decides
                        // instead.
                        if ((successPage != 0 ? successPage : mCurrentPage) == 1)
                            mPtrRecyclerView.onRefreshComplete();
                        else
                            mAdapter.onLoadMoreCompleted();
                        // Reset so that a later completion without onSuccess falls back to
                        // mCurrentPage.
                        successPage = 0;
                        dismissLoadingDialog();
                        // An empty first page adds a placeholder item, so this retry state only
                        // appears when no non-null response has come in yet. Tapping it calls
                        // reload().
                        if (mAdapter.getData().isEmpty() && hasResponded == false) {
                            mEmptyView.resetAsEmpty("网络不给力，请重新加载", -1, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reload();
                                }
                            });
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Only logs and dismisses the dialog; the list and empty state are left to
                        // onComplete.
                        error.printStackTrace();
                        dismissLoadingDialog();
                    }

                    public void handleRatingList(RatingList ratingList) {
                        // A null response changes nothing: hasResponded stays false, and the
                        // scroll listener is not re-attached.
                        if (ratingList == null) return;
                        hasResponded = true;
                        // Header content comes only from a page-1 response and only on the first
                        // such response.
                        if (isLabelLayoutInit && mCurrentPage == 1) {
                            //好评信息赋值
                            if (ratingList.favourableComment != null && !TextUtils.isEmpty(ratingList.favourableComment.text) && !TextUtils.isEmpty(ratingList.favourableComment.rate)) {
                                // The text and the rate are joined with no separator. Both must be
                                // non-empty, or the line is hidden.
                                tvGoodRate.setText(ratingList.favourableComment.text + ratingList.favourableComment.rate);
                                tvGoodRate.setVisibility(View.VISIBLE);
                            } else {
                                tvGoodRate.setVisibility(View.GONE);
                            }
                            if (ratingList.mTags == null || ratingList.mTags.size() == 0) {
                                // With no tags, the whole header is hidden, including the
                                // good-rate line.
                                headerView.setVisibility(View.GONE);
                            } else {
                                headerView.setVisibility(View.VISIBLE);
                                //标签
                                RatingTag tag = new RatingTag();
                                tag.id = -1;
                                tag.name = ratingList.mCount == 0 ? "全部" : "全部(" + ratingList.mCount + ")";
                                // Copied so that inserting the "all" chip does not change
                                // ratingList.mTags.
                                List<RatingTag> items = new ArrayList<>(ratingList.mTags);
                                items.add(0, tag);
                                mLabelLayout.setItems((items));
                                mLabelLayout.initView();
                                //点击实现
                                for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
                                    final View child = mLabelLayout.getChildAt(i);
                                    child.setOnClickListener(PdtAllCommentListFragment.this);
                                }
                                //默认被选中 -1
                                View child = mLabelLayout.getChildAt(0);
                                child.setSelected(true);
                                if (child instanceof TextView) {
                                    ((TextView) child).setTextColor(Color.WHITE);
                                }
                            }
                            isLabelLayoutInit = false;
                        }
                        //列表赋值
                        if (ratingList != null && ratingList.mItems != null && !ratingList.mItems.isEmpty()) {
                            // mHasMore is taken from the server only for non-empty pages; an empty
                            // page ends paging.
                            mHasMore = ratingList.hasMore;
                            // Page 1 replaces the list, so a refresh or a tag change does not
                            // append to the old ratings.
                            if (mCurrentPage == 1)
                                mAdapter.clear();
                            mAdapter.getData().addAll(ratingList.mItems);
                            mAdapter.notifyDataSetChanged();
                            // The page counter only advances after a page that returned items.
                            mCurrentPage++;
                        } else {
                            mHasMore = false;
                            if (mCurrentPage == 1) {
                                // An empty first page shows a single RatingInfo flagged
                                // isEmptyView in place of ratings.
                                mAdapter.clear();
                                //empty view
                                RatingInfo ratingInfo = new RatingInfo();
                                ratingInfo.isEmptyView = true;
                                mAdapter.getData().add(ratingInfo);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        ((RecyclerView) mPtrRecyclerView.getRefreshableView()).removeOnScrollListener(scrollListener);
                        ((RecyclerView) mPtrRecyclerView.getRefreshableView()).addOnScrollListener(scrollListener);
                    }
                };
            }
        };
    }

    @Override
    public void onClick(View v) {
        // A view whose tag is not an Integer would throw here.
        selectTag((int) v.getTag());
    }

    /**
     * Assumes the chip views are in the same order as getItems(), with "all" at index 0. The
     * matching chip is selected and white, every other chip is deselected and tinted, and curTagId
     * takes the match's id. With no match, all chips end deselected and curTagId keeps its old
     * value, but the list is still requested again.
     */
    private void selectTag(int itemId) {
        for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
            View child = mLabelLayout.getChildAt(i);
            if (((RatingTag) mLabelLayout.getItems().get(i)).id !=itemId) {
                child.setSelected(false);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.parseColor("#E6"+"DC3E3E"));//透明度在前 ＃E6DC3E3E
                }

            } else {
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.WHITE);
                }
                child.setSelected(true);
                curTagId = ((RatingTag) mLabelLayout.getItems().get(i)).id;

                // One filter click is tracked per matching chip, sending the chip name, or "全部"
                // for the -1 chip, together with iid.
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("router", "bd/product/detail");
                eventParams.put("e_name", "APP商详_评价筛选");
                eventParams.put("tab", ((RatingTag) mLabelLayout.getItems().get(i)).id == -1 ? "全部" : ((RatingTag) mLabelLayout.getItems().get(i)).name);
                eventParams.put("iid", iid);
                AnalyseTracker.getInstance().trackEvent("event_click", eventParams);
            }
        }
        // Queues a new list request that uses the curTagId just set.
        pageRequest();

    }

    public void showDisplayImageLayer(List<String> imgs, int position) {
        // The host's top bar is hidden only when the host is a PdtAllCommentActivity, so the image
        // layer covers the screen.
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        mDisplayImageLayer.update(imgs, position, false);
    }

    public void hideDisplayImageLayer() {
        // Restores the host's top bar before removing the layer.
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        mDisplayImageLayer.remove();
    }

    public boolean isDisplayImageLayerShow() {
        // Returns false before onActivityCreated, while mDisplayImageLayer is still null.
        return mDisplayImageLayer != null && mDisplayImageLayer.isShowing();
    }

    @Override
    public void onImageLayerItemClick(int position) {
        hideDisplayImageLayer();
    }

    @Override
    public void onBackBtnClick(int position) {
        hideDisplayImageLayer();
    }

    @Override
    public void onGalleryItemClick(int position, List<String> item) {
        showDisplayImageLayer(item, position);
    }
}
