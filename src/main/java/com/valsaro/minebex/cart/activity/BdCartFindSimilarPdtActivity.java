/*
 * Screen that requests items related to the id iid and shows them page by page in a two-column
 * grid. onCreate reads the id, builds the views and sends the first request. Pull-to-refresh,
 * load-more and both retry buttons all call loadData, which sends the current nextPage. The shared
 * requestListener merges each response into the adapter's list, advances nextPage and hasMore,
 * shows or hides the title header, and picks the empty, failed or hidden state of the empty view.
 */
package com.valsaro.minebex.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.cart.adapter.CartFindSimilarAdapter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.request.BdRecomItemRelatedRequest;

import java.util.ArrayList;

@Router(bundleName = "Core", value = {"bd/trade/similar_products"}, login = true)
@PageTag(id = true, value = "找相似页面")
public class BdCartFindSimilarPdtActivity extends BdBaseActivity {

    @BindView(R2.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ptr_recycler_view)
    PullToRefreshRecyclerView mPtrRecyclerView;
    @BindView(R2.id.btn_back_top)
    BackToTopButton mBackTopBtn;
    private RecyclerView recyclerView;
    private CartFindSimilarAdapter adapter;

    // Two columns; the header row gets its span from the lookup set in initViews.
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    // Stays 0 when the extra is missing or not all digits, and 0 is then sent in every request.
    private int iid;
    // Page that loadData asks for. Refresh and retry reset it to 1, which also makes handleResult
    // clear the list before adding the new page.
    private int nextPage = 1;
    private int currentPage = 1;
    // Starts true so the first load-more is allowed, then each non-null response overwrites it.
    private boolean hasMore = true;
    private final ArrayList<RecomItemModel> items = new ArrayList<>();
    private TextView headerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_cart_find_similar_list);
        readIntentExtras();
        initViews();
        mEmptyView.resetAsFetching();
        loadData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        String iidStr = intent.getStringExtra("iid");
        if (!TextUtils.isEmpty(iidStr) && TextUtils.isDigitsOnly(iidStr)) {
            iid = Integer.valueOf(iidStr);
        }
    }

    private void initViews() {
        initTopBar();
        recyclerView = mPtrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(DisplayUtils.dp2px(2.0F), DisplayUtils.dp2px(2.0F), 0, 0));
        adapter = new CartFindSimilarAdapter(this, items);
        adapter.bindRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The lookup is built from the recycler view after its adapter has been set above.
        layoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(recyclerView));
        mPtrRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Restarting at page 1 makes the next non-empty response replace the list rather
                // than append to it.
                nextPage = 1;
                loadData();
            }
        });
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Uses the nextPage that the last successful response advanced.
                loadData();
            }
        });
        mBackTopBtn.setBackToTop(mPtrRecyclerView, 20);
        initHeaderView();
    }

    private void initHeaderView() {
        headerTextView = new TextView(this);
        headerTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(44.0F)));
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setBackgroundColor(getResources().getColor(R.color.bg_base));
        headerTextView.setTextColor(getResources().getColor(R.color.color_333333));
        headerTextView.setTextSize(14);
        adapter.addHeaderView(headerTextView);
        // Added hidden, so the header shows only after a non-empty response that carries a title.
        headerTextView.setVisibility(View.GONE);
    }

    private void initTopBar() {
        mTopBar.setTitle("相似商品");
    }

    // One listener serves every request. onComplete stops the refresh spinner, the load-more
    // footer and the loading dialog.
    private ApiRequestListener requestListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            handleResult((RecomListRequsetModel) result);
        }

        @Override
        public void onComplete() {
            mPtrRecyclerView.onRefreshComplete();
            adapter.onLoadMoreCompleted();
            dismissLoadingDialog();
        }

        public void handleResult(RecomListRequsetModel result) {
            // A null result changes nothing, not even hasMore.
            if (result == null) {
                return;
            }

            BdLoginState.setLoginType(result.userLoginType);
            // An empty first page clears the data but keeps the page counters and header visibility
            // as they were.
            if (result.getList() == null || result.getList().isEmpty()) {
                if (nextPage == 1) adapter.getData().clear();
                adapter.notifyDataSetChanged();
            } else {
                // Cleared only for page 1, so later pages append to what is shown.
                if (nextPage == 1) adapter.getData().clear();
                adapter.append(result.getList());
                currentPage = result.mPage;
                // Follows the server's page number, not a local count: if the response says page
                // 3, the next request asks for page 4.
                nextPage = result.mPage;
                nextPage++;
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(result.title)) {
                    headerTextView.setVisibility(View.GONE);
                } else {
                    headerTextView.setVisibility(View.VISIBLE);
                    headerTextView.setText(result.title);
                }
            }

            // Taken even from an empty response, so an empty page can stop further load-more
            // calls.
            hasMore = result.mHasMore;
            if (adapter.getData().isEmpty()) {
                // Decided from the whole list after the merge, so an empty later page still leaves
                // earlier items on screen.
                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, "亲爱的，暂未找到相似商品", null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from page 1 and switches the empty view to its fetching
                        // state.
                        nextPage = 1;
                        mEmptyView.resetAsFetching();
                        loadData();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // With items already shown, a failed page keeps them visible and hides the empty view.
            // The failed state and its retry appear only when the list is empty.
            if (adapter.getData().isEmpty()) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextPage = 1;
                        loadData();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    private void loadData() {
        BdRecomItemRelatedRequest request = new BdRecomItemRelatedRequest();
        // Result reaches requestListener; the scene id is fixed.
        request.setIid(iid).setSceneId("app_item_related").setPage(nextPage).setRequestListener(requestListener);
        addRequestToQueue(request);
    }
}
