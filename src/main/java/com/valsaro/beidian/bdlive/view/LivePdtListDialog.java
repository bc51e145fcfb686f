/*
 * Shows the live room's product list in a bottom sheet of fixed height, loading pages of 20 with
 * pull-to-refresh for page one and load-more for later pages. Callers chain the setters, then
 * setupListeners, then show. setupListeners builds the adapter that the request callbacks and show
 * use, and copies the item-click listener, so that listener must be set first. show hands style,
 * mode and keyword to the adapter and loads page one. Mode and keepShowing decide whether touches
 * may reach the screen behind and whether a one-touch overlay is added. Both page loads share one
 * request field.
 */
package com.valsaro.beidian.bdlive.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beidian.bdlive.BdLivePlayerFragment;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.R2;
import com.valsaro.beidian.bdlive.adapter.LiveCartPdtListAdapter;
import com.valsaro.beidian.bdlive.event.LiveCartOutsideTouchEvent;
import com.valsaro.beidian.bdlive.model.LivePdtListInfo;
import com.valsaro.beidian.bdlive.request.GetLivePdtListRequest;
import com.valsaro.beishop.bdbase.BdUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 直播时展示的商品列表
 */
public class LivePdtListDialog extends BottomSheetDialog {
    /**
     * Scales the screen height by 390/667 once, when the class loads, e.g. a 1334 px screen gives
     * 780 px; used for the window height, the peek height and the space reported above the panel.
     */
    private static final int PANEL_HEIGHT = (int) (BdUtils.getScreenHeight(AppGlobals.getApplication()) * 390.0f / 667.0f);
    /**
     * Mode values tested by isCompactMode and passed to the adapter as its live status in show.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.iv_close)
    ImageView mIvClose;
    @BindView(R2.id.recycler_pdt_list)
    PullToRefreshRecyclerView mPullToRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.fl_pdt_list_container)
    FrameLayout mFlPdtListContainer;
    private Context context;
    private String keyword;
    /**
     * Set by setMode; besides MODE_PRIMARY and MODE_SECONDARY, isCompactMode also tests the value
     * 3.
     */
    private int mode;
    private LiveCartPdtListAdapter adapter;
    private LiveCartPdtListAdapter.OnItemClickListener itemClickListener;
    private BdLivePlayerFragment.UpdateUIListener updateUiListener;
    /**
     * The single request in flight; loadNextPage waits while it is unfinished, and loadFirstPage
     * finishes it before replacing it.
     */
    private GetLivePdtListRequest request;
    private OnUpdateItemCountListener itemCountListener;
    private AddCartSuccessNotifyListener addCartListener;
    /**
     * hasMore feeds the adapter's canLoadMore; currentPage is the last page loaded, reset to 1 by
     * each first page and taken from the response's page by each appended page.
     */
    private boolean hasMore = false;
    private int currentPage = 1;
    /**
     * When true, mode 3 gets the non-compact behaviour.
     */
    private boolean keepShowing = false;
    RecyclerView recyclerView;
    private int itemStyle;

    public LivePdtListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.layout_dialog_live_pdt_list, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        recyclerView = mPullToRecyclerView.getRefreshableView();
        // Pulling down reloads page one, which also ends a load-more still in flight.
        mPullToRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFirstPage();
            }
        });
    }

    public LivePdtListDialog setUpdateUIListener(BdLivePlayerFragment.UpdateUIListener updateUIListener) {
        updateUiListener = updateUIListener;
        return this;
    }

    public LivePdtListDialog setItemClickListener(LiveCartPdtListAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public boolean isKeepShowing() {
        return keepShowing;
    }

    public LivePdtListDialog setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
        return this;
    }

    public LivePdtListDialog setItemCountListener(OnUpdateItemCountListener listener) {
        itemCountListener = listener;
        return this;
    }

    /**
     * Callbacks for page one; success replaces the adapter's items rather than appending.
     */
    private ApiRequestListener<LivePdtListInfo> firstPageListener = new ApiRequestListener<LivePdtListInfo>() {
        @Override
        public void onSuccess(LivePdtListInfo data) {
            handleSuccess(data);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // On failure the empty view offers a retry that reloads page one.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh spinner after either success or error, and the load-more
            // that a first-page load cancels (loadFirstPage), so the next page may be asked for.
            mPullToRecyclerView.onRefreshComplete();
            adapter.onLoadMoreCompleted();
        }

        public void handleSuccess(LivePdtListInfo data) {
            if (data == null) {
                return;
            }

            showPdtList(data);

            // An empty or null first page shows the empty view with a retry; any items hide it.
            if (data.liveItemList == null || data.liveItemList.isEmpty()) {
                mEmptyView.resetAsEmpty("暂无商品", -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.resetAsFetching();
                        loadFirstPage();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Callbacks for pages after the first; success with data appends and closes the adapter's
     * load-more state, a failure reports onLoadMoreFailed, and onComplete does nothing.
     */
    private ApiRequestListener<LivePdtListInfo> nextPageListener = new ApiRequestListener<LivePdtListInfo>() {
        @Override
        public void onSuccess(LivePdtListInfo data) {
            handleSuccess(data);
        }

        @Override
        public void onError(Exception e) {
            adapter.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {

        }

        public void handleSuccess(LivePdtListInfo data) {
            if (data == null) {
                return;
            }
            appendPdtList(data);
            adapter.onLoadMoreCompleted();
        }
    };

    /**
     * Resets currentPage to 1 and refills the adapter; the title and the count listener get the
     * number of items on this page, 0 when the list is null.
     */
    private void showPdtList(LivePdtListInfo data) {
        setHasMore(data.hasMore);
        currentPage = 1;
        adapter.clear();
        adapter.replaceItems(data.liveItemList);
        int total = data.liveItemList != null ? data.liveItemList.size() : 0;
        mTvTitle.setText(String.format(Locale.CHINESE, "全部宝贝%d件", total));
        if (itemCountListener != null) {
            itemCountListener.onItemCountChanged(total);
        }
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private void appendPdtList(LivePdtListInfo items) {
        // An empty page leaves currentPage unchanged, but its hasMore is still taken.
        if (items == null || items.liveItemList == null || items.liveItemList.isEmpty()) {
            if (items != null) {
                setHasMore(items.hasMore);
            }
            return;
        }

        // Takes the page number from the response, so the next request asks for items.page + 1.
        currentPage = items.page;
        setHasMore(items.hasMore);
        adapter.appendItems(items.liveItemList);
        adapter.notifyDataSetChanged();
    }

    public LivePdtListDialog setAddCartListener(AddCartSuccessNotifyListener listener) {
        addCartListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Outside compact mode, FLAG_NOT_TOUCH_MODAL lets touches outside the sheet reach the
        // activity behind, and such touches do not cancel the dialog.
        if (!isCompactMode()) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            setCanceledOnTouchOutside(false);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = PANEL_HEIGHT;
        window.setAttributes(layoutParams);
        // 去除外部黑暗
        window.setDimAmount(0.0f);
        // design_bottom_sheet is the sheet view inside BottomSheetDialog's layout; a peek height
        // equal to the panel height shows the whole panel at once, and setHideable(false) keeps a
        // downward drag from hiding it.
        View bd = window.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bd).setPeekHeight(PANEL_HEIGHT);
        bd.setBackground(new ColorDrawable(Color.TRANSPARENT));
        BottomSheetBehavior.from(bd).setHideable(false);
    }

    /**
     * Must run before show and after setItemClickListener, since it creates the adapter and copies
     * that listener into it.
     */
    public LivePdtListDialog setupListeners() {
        setupAdapter();
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the host activity cannot be found or is destroyed.
                Activity activity = BdUtils.getActivity(context);
                if (activity == null || BdUtils.isActivityDestroyed(activity)) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public LivePdtListDialog setKeyword(String s) {
        keyword = s;
        return this;
    }

    public LivePdtListDialog setMode(int m) {
        mode = m;
        return this;
    }

    public LivePdtListDialog setItemStyle(int s) {
        itemStyle = s;
        return this;
    }

    /**
     * The adapter asks canLoadMore, so load-more stops once a response reports hasMore false.
     */
    private void setupAdapter() {
        adapter = new LiveCartPdtListAdapter(context, null);
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void loadFirstPage() {
        // A call made while a request is still running finishes that request, whose answer is then
        // dropped, and sends the first page again.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        mEmptyView.resetAsFetching();
        // Page size is 20 for both page loads.
        request = createRequest(1, 20);
        request.setRequestListener(firstPageListener);
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Also waits while a first-page request runs, so load-more cannot overlap a refresh; after
     * page one currentPage is 1, so this asks for page 2.
     */
    public void loadNextPage() {
        if (request != null) {
            if (!request.isFinished) { // 防止多次分页加载
                return;
            }
        }
        request = createRequest(currentPage + 1, 20);
        request.setRequestListener(nextPageListener);
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Stores the new request in the field as well as returning it; keyword is sent as the live id.
     */
    protected GetLivePdtListRequest createRequest(int page, int pageSize) {
        request = new GetLivePdtListRequest();
        request.setLiveId(keyword).setPage(page).setPageSize(pageSize);
        return request;
    }

    private boolean isCompactMode() {
        // && binds tighter than ||: mode 1 or 2 is compact, mode 3 only when keepShowing is false,
        // and any other value, including the default 0, is not.
        return mode == MODE_PRIMARY || mode == MODE_SECONDARY || mode == 3 && !keepShowing;
    }

    @Override
    public void show() {
        // The close button is shown only in compact mode.
        mIvClose.setVisibility(isCompactMode() ? View.VISIBLE : View.GONE);
        Activity activity = BdUtils.getActivity(context);
        // The dialog window is shown only while the host activity exists and is not destroyed.
        if (activity != null && !BdUtils.isActivityDestroyed(activity)) {
            super.show();
        }
        // adapter stays null until setupListeners runs; in that case these settings are skipped.
        if (adapter != null) {
            adapter.setDisplayMode(itemStyle);
            adapter.setLiveStatus(mode);
            adapter.setLiveId(keyword);
            adapter.setAddCartSuccessNotifyListener(addCartListener);
        }
        loadFirstPage();
        // 通知播放器列表之上剩余的高度
        if (!isCompactMode() && updateUiListener != null) {
            // E.g. with a 1334 px screen and a 780 px panel, the player is told 554 px.
            updateUiListener.updatePlayerHeight(BdUtils.getScreenHeight(context) - PANEL_HEIGHT);
        }
        if (!isCompactMode()) {
            // In non-compact mode a full-size view is added as the container's topmost child to
            // catch the first touch on the list.
            View overlay = new View(getContext());
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.setOnTouchListener((v, event) -> onOverlayTouch(overlay, v, event));
            mFlPdtListContainer.addView(overlay, mFlPdtListContainer.getChildCount());
        }
    }

    /**
     * Posts LiveCartOutsideTouchEvent and removes the overlay, so only the first touch is
     * reported; returning false leaves that touch unconsumed for the views beneath.
     */
    private boolean onOverlayTouch(View overlay, View v, MotionEvent event) {
        EventBus.getDefault().post(new LiveCartOutsideTouchEvent());
        mFlPdtListContainer.removeView(overlay);
        return false;
    }

    /**
     * Receives the item count of each first page.
     */
    public interface OnUpdateItemCountListener {
        void onItemCountChanged(int count);
    }

    public interface AddCartSuccessNotifyListener {
        void onAddCartSuccess(int cartNum);
    }
}
