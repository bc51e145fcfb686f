/*
 * Shows one brand's flagship store: a header with the brand's logo, name, promotion icons, share
 * entry and coupon strip, followed by a paged product list. The seller and brand ids come from
 * intent extras. generateViewTemple supplies the hooks that build the list, and each page request
 * goes out as GetBrandListRequest. Every page is appended to the adapter, and the first page also
 * resets the list and fills the header. Exposure reporting goes to a PageTracker that
 * getPageListener creates. Any report that arrives before the tracker exists is parked in
 * pendingTask and run when getPageListener creates it.
 */
package com.valsaro.beishop.home.brand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdFrameActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌旗舰店列表页面
 */
@PageTag("品牌旗舰店")
@Router(bundleName = "Home", value = {"bd/mart/brand"})
public class BrandStoreActivity extends BdFrameActivity implements OnListShareButtonClickListener {

    //bind
    private PullToRefreshRecyclerView refreshView;
    private TextView titleView;
    private BackToTopButton backToTopButton;
    //header bind
    private ImageView logoView;
    private TextView nameView;
    private LinearLayout promotionContainer;
    private TextView shareView;
    private View lineView;
    private ViewGroup couponContainer;

    private BrandListAdapter adapter;

    // Mirror of mCurrentPage, copied after the counter is incremented, so after page 1 arrives it
    // holds 2.
    private int currentPage;
    private Map<String, Object> trackParams;
    // Null until getPageListener builds it, so the adapter's page getter and reportTrackData both
    // check for null first.
    private PageTracker pageTracker;
    //页面追踪器创建前缓存的曝光上报任务
    private Runnable pendingTask = null;
    private CouponListHolder couponHolder;
    //商品列表分享
    private HomeProductModel shareProduct;
    private ProductShareDialog productShareDialog;
    // Replaced on every first-page result; both brand share buttons do nothing while it is null.
    private ShareInfo brandShareInfo;
    // sellerUid and brandId stay 0 when their extras are absent or empty, and both are sent with
    // every page request.
    private int sellerUid;
    private int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // A single product share dialog is reused for every list item's share button.
        productShareDialog = new ShareDialog.ShareDialogFactory().createProductDialog();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("seller_uid"))) {
            sellerUid = Integer.parseInt(getIntent().getStringExtra("seller_uid"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("brand_id"))) {
            brandId = Integer.parseInt(getIntent().getStringExtra("brand_id"));
        }

        bindViews();
        // Starts the first page load; the response is handled by the listener built in
        // generateRequestListener.
        pageRequest();
    }

    private void bindViews() {
        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandStoreActivity.this.onBackPressed();
            }
        });
        titleView = findViewById(R.id.tv_title);
        ImageView ivShare = findViewById(R.id.iv_share);//右上角分享
        // The top-right share icon is hidden entirely for third-party login types, so no brand
        // share is reachable from the toolbar.
        if (BdLoginState.isThirdPartyType()) {
            ivShare.setVisibility(View.GONE);
        } else {
            ivShare.setImageResource(R.drawable.ic_shop_share_money);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share info only exists after the first page has loaded, so a tap before that
                    // is ignored.
                    if (brandShareInfo == null) {
                        return;
                    }
                    // A new dialog is built on every click. It shows and shares through
                    // AppGlobals.getCurrentActivity().
                    final BrandPdtShareDialog dialog = new ShareDialog.ShareDialogFactory().createBrandPdtDialog();
                    dialog.show(AppGlobals.getCurrentActivity(), brandShareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int i) {
                            dialog.share(AppGlobals.getCurrentActivity(), i, brandShareInfo);
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }
                    });
                    // The click is tracked only when the share dialog was actually opened, since a
                    // null share info returns earlier.
                    trackClick("bd/mart/brand","吸顶导航品牌分享",brandId);
                }
            });
        }
    }

    private void bindHeaderViews(View headerView) {
        logoView = headerView.findViewById(R.id.iv_logo);
        nameView = headerView.findViewById(R.id.tv_name);
        promotionContainer = headerView.findViewById(R.id.ll_promotion);
        shareView = headerView.findViewById(R.id.tv_share);
        lineView = headerView.findViewById(R.id.v_line);
    }

    // The coupon strip is appended as the last child of the header view, so the header layout's
    // root must be a ViewGroup.
    private void initCouponView(LayoutInflater inflater, ViewGroup parent) {
        couponHolder = new CouponListHolder(BrandStoreActivity.this);
        parent.addView(couponHolder.createView(inflater, parent));
    }

    @Override
    protected ViewTemple generateViewTemple() {
        // Anonymous list template: the base class calls these hooks to build the content, the
        // header, the adapter, the layout manager and each page request.
        return new PageRecycleView<HomeProductModel, BrandStoreResult>() {
            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                // The base list view is placed inside ll_list_container of activity_brand_store,
                // and that wrapper is returned as the page content.
                View baseView = super.createContentView(inflater, parent);
                View ptrView = inflater.inflate(R.layout.activity_brand_store, parent, false);
                LinearLayout listContainer = ptrView.findViewById(R.id.ll_list_container);
                listContainer.addView(baseView);
                // Cached for onComplete and for the PageTracker, so getPageListener depends on
                // this having run first.
                refreshView = mPullToRefreshRecyclerView;
                backToTopButton = baseView.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 5);
                return ptrView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                View headerView = inflater.inflate(R.layout.brand_header_info, parent, false);
                bindHeaderViews(headerView);
                initCouponView(inflater, (ViewGroup) headerView);
                return headerView;
            }

            @Override
            protected Request<BrandStoreResult> createPageRequest(int currentPage) {
                GetBrandListRequest request = new GetBrandListRequest();
                // Pages hold 10 items, and the page number is read from the template's
                // mCurrentPage counter.
                request.setPage(mCurrentPage).setPageSize(10);
                request.setSellerUid(sellerUid).setBrandId(brandId);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<HomeProductModel> createRecyclerListAdapter() {
                adapter = new BrandListAdapter(BrandStoreActivity.this);
                adapter.setSourceType(5);
                adapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object o) {
                        // Returns null until the tracker exists, so items bound before that have
                        // no page context.
                        return pageTracker == null ? null : pageTracker.getPage(o);
                    }
                });
                adapter.setReloadListener(new BrandListAdapter.OnReloadDataListener() {
                    @Override
                    public void onReload() {
                        // Lets the adapter trigger a full reload of the page.
                        reload();
                    }
                });
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(BrandStoreActivity.this, RecyclerView.VERTICAL, false);
            }

            @Override
            protected ApiRequestListener<BrandStoreResult> generateRequestListener() {
                return new ApiRequestListener<BrandStoreResult>() {
                    @Override
                    public void onSuccess(BrandStoreResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onComplete() {
                        if (mRequestPage == 1) {//第一页拉完数据之后，对下拉列表关闭触发状态
                            refreshView.onRefreshComplete();
                        } else {
                            // For later pages, the pull-to-refresh spinner is left alone and the
                            // adapter's load-more footer is released instead.
                            adapter.onLoadMoreCompleted();
                        }
                    }

                    public void handleResult(final BrandStoreResult result) {
                        // A null result leaves the list and page counter unchanged.
                        if (result == null || !(result instanceof ListModel)) {
                            return;
                        }
                        // A null item list is treated as empty, so the rest of this method never
                        // has to null-check it.
                        List<HomeProductModel> list = result.getList() == null ? new ArrayList<HomeProductModel>() : result.getList();
                        // An empty first page gets one placeholder item flagged isEmptyViewType,
                        // which the adapter can render as the empty state; empty later pages add
                        // nothing.
                        if (mCurrentPage == 1 && list.isEmpty()) {
                            HomeProductModel emptyPdt = new HomeProductModel();
                            emptyPdt.isEmptyViewType = true;
                            list.add(emptyPdt);
                        }
                        // Only the first page resets the list and refreshes the header, brand
                        // share info and coupons.
                        if (mCurrentPage == 1) {
                            adapter.clear();
                            brandShareInfo = result.mBrandShareInfo;
                            if (brandShareInfo != null) {
                                brandShareInfo.shareType = 5;
                                // Share info without an iid falls back to the brand id, for
                                // example brand_id 123 gives iid "123".
                                if (TextUtils.isEmpty(brandShareInfo.iid)) {
                                    brandShareInfo.iid = Integer.toString(brandId);
                                }
                            }
                            bindBrandInfo(result.mBrandInfo);
                            bindCoupons(result.couponList);
                        }
                        // mHasMore from the response decides whether the base class keeps offering
                        // load-more.
                        mHasMore = result.mHasMore;
                        // The counter advances after each successful page, so page 1 leaves it at
                        // 2 for the next request.
                        mCurrentPage++;
                        currentPage = mCurrentPage;
                        //添加分页数据
                        adapter.getData().addAll(list);
                        // The whole adapter is refreshed instead of only the appended range.
                        adapter.notifyDataSetChanged();
                        // Without a tracker yet, the report is parked and getPageListener runs it
                        // once the tracker is created.
                        if (pageTracker == null) {
                            pendingTask = new Runnable() {
                                @Override
                                public void run() {
                                    reportTrackData(result);
                                }
                            };
                        } else {
                            reportTrackData(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                };
            }
        };
    }

    // Fills the header from brand info; a null brand info leaves the header as it was.
    private void bindBrandInfo(BrandStoreResult.BrandInfo brandInfo) {
        if (brandInfo == null) {
            return;
        }
        titleView.setText(brandInfo.name);
        ImageLoader.with(BrandStoreActivity.this).load(brandInfo.logo).into(logoView);
        nameView.setText(brandInfo.name);
        BdUtils.addIconPromotion(BrandStoreActivity.this, brandInfo.icon, promotionContainer, null);
        // The header share text keeps its layout default unless the response supplies non-empty
        // jump text.
        if (brandInfo.jumpInfo != null && !TextUtils.isEmpty(brandInfo.jumpInfo.text)) {
            shareView.setText(brandInfo.jumpInfo.text);
        }

        // The listener is reset on every first-page load and reads brandShareInfo at click time,
        // so it always shares the latest value.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandShareInfo == null) {
                    return;
                }
                final BrandPdtShareDialog dialog = new ShareDialog.ShareDialogFactory().createBrandPdtDialog();
                dialog.show(AppGlobals.getCurrentActivity(), brandShareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int i) {
                        dialog.share(AppGlobals.getCurrentActivity(), i, brandShareInfo);
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                // Tracked under a different event key from the toolbar share, with the same router
                // and brand id.
                trackClick("bd/mart/brand", "列表品牌分享", brandId);
            }
        });

    }

    // The divider under the header shows only when there are no coupons; the holder hides its own
    // strip in that case.
    private void bindCoupons(List<CommonCouponListModel> couponList) {
        if (couponList != null && couponList.size() > 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        couponHolder.bind(couponList);
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> emptyRes = new HashMap<>();
        emptyRes.put("text", "暂无该品牌的商品");
        return super.emptyResources();
    }

    @Override
    public void onListShareButtonClick(Object product) {
        // The product is stored before the dialog opens, because this activity is passed as the
        // dialog's listener and the click callback reads it back.
        shareProduct = (HomeProductModel) product;
        if (shareProduct.shareInfo != null) {
            productShareDialog.show(this, shareProduct.shareInfo, shareProduct.mCommissionInfo.mValue, this);
        }
    }

    @Override
    public void onShareDialogClick(int type) {
        // The product's image and price are copied into its share info just before sharing, so the
        // shared card shows them.
        ShareInfo shareInfo = shareProduct.shareInfo;
        if (shareInfo != null) {
            shareInfo.img = shareProduct.mImg;
            shareInfo.price = shareProduct.mPrice;
        }
        productShareDialog.share(this, type, shareInfo);
        productShareDialog.dismissDialog();
    }

    // Sends the page's track data and items to the tracker; it is a no-op when the tracker, the
    // result or its list is null.
    private void reportTrackData(BrandStoreResult result) {
        if (pageTracker == null || result == null || result.getList() == null) {
            return;
        }
        pageTracker.onDataLoaded(currentPage == 1, result.mPageTrackData, result.getList());
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>();
        pageTracker = new PageTracker(refreshView);
        // The tracking parameters are created once and reused by any later tracker.
        if (trackParams == null) {
            trackParams = new HashMap<>();
            trackParams.put("router", "bd/mart/brand");
            trackParams.put("e_name", "首页_品牌旗舰店商品曝光");
        }
        pageTracker.setExtraParams(trackParams);
        list.add(pageTracker);
        // The parked task runs at most once and is then cleared.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }

    // Sends one click event with the router and the item id as iid.
    public void trackClick(String router,String key,int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", router);
        map.put("iid", id);
        EventTracker.getInstance().trackEvent(key, map);
    }
}
