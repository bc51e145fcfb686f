/*
 * Shows a shop owner's selected products as a paged, pull-to-refresh vertical list topped by a
 * shop-info header. generateViewTemple builds the page template, and each page is fetched with a
 * WellChosenHomeGetRequest. On success, handleSuccess refills the header and clears the list when
 * the page is the first, then appends the products and updates mHasMore and mCurrentPage.
 * Pull-to-refresh, the adapter's reload callback and a type-2 DialogEvent all end up in
 * refreshData. The fragment registers with EventBus in onActivityCreated and unregisters in
 * onDestroyView. mPtrRecyclerView and mAdapter stay null until the template has created its
 * content view and adapter.
 */
package com.valsaro.beishop.store.wellchosen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.ShopInfoModel;
import com.valsaro.beishop.store.wellchosen.adapter.WellChosenHomeAdapter;
import com.valsaro.beishop.store.wellchosen.model.WellChosenPdtList;
import com.valsaro.beishop.store.wellchosen.model.WellChosenProductModel;
import com.valsaro.beishop.store.wellchosen.model.OpenShopInfo;
import com.valsaro.beishop.store.wellchosen.request.WellChosenHomeGetRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageTag("店主精选")
public class WellChosenHomeFragment extends FrameFragment {
    /**
     * Copy of the template's mPullToRefreshRecyclerView, set in createContentView so that
     * onComplete and onEventMainThread can reach it from outside the template.
     */
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private WellChosenHomeAdapter mAdapter;
    /**
     * Shop info from the most recent successful response, overwritten on every page and not only
     * the first.
     */
    private ShopInfoModel mShopInfo;

    /**
     * Inflated header, kept so that initHeaderView's cached child views stay tied to the header
     * that is actually shown.
     */
    private View mShopInfoView;
    private View mStoreInfoContainer;
    private SquareRoundedImageView ivStoreAvatar;
    private TextView tvStoreName;
    private TextView tvStoreDesc;
    private TextView tvOpenStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // repeated onActivityCreated on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load starts here, after the view hierarchy exists, because the request
        // listener touches mAdapter and the header views.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so that dialog events stop reaching a
        // fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Single entry point for the initial load, pull-to-refresh, the empty-row button and the
     * dialog event; it hands off to the base class's pageRequest.
     */
    private void refreshData() {
        pageRequest();
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<WellChosenProductModel, WellChosenPdtList>() {

            @Override
            protected PageRecyclerViewAdapter<WellChosenProductModel> createRecyclerListAdapter() {
                // The adapter is kept in mAdapter because the request listener clears it, fills it
                // and ends its load-more state.
                mAdapter = new WellChosenHomeAdapter(WellChosenHomeFragment.this);
                mAdapter.setOnReloadDataListener(new WellChosenHomeAdapter.OnReloadDataListener() {
                    @Override
                    public void onReloadData() {
                        refreshData();
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Vertical and not reversed, so row 0 is at the top; onEventMainThread relies on
                // this when it scrolls to position 0.
                return new LinearLayoutManager(WellChosenHomeFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            protected Request<WellChosenPdtList> createPageRequest(int page) {
                // The template supplies the page number, and the request object only carries it
                // along.
                PageRequest<WellChosenPdtList> request = new WellChosenHomeGetRequest();
                request.setPage(page);
                return request;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                View view =  super.createContentView(inflater, parent);
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 10);
                // Pulling down runs refreshData instead of whatever listener the template
                // installed.
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        refreshData();
                    }
                });
                // Must be assigned before any request completes, because onComplete calls
                // onRefreshComplete on this reference for page 1.
                mPtrRecyclerView = mPullToRefreshRecyclerView;

                // Restyles the button inside the template's own empty view. This view is separate
                // from the adapter's placeholder row.
                View parentEmptyBtn = DisplayUtils.findView(mEmptyView, R.id.btn_empty);
                parentEmptyBtn.setBackgroundResource(R.drawable.wellchosen_empty_btn_bg);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Inflated against the parent for layout params but not attached, so the template
                // can add the view as the list header itself.
                mShopInfoView = inflater.inflate(R.layout.layout_wellchosen_home_header, parent, false);
                initHeaderView(mShopInfoView);
                return mShopInfoView;
            }

            @Override
            protected ApiRequestListener<WellChosenPdtList> generateRequestListener() {
                return new ApiRequestListener<WellChosenPdtList>() {

                    @Override
                    public void onSuccess(WellChosenPdtList wellChosenPdtList) {
                        handleSuccess(wellChosenPdtList);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Uses mRequestPage rather than mCurrentPage, which handleSuccess may
                        // already have advanced. Finishing page 1 stops the pull-to-refresh
                        // spinner, and later pages stop the adapter's load-more footer.
                        if (mRequestPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                    }

                    public void handleSuccess(WellChosenPdtList result) {
                        // The instanceof test also rejects a null result, so a null response
                        // leaves the list and header untouched.
                        if (result != null && result instanceof ListModel) {
                            // Every successful page pushes the server's login type into the shared
                            // BdLoginState.
                            BdLoginState.setLoginType(result.userLoginType);
                            mShopInfo = result.mShopInfo;
                            // Only the first page wipes old rows and refreshes the header, so
                            // later pages just append below existing rows.
                            if (mCurrentPage == 1) {
                                mAdapter.clear();
                                //更新数据到UI上
                                updateShopInfo(result.mShopInfo);
                                updateOpenShopInfo(result.mOpenShopInfo);
                            }

                            // A null or empty list stops further paging and adds a placeholder row
                            // that the adapter renders as its empty type. On a later page this row
                            // lands after the existing items: for example, 20 products followed by
                            // an empty page give 21 rows, the last being the placeholder.
                            if (result.getList() == null || result.getList().isEmpty()) {
                                //没有数据时不再加载更多，并显示空视图
                                mHasMore = false;

                                WellChosenProductModel empty = new WellChosenProductModel();
                                empty.isEmptyViewType = true;
                                mAdapter.getData().add(empty);
                            } else {
                                // A non-empty page leaves paging to the server's flag and advances
                                // the counter, for example from 1 to 2.
                                mHasMore = result.mHasMore;
                                mCurrentPage++;
                            }
                            //更新商品数据
                            if (result.getList() != null) {
                                // Guards the null case, which the empty branch above also reaches.
                                mAdapter.getData().addAll(result.getList());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                };
            }
        };
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the UI thread. Only type 2
     * is handled, and it is ignored while a refresh is already running. Otherwise the list scrolls
     * to the top, and 200 ms later the pull-to-refresh view is put into its refreshing state.
     */
    public void onEventMainThread(DialogEvent event) {
        if(event.getType() == 2){
            if(!mPtrRecyclerView.isRefreshing()){
                mPtrRecyclerView.getRefreshableView().smoothScrollToPosition(0);
                mPtrRecyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPtrRecyclerView.setRefreshing();
                    }
                }, 200);
            }
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> resource = new HashMap<>();
        resource.put("text", "店主暂时没有上架商品");
        return super.emptyResources();
    }

    /**
     * Caches the header's child views for updateShopInfo and updateOpenShopInfo, then sizes the
     * banner container.
     */
    private void initHeaderView(View shopInfoView) {
        mStoreInfoContainer = shopInfoView.findViewById(R.id.container_shop_info);
        ivStoreAvatar = (SquareRoundedImageView) shopInfoView.findViewById(R.id.iv_avatar);
        tvStoreName = (TextView) shopInfoView.findViewById(R.id.tv_store_name);
        tvStoreDesc = (TextView) shopInfoView.findViewById(R.id.tv_store_des);
        tvOpenStore = (TextView) shopInfoView.findViewById(R.id.tv_store_create);

        calculateSize(mStoreInfoContainer);
    }

    /**
     * A null shopInfo leaves whatever the header showed before. A non-empty banner URL is loaded
     * asynchronously and becomes the container background only on success; a failed load keeps the
     * old background. An empty banner URL falls back to the bundled shop image. The avatar, name
     * and description are set without any emptiness check.
     */
    private void updateShopInfo(ShopInfoModel shopInfo) {
        if (shopInfo == null) {
            return;
        }
        //更新店铺信息
        if (!TextUtils.isEmpty(shopInfo.mShopBanner)) {
            ImageLoader.with(this)
                    .load(shopInfo.mShopBanner)
                    .listener(new ImageLoaderListener(){
                        @Override
                        public void onLoadStarted(View v) {
                        }

                        @Override
                        public void onLoadFailed(View v, String url, String msg) {
                        }

                        @Override
                        public void onLoadSuccessed(View v, String url, Object result) {
                            if (result instanceof Bitmap) {
                                mStoreInfoContainer.setBackgroundDrawable(new BitmapDrawable((Bitmap) result));
                            }
                        }
                    })
                    .fetch();
        } else {
            mStoreInfoContainer.setBackgroundResource(R.drawable.img_shop_dianzhao);
        }
        ImageLoader.with(this)
                .load(shopInfo.mShopAvatar)
                .asAvatar()
                .into(ivStoreAvatar);
        tvStoreName.setText(shopInfo.mShopName);
        tvStoreDesc.setText(shopInfo.mShopDesc);
    }

    /**
     * A null info keeps the previous text and click handler. A click opens the in-app webview
     * route with a fixed title, and info.url is appended after "url=".
     */
    private void updateOpenShopInfo(final OpenShopInfo info) {
        if (info == null) {
            return;
        }
        tvOpenStore.setText(info.desc);
        tvOpenStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getActivity(), BdUtils.buildSchemeUrl("bb/base/webview") + "?title=我要开店&url=" + info.url);
            }
        });
    }

    /**
     * Fits the view to full screen width and derives the height from an 800:318 ratio. For a 1080
     * px screen, 1080 × 318 / 800 = 429.3, which truncates to 429. Missing layout params are
     * replaced by new MATCH_PARENT/WRAP_CONTENT params before they are resized.
     */
    private static void calculateSize(View v) {
        if (v == null) {
            return;
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        //按 800 * 318 的宽高比计算高度
        params.height = (int) (params.width * 318f / 800f);
        v.setLayoutParams(params);
    }
}
