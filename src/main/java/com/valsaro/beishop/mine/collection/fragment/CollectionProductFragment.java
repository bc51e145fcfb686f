/*
 * Shows the user's favorited products in a two-column pull-to-refresh grid, with a horizontal
 * strip of filter and sort chips above it that slides away as the list scrolls down and returns as
 * it scrolls up. Every request goes through refreshData or loadMore into
 * GetCollectionProductPresenter, carrying the current category id and sort key from mCidReq and
 * mSortReq. The presenter's callback fills the product adapter, the chip strip and the empty
 * states. A long press opens a confirm dialog that asks the status-update presenter to remove the
 * favorite, and its callback removes the row. Scroll callbacks resize the list and drive
 * beginTranslate using the strip height measured after a non-empty refresh.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.collection.util.ScrollOffsetHelper;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductAdapter;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductSortAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionItem;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;
import com.valsaro.beishop.mine.collection.presenter.CollectionProductStatusUpdatePresenter;
import com.valsaro.beishop.mine.collection.presenter.GetCollectionProductPresenter;
import com.valsaro.beishop.mine.collection.request.CollectionProductStatusUpdateRequest;
import com.valsaro.beishop.mine.collection.view.CollectionProductItemDecoration;
import com.valsaro.beishop.mine.collection.view.CollectionProductSortDecoration;
import com.valsaro.beishop.mine.collection.view.ProductSortPopupWindow;
import com.valsaro.beishop.mine.collection.viewholder.ProductHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag
public class CollectionProductFragment extends BaseFragment {
    @BindView(R2.id.pull_to_refresh_recyclerview)
    PullToRefreshRecyclerView mPullToRefreshRecyclerview;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.rv_sort)
    RecyclerView mRvSort;
    @BindView(R2.id.view_line)
    View mViewLine;
    @BindView(R2.id.rl_product_container)
    View mLlProductContainer; //Product布局容器 = RecyclerView + SortView
    @BindView(R2.id.back_top)
    BackToTopButton mBackTop;

    /**
     * Inner RecyclerView of the pull-to-refresh wrapper, taken in initView; it turns a
     * long-pressed view back into its current adapter position.
     */
    private RecyclerView mProductRecyclerView;
    private CollectionProductSortAdapter mCollectionProductSortAdapter;
    private CollectionProductAdapter mCollectionProductAdapter;
    private Unbinder unbinder;
    /**
     * Category id filter sent with every request; null or empty means no category filter, which
     * TextUtils.isEmpty treats alike.
     */
    private String mCidReq;
    /**
     * Sort key sent with every request, set or cleared by toggling a non-foldable chip.
     */
    private String mSortReq;
    private GetCollectionProductPresenter mGetCollectionProductPresenter;
    private CollectionProductStatusUpdatePresenter mCollectionProductStatusUpdatePresenter;

    /**
     * Set just before each request by refreshData or loadMore and read in onRequestStart, so the
     * dialog appears only for refreshes that ask for it.
     */
    private boolean mIsNeedShowLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_collection_product, container, false);
        // Binding must come before initView, which uses the bound views at once.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initView();
        initData();
        return mFragmentView;
    }

    private void initData() {
        mGetCollectionProductPresenter = new GetCollectionProductPresenter(getProductCallback);
        // The first page loads without the dialog because the empty view already shows its
        // fetching state.
        mEmptyView.resetAsFetching();
        refreshData(false);
    }

    /**
     * Sends an event_click event with a fixed tab value and the given element name.
     */
    private void clickAnalyse(String eName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("tab", "商品");
        properties.put("e_name", eName);
        EventTracker.getInstance().trackEvent("event_click", properties);
    }

    /**
     * The presenter is created on first use and reused; the position stored on it comes back in
     * onFavorRemoved.
     */
    private void cancelCollect(CollectionItem collectionItem, int position) {
        if (mCollectionProductStatusUpdatePresenter == null) {
            mCollectionProductStatusUpdatePresenter = new CollectionProductStatusUpdatePresenter(mCollectionProductStatusUpdateCallback);
        }
        mCollectionProductStatusUpdatePresenter.setPosition(position);
        mCollectionProductStatusUpdatePresenter.updateStatus(collectionItem.productId);
    }

    /**
     * The position argument is not used; on confirm, the position is read again from the view, so
     * rows removed while the dialog was open are accounted for. A view no longer bound yields -1,
     * which the range check in onFavorRemoved rejects.
     */
    private void showCancelCollectDialog(CollectionItem collectionItem, int position, View view) {
        final BaseDialog baseDialog = new BaseDialog(getActivity());
        baseDialog.setDialogTitle("提示")
                .setMessage("确定要删除这件商品么？")
                .setCancelButton("取消", v -> baseDialog.dismiss())
                .setSureButton("确定", v -> {
                    baseDialog.dismiss();
                    cancelCollect(collectionItem, mProductRecyclerView.getChildAdapterPosition(view));
                });
        baseDialog.setCancelable(true);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.show();
    }

    /**
     * Choosing an option sets the category filter and writes the option title onto the chip. The
     * chip counts as selected unless the first option was picked. It then redraws the chips and
     * refreshes with the dialog.
     */
    private ProductSortPopupViewHolder.OnItemClickListener mPopupViewOnItemClickListener = new ProductSortPopupViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(CategoryInfo categoryInfo, CategoryInfo.CategoryOption option, int position) {
            mCidReq = option.categoryId;
            categoryInfo.name = option.titleKey;
            categoryInfo.defaultSelected = position != 0;
            mCollectionProductSortAdapter.notifyDataSetChanged();
            refreshData(true);
        }
    };

    /**
     * The popup fills the space from the bottom of the divider line to the bottom of the visible
     * screen. For example, with a screen height of 2000, a line top of 400 and a line height of 2,
     * the popup is 1598 high. A line top of zero or less falls back to MATCH_PARENT.
     */
    private void showSortPopupView(CategoryInfo categoryInfo, List<CategoryInfo.CategoryOption> options) {
        int[] location1 = new int[2];
        mViewLine.getLocationOnScreen(location1);
        int mSortPopupHeight = getScreenHeight() - location1[1] - mViewLine.getHeight();
        if (location1[1] <= 0) {
            mSortPopupHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        final ProductSortPopupWindow popupWindow = new ProductSortPopupWindow(mSortPopupHeight, getActivity(), mPopupViewOnItemClickListener);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the enabled state and redrawing lets the chip show that the popup has
                // closed.
                popupWindow.setEnabledState(false);
                mCollectionProductSortAdapter.notifyDataSetChanged();
            }
        });
        popupWindow.setSortData(categoryInfo, options);
        // Preselects the option matching the current category filter.
        popupWindow.setSelectedSort(mCidReq);
        popupWindow.showAsDropDown(mViewLine);
        // The state is enabled after showing, and the redraw makes the chip show the open popup.
        popupWindow.setEnabledState(true);
        mCollectionProductSortAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Chips lie in a horizontal list; their clicks go to mSortViewOnItemClickListener.
        mCollectionProductSortAdapter = new CollectionProductSortAdapter(getActivity(), mSortViewOnItemClickListener);
        mRvSort.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvSort.addItemDecoration(new CollectionProductSortDecoration());
        mRvSort.setAdapter(mCollectionProductSortAdapter);

        mCollectionProductAdapter = new CollectionProductAdapter(getActivity());
        mCollectionProductAdapter.setLongClickListener(mOnProductItemLongClickListener);
        mCollectionProductAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mGetCollectionProductPresenter.hasMoreData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mCollectionProductAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
            @Override
            public boolean shouldShowFooter() {
                // The end-of-list footer is shown only when the adapter has content.
                return !mCollectionProductAdapter.isEmpty();
            }

            @Override
            public View createFooterView(Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.layout_collection_product_load_done, viewGroup, false);
            }
        });

        mPullToRefreshRecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull refresh skips the dialog because the pull indicator already shows
                // progress.
                refreshData(false);
            }
        });

        mProductRecyclerView = mPullToRefreshRecyclerview.getRefreshableView();
        // Products are laid out in a vertical grid with two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mProductRecyclerView.setLayoutManager(gridLayoutManager);
        mProductRecyclerView.addItemDecoration(new CollectionProductItemDecoration.ItemDecorationBuilder().setTopOffset(0).setSpacing(DisplayUtils.dp2px(2.0f)).setRowSpacing(DisplayUtils.dp2px(4.0f)).build());
        mProductRecyclerView.setAdapter(mCollectionProductAdapter);
        mProductRecyclerView.addOnScrollListener(mOnScrollListener);

        // Tracks item heights to compute the real scroll distance and the offset to the title; it
        // is cleared on each refresh.
        mRecycleViewUtils = new ScrollOffsetHelper().obtain(mProductRecyclerView);

        mBackTop.setBackToTop(mPullToRefreshRecyclerview, 6);
        mBackTop.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
            @Override
            public void onBackTop() {
                beginTranslate(false);
            }
        });
    }

    private GetCollectionProductPresenter.ICallback getProductCallback = new GetCollectionProductPresenter.ICallback() {
        @Override
        public void onRequestStart() {
            // The loading dialog appears only when the request came from refreshData(true).
            if (mIsNeedShowLoadingDialog)
                showLoadingDialog();
        }

        @Override
        public void onLoadComplete() {
            // Runs for every request, ending the pull indicator and closing any dialog.
            mPullToRefreshRecyclerview.onRefreshComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onProductsLoaded(boolean isRefresh, CollectionProductList products) {
            mCollectionProductAdapter.addProducts(isRefresh, products.mItems);
            if (isRefresh) {
                mCollectionProductAdapter.setEmptyState(products.mCollectionEmptyPageInfo);
                if (products.mItems != null && products.mItems.size() > 0) {
                    // Chips are replaced only on an unfiltered refresh, so a filtered result keeps
                    // the chip set the user is choosing from.
                    if (TextUtils.isEmpty(mCidReq) && TextUtils.isEmpty(mSortReq)) {
                        mCollectionProductSortAdapter.replaceItems(products.mCategoryInfos);
                    }
                    // The height is read after layout via post. The null check covers the case
                    // where unbind has already cleared mRvSort.
                    mRvSort.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRvSort == null) {
                                return;
                            }
                            mSortViewHeight = mRvSort.getHeight();
                        }
                    });
                    mRvSort.setVisibility(View.VISIBLE);
                } else {
                    setEmptyProduct();
                }
                // New first-page content makes the stored item heights stale, so they are cleared.
                mRecycleViewUtils.clearItemHeights();
                mEmptyView.setVisibility(View.GONE);
            } else {
                mCollectionProductAdapter.onLoadMoreCompleted();
            }
        }

        @Override
        public void onLoadError(boolean isRefresh) {
            // A failed refresh with nothing shown switches to the failed empty view with a retry.
            // Any other failure, including a failed refresh over existing items, marks load-more
            // as failed.
            if (isRefresh && mCollectionProductAdapter != null && mCollectionProductAdapter.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying refreshes with the dialog and shows the fetching state again.
                        refreshData(true);
                        mEmptyView.resetAsFetching();
                    }
                });
            } else {
                mCollectionProductAdapter.onLoadMoreFailed();
            }
        }

        @Override
        public void onGuessLoaded(String pageTrackData, String title, List<RecommendItemInfo> items, boolean isFirstRequest) {
            mCollectionProductAdapter.addRecommendItems(title, items, isFirstRequest);
            mCollectionProductAdapter.onLoadMoreCompleted();
        }
    };

    private CollectionProductStatusUpdatePresenter.ICallback mCollectionProductStatusUpdateCallback = new CollectionProductStatusUpdatePresenter.ICallback() {
        @Override
        public void onFavorAdded(CollectionProductStatusUpdateRequest.CollectionProductStatusModel collectionProductStatusModel, int position) {

        }

        @Override
        public void onFavorRemoved(CollectionProductStatusUpdateRequest.CollectionProductStatusModel collectionProductStatusModel, int position) {
            // The toast is shown before the range check, so it appears even when no row can be
            // removed.
            DToast.showToast(getActivity(), "取消成功");
            if (position < 0 || position >= mCollectionProductAdapter.getItemCount()) {
                return;
            }
            mCollectionProductAdapter.removeItem(position);
            // If the first row is no longer a product after removal, the current filter has no
            // favorites left. Filters and chip selection are then reset and the list reloads.
            if (mCollectionProductAdapter.isFirstItemNotProduct()) {
                mCidReq = "";
                mSortReq = "";
                mCollectionProductSortAdapter.clearSelection();
                refreshData(true);
            }
        }

        @Override
        public void onUpdateFinished() {
        }
    };

    /**
     * Passing true slides the container up by the strip height, and false slides it back. For
     * example, with a strip height of 120, hiding animates translationY from 0 to -120 over 200
     * ms. Requests that match the current state, or that arrive while an animation runs, are
     * dropped rather than queued.
     */
    public void beginTranslate(boolean isHiddened) {
        if (isHiddened == this.isHiddened) {
            return;
        }
        if (objectAnimator != null && objectAnimator.isRunning()) {
            return;
        }
        this.isHiddened = isHiddened;
        if (this.isHiddened) {
            objectAnimator = ObjectAnimator.ofFloat(mLlProductContainer, "translationY", 0f, -mSortViewHeight);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(mLlProductContainer, "translationY", -mSortViewHeight, 0);
        }
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Nothing is done while the chip strip is hidden, as it is in the empty state.
            if(mRvSort.getVisibility() != View.VISIBLE) {
                return;
            }
            // The divider's screen top is measured once, and measured again only while the cached
            // value is not positive.
            if (mViewLineTop <= 0) {
                int[] location1 = new int[2];
                mViewLine.getLocationOnScreen(location1);
                mViewLineTop = location1[1];
            }
            // The list is made as tall as the space below the divider plus the strip height, so it
            // fills the gap left when the strip slides up. For example, 2000 - 400 - 2 + 120 =
            // 1718, and the container then gets 1838.
            int height = getScreenHeight() - mViewLineTop - mViewLine.getHeight() + mSortViewHeight;
            //设置RecyclerView的高度
            if (mPullToRefreshRecyclerview.getHeight() != height) {
                mPullToRefreshRecyclerview.getLayoutParams().height = height;
                mLlProductContainer.getLayoutParams().height = height + mSortViewHeight;
            }
            int distance = mRecycleViewUtils.computeScrollDistance(); //实际RecyclerView滚动的距离
            // 从RecyclerView滑动到顶部，距离顶部距离 > 筛选区的高度/2，才会触发筛选隐藏动画
            int sortTitlePosition = mRecycleViewUtils.getOffsetToTitle();
            // A non-positive title offset means there is no reference point yet, so no animation
            // is started.
            if (sortTitlePosition <= 0) {
                return;
            }
            int offsetDistance = distance - sortTitlePosition;
            // A dead zone of half the strip height stops jitter near the title. With a height of
            // 120, a distance of 500 and a title offset of 450, the difference of 50 is below 60,
            // so nothing happens. At a distance of 520 the difference is 70, and the strip hides
            // if the scroll is downward.
            if (Math.abs(offsetDistance) < mSortViewHeight * 1.0 / 2) {
                return;
            }
            // The strip hides only while scrolling down past the title, and shows only while
            // scrolling up above it.
            if (offsetDistance >= 0) {
                if (dy > 0) {
                    beginTranslate(true);
                }
            } else {
                if (dy < 0) {
                    beginTranslate(false);
                }
            }
        }
    };

    private ProductHolder.OnProductItemLongClickListener mOnProductItemLongClickListener = new ProductHolder.OnProductItemLongClickListener() {
        @Override
        public boolean onItemLongClick(CollectionItem collectionItem, int position, View view) {
            showCancelCollectDialog(collectionItem, position, view);
            // Returning true consumes the long press.
            return true;
        }
    };

    private ProductSortViewHolder.OnItemClickListener mSortViewOnItemClickListener = new ProductSortViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(CategoryInfo categoryInfo) {
            // Foldable chips open the category popup. Other chips toggle a sort: selecting one
            // sets the chip's first sort key, deselecting clears it. Either way the flag flips,
            // the chips redraw and the list refreshes with the dialog.
            if (categoryInfo.isCanFold()) {
                showSortPopupView(categoryInfo, categoryInfo.options);

                clickAnalyse("APP收藏_商品列表_筛选类目");
            } else {
                if (categoryInfo.defaultSelected) {
                    mSortReq = "";
                } else {
                    mSortReq = categoryInfo.getFirstSort();
                }
                categoryInfo.defaultSelected = !categoryInfo.defaultSelected;
                mCollectionProductSortAdapter.notifyDataSetChanged();
                refreshData(true);

                clickAnalyse("APP收藏_商品列表_筛选" + categoryInfo.name);
            }
        }
    };

    /**
     * Screen y of the divider line; it stays 0 until measured in onScrolled.
     */
    private int mViewLineTop;
    /**
     * True while the chip strip is slid out of view.
     */
    private boolean isHiddened;
    private ObjectAnimator objectAnimator;
    /**
     * Stays 0 until a non-empty refresh measures the strip. At 0, the animation moves nothing and
     * the dead zone is empty.
     */
    private int mSortViewHeight;
    private ScrollOffsetHelper mRecycleViewUtils;

    /**
     * Load-more never shows the dialog and keeps the current filters.
     */
    private void loadMore() {
        mIsNeedShowLoadingDialog = false;
        mGetCollectionProductPresenter.loadMore(mCidReq, mSortReq);
    }

    /**
     * Always asks for page 1 with the current filters, so a filter change restarts the list.
     */
    private void refreshData(boolean isNeedShowLoadingDialog) {
        mIsNeedShowLoadingDialog = isNeedShowLoadingDialog;
        mGetCollectionProductPresenter.loadPage(1, mCidReq, mSortReq);
    }


    public static CollectionProductFragment newInstance() {
        return new CollectionProductFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before views are unbound.
        mGetCollectionProductPresenter.detach();
        unbinder.unbind();
    }

    private void setEmptyProduct() {
        // Hides the chips and lets the adapter show its empty page.
        mRvSort.setVisibility(View.GONE);
        mCollectionProductAdapter.showEmptyState();
    }

    /**
     * Returns the bottom edge of the window's visible frame (top plus height), or 0 once the
     * fragment has no activity.
     */
    private int getScreenHeight() {
        if (getActivity() == null) {
            return 0;
        }
        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        return outRect.height() + outRect.top;

    }
}
