/*
 * Shop management screen. It reads a shop id from the launch intent, pages that shop's products
 * through a PageRecycleController, and fills a collapsing header from the shop info that comes
 * back with the first page. The activity plays three roles for the controller: it supplies the
 * views, it builds the request for each page in getPageRequest, and it turns each result into
 * adapter rows in parse. Header data is kept in mShopInfo and mShareInfo. The share menu and the
 * editor launch read these fields, and ShareDetails events from the EventBus patch them. The bus
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.valsaro.beishop.store.manager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbpoplayer.util.ScreenUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PageRecycleController;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.home.model.ShopInfoModel;
import com.valsaro.beishop.store.home.util.ShareDetails;
import com.valsaro.beishop.store.manager.adapter.StoreManagePdtListAdapter;
import com.valsaro.beishop.store.manager.request.ProductListResult;
import com.valsaro.beishop.store.manager.request.ShopProductListRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺管理页
 */
@Router(bundleName = "Store", value = {"bd/shop/manage"})
@PageTag("店铺管理")
public class StoreManageActivity extends BdBaseActivity implements PageRecycleController.LoadViewProvider,
        PageRecycleController.PageRecycleProvider, PageRecycleController.ViewModelParser, StoreManagePdtListAdapter.OnSuperBrandShareListener {
    // These views are bound by id through StoreManageActivity_ViewBinding, which fails if any of
    // them is missing from the layout.
    @BindView(R2.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.ll_guide)
    LinearLayout mLLGuide;
    @BindView(R2.id.iv_guide_close)
    ImageView mIvGuideClose;
    @BindView(R2.id.rv_list)
    RecyclerView mRecycler;
    @BindView(R2.id.ev_empty)
    EmptyView mEmptyView;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R2.id.ll_header_layout)
    LinearLayout mLinearHeader;
    @BindView(R2.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R2.id.iv_avatar)
    RoundedImageView mIvAvatar;
    @BindView(R2.id.iv_avatar_border)
    ImageView mIvAvatarBorder;

    @BindView(R2.id.container_shop_info)
    View mVbgImg;
    @BindView(R2.id.iv_topbar_bg) ImageView mIvTopbarBg;


    @BindView(R2.id.tv_store_edit)
    View mTvStoreEdit;

    @BindView(R2.id.tv_store_name)
    TextView mTvTitle;
    @BindView(R2.id.tv_store_serial_number)
    TextView mTvDesc;

    private MenuItem shareMenuItem;

    // Stays 0 when the "shop_id" extra is absent or cannot be parsed; it is then sent as is with
    // every page request.
    private int shopId;

    private PageRecycleController pageController;
    private StoreManagePdtListAdapter pdtListAdapter;

    // Null until page 1 succeeds, and again if a later page-1 result has no shopInfo. While it is
    // null, openShopInfo starts the editor without the "info" extra, and onEventMainThread updates
    // only the views.
    private ShopInfoModel mShopInfo;

    // Taken from the page-1 result's shareBoard; while it is null the share menu does nothing.
    private ShareNewInfo mShareInfo;

    // Set only on Lollipop and above, otherwise 0. It offsets toolbar touches, shrinks the
    // header's scroll range in the alpha calculation and adjusts the expanded-title margin.
    private int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manage);
        initToolbar();//配置toolbar
        // Must run after setContentView, because it reads the bound views and changes their layout
        // params.
        initViews();//配置View

        // The extra is read as a String and parsed. A non-numeric value, or an extra stored as an
        // int (getStringExtra then gives null), throws inside the try and leaves shopId at 0. For
        // example, "1024" gives 1024.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("shop_id")) {
            try {
                shopId = Integer.parseInt(getIntent().getStringExtra("shop_id"));
            } catch (Exception e) {

            }
        }

        // The activity is also passed as the share listener, so brand rows call back into onShare.
        pdtListAdapter = new StoreManagePdtListAdapter(this, this);
        pageController = new PageRecycleController(this);
        pageController.setupLoadMore();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(pdtListAdapter);

        // Loads page 1, whose listener fills the header; later pages only add rows.
        pageController.refresh();

        // Registered after the views and the adapter are set up, so an event never reaches an
        // uninitialized screen.
        EventBus.getDefault().register(StoreManageActivity.this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a String, the same form as the launch extra.
        outState.putString("shop_id", String.valueOf(shopId));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(StoreManageActivity.this);
        super.onDestroy();
    }

    // Applies edits posted after the edit page saves. The ShareDetails getters map as follows: id
    // is the shop name, title is the description, desc is the avatar URL and img is the banner
    // URL. Empty fields leave the current value. mShopInfo, once loaded, is updated too, so
    // reopening the editor shows the new values.
    public void onEventMainThread(ShareDetails shareDetails) {
        if (shareDetails != null) {
            if (!TextUtils.isEmpty(shareDetails.getId())) {
                mCollapsingToolbarLayout.setTitle(shareDetails.getId());
                if (mShopInfo != null)
                    mShopInfo.mShopName = shareDetails.getId();
            }
            if (!TextUtils.isEmpty(shareDetails.getTitle())) {
                mTvDesc.setText(shareDetails.getTitle());
                if (mShopInfo != null)
                    mShopInfo.mShopDesc = shareDetails.getTitle();
            }
            if (!TextUtils.isEmpty(shareDetails.getDesc())) {
                ImageLoader.with(this).load(shareDetails.getDesc()).dontAnimate().into(mIvAvatar);
                if (mShopInfo != null)
                    mShopInfo.mShopAvatar = shareDetails.getDesc();
            }
            if (!TextUtils.isEmpty(shareDetails.getImg())) {
                if (mShopInfo != null)
                    mShopInfo.mShopBanner = shareDetails.getImg();
                // Unlike the avatar above, the banner load keeps the loader's default animation.
                ImageLoader.with(this).load(shareDetails.getImg()).into(mIvTopbarBg);
            }
            // A non-empty link hides the guide banner, matching the rule in the page-1 handler
            // that hides the guide once the shop has a card.
            if (!TextUtils.isEmpty(shareDetails.getLink())) {
                mLLGuide.setVisibility(View.GONE);
            }
        }
    }

    private void showShareDialog() {
        // Returns silently before page 1 has loaded or when the result carried no shareBoard.
        if (mShareInfo == null)
            return;
        new ShareDialog2(this, mShareInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform sharePlatform) {
                // The platform picked in the dialog is handed straight to ShareUtils.
                ShareUtils.shareTo(StoreManageActivity.this, sharePlatform);
            }
        }).show();
    }

    /**
     * 打开店铺信息编辑页
     */
    private void openShopInfo() {
        Intent intent = new Intent();
        // The editor class is resolved from the route "bd/shop/info". The current shop info, when
        // loaded, travels as JSON under "info".
        intent.setClass(StoreManageActivity.this, BdUtils.getActivityClass("bd/shop/info"));
        if (mShopInfo != null)
            intent.putExtra("info", JsonUtils.toJson(mShopInfo));
        StoreManageActivity.this.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        shareMenuItem = menu.add("分享");
        shareMenuItem.setActionView(R.layout.layout_shop_menu_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The listener goes on the custom action view, because taps on that view are handled by
        // the view itself and not by onOptionsItemSelected.
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreManageActivity.this.analyse("我的店_店铺页_点击分享");
                showShareDialog();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void initToolbar() {
        mToolBar.setNavigationIcon(R.drawable.ic_shop_back);
    }

    private void initViews() {
        // From Lollipop on, the status bar is made transparent and the header draws beneath it.
        // The app bar is therefore made taller by the status bar height, and the toolbar and guide
        // are pushed down by the same amount; for example, a 600 px app bar with a 72 px status
        // bar becomes 672 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
            statusBarHeight = ScreenUtils.getStatusBarHeight(StoreManageActivity.this);
            mAppBarLayout.getLayoutParams().height = mAppBarLayout.getLayoutParams().height + statusBarHeight;
            ((ViewGroup.MarginLayoutParams) mToolBar.getLayoutParams()).topMargin = statusBarHeight;
            ((ViewGroup.MarginLayoutParams) mLLGuide.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) mLLGuide.getLayoutParams()).topMargin + statusBarHeight;
            StatusBarHelper.setStatusBarColor(StoreManageActivity.this, Color.TRANSPARENT, false);
        }

        // The toolbar lies over the guide banner and would receive its taps. On ACTION_DOWN this
        // listener tests the tap against the guide and its close button and forwards it as a
        // click. Returning true consumes the touch on the toolbar.
        mToolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    // Toolbar coordinates are shifted down by statusBarHeight, the toolbar's top
                    // margin, to match the guide's coordinates in the shared parent. A tap at
                    // toolbar y 10 with a 72 px status bar is tested at y 82.
                    float y = event.getY() + statusBarHeight;
                    // The guide area excludes a strip of the close button's width on the right.
                    // The close area starts at the button's offset inside the guide and runs past
                    // that strip, so the close test is done first and wins where the two areas
                    // overlap.
                    RectF mLlGuideRect = new RectF(mLLGuide.getX(), mLLGuide.getTop(), mLLGuide.getRight()
                            - mIvGuideClose.getWidth(), mLLGuide.getBottom());
                    RectF mIvCloseRect = new RectF(mLlGuideRect.left + mIvGuideClose.getX(),
                            mLlGuideRect.top + mIvGuideClose.getY(), mLlGuideRect.right + mIvGuideClose.getWidth(), mLlGuideRect.bottom + mIvGuideClose.getBottom());
                    if (mIvCloseRect.contains(x, y)) {
                        mIvGuideClose.performClick();
                    } else if (mLlGuideRect.contains(x, y)) {
                        mLLGuide.performClick();
                    }
                }
                return true;
            }
        });

        mTvStoreEdit.setVisibility(View.VISIBLE);
        mLLGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShopInfo();
            }
        });

        mIvGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLLGuide.setVisibility(View.GONE);
            }
        });

        // Left empty until page 1 or an event supplies the shop name.
        mCollapsingToolbarLayout.setTitle("");
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        mLinearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopInfo();
            }
        });

        mTvStoreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreManageActivity.this.analyse("我的店_店铺页_点击编辑店铺");
                openShopInfo();
            }
        });

        // Registers the listener after the current layout pass. The heights it uses are read again
        // on every offset change.
        mCoordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {

                        // verticalOffset is 0 when the header is fully expanded and negative while
                        // it collapses. The divisor is the scroll range, for example 600 - 168 -
                        // 72 = 360. An offset of -180 gives alpha 0.5, and -360 gives 0.
                        float alpha = 1 - Math.abs((float) verticalOffset / (mCollapsingToolbarLayout.getHeight() - mToolBar.getHeight() - statusBarHeight));
                        mLinearHeader.setAlpha(alpha);
                        mLLGuide.setAlpha(alpha);
                        // Alpha reaches exactly 0 only when the offset equals the full range. The
                        // toolbar is disabled then, while the header content is invisible.
                        if (alpha == 0) {
                            mToolBar.setEnabled(false);
                        } else {
                            mToolBar.setEnabled(true);
                        }

                        // With the header fully expanded and the list already at its top, a scroll
                        // state of 2 (RecyclerView.SCROLL_STATE_SETTLING, a fling) is stopped.
                        if (verticalOffset == 0) {
                            boolean canVerticalScroll = mRecycler.canScrollVertically(-1);
                            int velocityY = mRecycler.getScrollState();
                            if (!canVerticalScroll && velocityY == 2) {
                                mRecycler.stopScroll();
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void onEmpty() {
        // Shown when the controller finds no rows.
        mEmptyView.resetAsEmpty("暂无上架商品", -1, null);
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        // Returning null gives the controller no pull-to-refresh view; refreshing is started from
        // code.
        return null;
    }

    @Override
    public PageRecyclerViewAdapter getPageAdapter() {
        return pdtListAdapter;
    }

    @Override
    public BaseApiRequest getPageRequest(int page) {
        // Every page is requested for the same shopId. Only page 1 gets the listener that stores
        // the shop data and redraws the header, so later pages leave the header unchanged.
        ShopProductListRequest request = new ShopProductListRequest(shopId);
        if (page == 1) {
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((ProductListResult) o);
                }

                @Override
                public void onError(Exception e) {
                    // On error the trace is only printed; the header and the fields keep their
                    // previous values.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }


                public void handleResult(ProductListResult result) {
                    // Both fields are overwritten even with null, so a page-1 result without shop
                    // info clears the data read by the share menu and the editor launch.
                    mShopInfo = result.shopInfo;
                    mShareInfo = result.shareBoard;
                    if (result.shopInfo != null) {
                        // The guide is shown only while the shop has no card value.
                        if (TextUtils.isEmpty(mShopInfo.mShopCard)) {
                            mLLGuide.setVisibility(View.VISIBLE);
                        } else {
                            mLLGuide.setVisibility(View.GONE);
                        }
                        mTvTitle.setText(result.shopInfo.mShopName);
                        mTvDesc.setText(result.shopInfo.mShopDesc);
                        mCollapsingToolbarLayout.setTitle(result.shopInfo.mShopName);

                        // place the expanded title where the hidden title view sits
                        final int[] titleLoc = new int[2];
                        mTvTitle.getLocationOnScreen(titleLoc);
                        // Bottom margin = header height - statusBarHeight - |ascent| + status bar
                        // height - the title's screen y. With equal status bar heights this is
                        // header height - |ascent| - screen y; for example 600 - 40 - 300 = 260.
                        // The result is only right if the header has been laid out when the
                        // response arrives.
                        int titleMarginTop = mCollapsingToolbarLayout.getHeight() - statusBarHeight
                                - (int) Math.abs(mTvTitle.getPaint().getFontMetrics().ascent);
                        titleMarginTop += DisplayUtils.getStatusBarHeight(mContext) - titleLoc[1];
                        // The title view's screen x becomes the start margin, so the expanded
                        // title lines up horizontally as well.
                        mCollapsingToolbarLayout.setExpandedTitleMargin(titleLoc[0], 0, 0, titleMarginTop);
                        // INVISIBLE rather than GONE keeps the view's space, so the layout around
                        // it does not shift.
                        mTvTitle.setVisibility(View.INVISIBLE);

                        ImageLoader.with(StoreManageActivity.this).load(result.shopInfo.mShopAvatar).into(mIvAvatar);
                        // The border image is loaded only when the URL is non-empty; otherwise the
                        // view keeps its current image.
                        if (!TextUtils.isEmpty(result.shopInfo.mStoreAvatarBorder)) {
                            com.valsaro.minebex.imageloader.ImageLoader.with(StoreManageActivity.this).load(result.shopInfo.mStoreAvatarBorder).dontAnimate().into(mIvAvatarBorder);

                        }
                        if (!TextUtils.isEmpty(result.shopInfo.mShopBanner)) {
                            ImageLoader.with(StoreManageActivity.this).load(result.shopInfo.mShopBanner).into(mIvTopbarBg);
                        } else {
                            // Without a banner URL a bundled image is shown, which also replaces
                            // any previous banner.
                            mIvTopbarBg.setImageResource(R.drawable.img_shop_dianzhao);
                        }


                    }
                }
            });
        }
        // Set on every request, including page 1.
        request.setPage(page);
        return request;
    }

    @Override
    public List parse(Object data) {
        // Builds the mixed rows the adapter shows. For a partner with joined brands, it adds a
        // "超级品牌" heading, then each brand that has items followed by an EmptyBrandModel row, then
        // a "店主精选" heading and the products if there are any. In every other case it adds only the
        // products. For example, two brands where one has no items, plus three products, give 7
        // rows.
        if (data instanceof ProductListResult) {
            ProductListResult response = (ProductListResult) data;
            List dataList = new ArrayList();
            // If none of the joined brands has items, the "超级品牌" heading is still added on its
            // own.
            if (response.isUserPartner && response.mJoinBrands != null && response.mJoinBrands.size() != 0) {
                dataList.add(new ProductListResult.TextHolder("超级品牌"));
                for (ProductListResult.BrandItem item : response.mJoinBrands) {
                    if (item.items != null && item.items.size() > 0) {
                        dataList.add(item);
                        dataList.add(new ProductListResult.EmptyBrandModel());
                    }
                }
                if (response.getList() != null && response.getList().size() > 0) {
                    dataList.add(new ProductListResult.TextHolder("店主精选"));
                    dataList.addAll(response.getList());
                }
            } else {
                if (response.getList() != null && response.getList().size() > 0) {
                    dataList.addAll(response.getList());
                }
            }

            return dataList;
        } else {
            // Data of any other type yields null rather than an empty list.
            return null;
        }
    }

    @Override
    public void onShare(ShareInfo shareInfo) {
        // Called by the adapter for a brand row; a null share does nothing.
        if (shareInfo == null) {
            return;
        }
        final BrandPdtShareDialog dialog = new ShareDialog.ShareDialogFactory().createBrandPdtDialog();
        dialog.show(this, shareInfo, new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(int which) {
                // Shares through whatever activity AppGlobals reports as current, then closes the
                // dialog.
                dialog.share(AppGlobals.getCurrentActivity(), which, shareInfo);
                dialog.dismissDialog();
            }

            @Override
            public void onShareDialogDismiss() {

            }
        });
    }
}
