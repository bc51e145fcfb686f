/*
 * Runs a product detail screen: a pager with the product page at index 0 and one second tab, under
 * a top bar with back, share and cart buttons. The second tab is the 素材 material list when
 * BdLoginState.isBdOrLoggedOut() holds and the 评价 comment list otherwise. onCreate reads the
 * intent extras, inflates the layout, registers on EventBus, builds the top bar, pager and tabs,
 * then jumps to any tab the intent names. The pager adapter stores each fragment it creates or
 * restores in a field, and several public methods forward to those fields. Page changes, events
 * and back presses switch tabs and refresh the @IdTag fields.
 */
package com.valsaro.beishop.home.detail;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.bdbase.view.skeleton.Skeleton;
import com.valsaro.beishop.bdbase.view.skeleton.SkeletonScreen;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.bottom.BottomBarListener;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtDetailPageTabStartEvent;
import com.valsaro.beishop.home.detail.model.ShowMaterialGuide;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.view.SelectDetailTabEvent;
import com.valsaro.beishop.home.detail.view.PdtDetailViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
@Router(bundleName = "Home", value = {"bd/product/detail"})
@PageTag(id = true, value = "商品详情")
public class PdtDetailActivity extends BdBaseActivity implements LifeCycleListener, BottomBarListener {

    @BindView(R2.id.view_pager)
    PdtDetailViewPager mViewPager;
    @BindView(R2.id.pager_sliding)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R2.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R2.id.view_back)
    ImageView mViewBack;
    @BindView(R2.id.share_button)
    ImageView mShareButton;
    @BindView(R2.id.cart_button)
    CustomImageView mCartButton;
    @BindView(R2.id.hb_topbar)
    HBTopbar mHbTopbar;
    @BindView(R2.id.fl_bottom_container_outside)
    ViewGroup mFlBottomContainerOutside;
    @BindView(R2.id.badge_carts)
    BdBadgeTextView mBadgeTextView;
    @BindView(R2.id.fl_material_guide)
    FrameLayout mFlMaterialGuide;
    @BindView(R2.id.tv_top_text)
    TextView mTvTopBarText;
    @BindView(R2.id.rl_topbar_container)
    RelativeLayout mRlTopbarContainer;
    @BindView(R2.id.topbar_bg)
    ImageView mTopbarBg;
    // Cart route set by setCartUrl. When it is non-empty, a cart tap opens it instead of the
    // default cart route, and the count badge stays hidden.
    private String cartUrl;

    // Placeholder bound over fl_skeleton at the end of onCreate. It stays up until hideSkeleton is
    // called.
    private SkeletonScreen skeletonScreen;

    /**
     * 页面来源：0 默认，1 通过素材入口进入第二个tab，2 其他方式进入第二个tab
     */
    @IdTag("from_source")
    private int fromSource = 0;


    /**
     * 底部从哪个tab点击进入
     * 可选参数：product，comment
     */
    @IdTag("bottom_from_source")
    private String bottomFromSource = "product";

    // Set by the material entry points (the intent's tab extra and the 素材 top text) just before
    // selectTab(1), so onPageSelected can record fromSource 1. It is cleared there, so it applies
    // to one page change only.
    private boolean materialTabRequested = false;
    private static final String PRODUCT_TAB = "product";
    private static final String COMMENT_TAB = "comment";
    private static final String MATERIAL_TAB = "material";
    private static final String RATING_TAB = "rating";
    private static final String EXT_TYPE_KEY = "type";

    /**
     * 记录商品页顶栏的 alpha，切回商品页时恢复
     */
    private float topbarAlphaOffset = 0f;
    /**
     * 是否为商详界面
     */
    private boolean isProductPage = true;
    /**
     * 是否为评价模式（评价模式顶栏样式统一）
     */
    private boolean isRatingMode = false;

    @IdTag("item_id")
    private int itemId;

    // Takes the relation shop id when the activity is constructed. Nothing in this class changes
    // it afterwards.
    @IdTag("shop_id")
    private int shopId = BdLoginState.getRelationShopId();
    private String bizType;

    // Derived from the product_detail_type extra being "1" or "2". getExtMapInfo turns them into
    // the reported type, with 0 when neither is set.
    private boolean isDetailTypeOne, isDetailTypeTwo;
    // Created on the first addListener call, so it stays null until a listener registers.
    // onResume, onDestroy and removeListener check for that.
    private List<LifeCycle> lifeCycles;

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        //注册子页面监听，每一个children需要include在这里，否则不会触发
        return Arrays.asList(
                new ViewPagerPageListener(mViewPager)
        );
    }

    // These are set when the adapter builds or restores that page and stay null until then.
    private PdtDetailFragment pdtDetailFragment;
    private PdtMaterialListFragment materialListFragment;
    private PdtCommentListFragment commentListFragment;


    // Built in initViewPager. setTabs and resetToProductTab later replace its titles and with them
    // the page count.
    private TabPagerAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        try {
            // Integer.parseInt throws on a missing or non-numeric iid. The toast is then shown and
            // itemId stays 0, and that 0 goes into the pager's item_id map.
            itemId = Integer.parseInt(getIntent().getStringExtra("iid"));
        } catch (Exception e) {
            DToast.showToast(this, "无法识别的商品iid");
        }

        try {
            bizType = getIntent().getStringExtra("biz_type");
        } catch (Exception e) {
        }

        try {
            isDetailTypeOne = "1".equals(getIntent().getStringExtra("product_detail_type"));
            isDetailTypeTwo = "2".equals(getIntent().getStringExtra("product_detail_type"));
        } catch (Exception e) {
        }

        // The layout must be inflated before the top bar, pager and skeleton setup below, since
        // all of them look up views in it.
        setContentView(R.layout.activity_pdt_layout);

        // The check avoids registering twice. The onEventMainThread methods below receive events
        // on the main thread until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters here: initTopbar ends by calling initViewPager, so the adapter and both
        // tabs exist before handleIntentTab calls selectTab.
        initTopbar();
        initTopbarBackground();
        handleIntentTab();
        skeletonScreen = Skeleton.bind(findViewById(R.id.fl_skeleton))
                .load(R.layout.layout_pdt_skeleton).show();
    }

    /**
     * 带tab参数进入时，定位到指定tab。
     * 注：需要在 {@link PdtDetailActivity#initViewPager} 之后调用
     */
    private void handleIntentTab() {
        if (getIntent() == null) {
            return;
        }
        final String tab = getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            // A material request is honored only when isBdOrLoggedOut holds, the case where
            // initTabs made index 1 the 素材 tab. The flag makes onPageSelected record fromSource 1.
            if (MATERIAL_TAB.equals(tab)) {
                if (BdLoginState.isBdOrLoggedOut()) {
                    materialTabRequested = true;
                    selectTab(1);
                }
            } else if (RATING_TAB.equals(tab)) {
                // A rating request is honored only for third-party login types. Any other tab
                // value is ignored and the pager stays on index 0.
                if (BdLoginState.isThirdPartyType()) {
                    selectTab(1);
                }
            }
        }
    }

    /**
     * 是否使用系统的viewPager 来消费 touch事件
     */
    public void setViewPagerConsumable(boolean consumable) {
        mViewPager.setConsumable(consumable);
    }

    // Shows the outer bottom container only for third-party login types. For every other login
    // type, GONE also removes its space from the layout.
    public void updateBottomContainerVisibility() {
        if (BdLoginState.isThirdPartyType()) {
            mFlBottomContainerOutside.setVisibility(View.VISIBLE);
        } else {
            mFlBottomContainerOutside.setVisibility(View.GONE);
        }
    }

    public void setCartUrl(String url) {
        this.cartUrl = url;
        // A custom cart route turns the count badge off, matching the same check in
        // updateCartBadge.
        if (!TextUtils.isEmpty(cartUrl)) {
            mBadgeTextView.setVisibility(View.GONE);
        }
    }

    private void initTopbar() {
        // Notched devices get a white status bar. All others get color 0, which is fully
        // transparent, so the top bar content shows behind it.
        if (NotchUtils.hasNotchBeforeP(this) || NotchUtils.hasNotch(this)) {
            StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        } else {
            StatusBarHelper.setStatusBarColor(this, 0, true);
        }
        mHbTopbar = findViewById(R.id.hb_topbar);
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHbTopbar.getLayoutParams();
        // Pushes the top bar below the status bar. Before Lollipop the height is 0, so the margin
        // is then 0 as well.
        layoutParams.topMargin = statusBarHeight;
        mHbTopbar.setLayoutParams(layoutParams);

        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtDetailActivity.this.onBackPressed();
            }
        });
        // In full-screen mode the bar starts fully transparent with dark icons, and
        // updateTopbarAlpha later fades it in. Otherwise the bar keeps white icons and a divider
        // from the start.
        if (MartConfig.isPdtFullscreen()) {
            updateTopbarAlpha(0f,true);
            //全屏图需要样式随滑动垂直变色
            if (BdLoginState.isBdOrLoggedOut()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
                mTvTopBarText.setText("素材");
                mTvTopBarText.setVisibility(View.VISIBLE);
                // The 素材 text is made visible but transparent. updateTopbarAlpha raises its alpha
                // whenever the bar alpha is below 0.5.
                mTvTopBarText.setAlpha(0f);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
                mTvTopBarText.setVisibility(View.GONE);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_black);
            mCartButton.setImageResource(R.drawable.ic_shop_buy_black);
            //全屏图隐藏标题下的分割线
            mHbTopbar.setDiviedLine(false);
        } else {
            if (BdLoginState.isBdOrLoggedOut()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_white);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_white_fans);
            }
            mTvTopBarText.setVisibility(View.GONE);
            mViewBack.setImageResource(R.drawable.ic_shop_back_white);
            mCartButton.setImageResource(R.drawable.ic_shop_buy_white);
            mHbTopbar.setDiviedLine(true);
        }

        // Tapping the 素材 text opens tab 1 as a material entry, so onPageSelected records
        // fromSource 1 for this change.
        mTvTopBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialTabRequested = true;
                trackClick("商详_通栏素材点击");
                selectTab(1);
            }
        });


        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login route. For logged-in users the tap does
                // nothing until the product fragment exists.
                if (!AccountManager.isLogin()) {
                    HBRouter.open(PdtDetailActivity.this, "beibeiaction://beidian/ask_login");
                    return;
                }

                if (pdtDetailFragment != null) {
                    pdtDetailFragment.showShareDialog();
                    trackClick("顶部商品分享");
                }
            }
        });

        mCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("购物车");
                if (!TextUtils.isEmpty(cartUrl)) {
                    HBRouter.open(PdtDetailActivity.this, cartUrl);
                } else {
                    HBRouter.open(PdtDetailActivity.this, "beidian://bb/trade/cart");
                }
            }
        });
        // initViewPager runs last, after the click handlers are attached, and it also creates the
        // tabs through initTabs.
        initViewPager();
    }

    private int getStatusBarHeight() {
        // Returns 0 below Lollipop, so callers add no top margin or extra background height on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return DisplayUtils.getStatusBarHeight(this);
        } else {
            return 0;
        }
    }

    /**
     * 仅全屏图有效
     * 设置详情顶栏 Alpha
     *
     * @param alpha 顶栏 Alpha
     * @param autoDetectScope 为 true 时仅在商品页生效，并记录该 alpha
     */
    public void updateTopbarAlpha(float alpha, boolean autoDetectScope) {
        if (!MartConfig.isPdtFullscreen()) {
            return;
        }
        // With autoDetectScope, calls made while another tab is shown are ignored. An accepted
        // value is remembered so onPageSelected can restore it when the pager returns to index 0.
        if (autoDetectScope && !isProductPage) {
            return;
        }
        if (autoDetectScope) {
            topbarAlphaOffset = alpha;
        }
        mTvTopTitle.setAlpha(alpha);
        mPagerSlidingTabStrip.setAlpha(alpha);
        mTopbarBg.setAlpha(alpha);
        //以0.5为明暗交替的分界
        if (alpha < 0.5) {
            // Below 0.5 the bar is mostly transparent, so dark icons are used and fade out as
            // alpha rises. At 0.2, the icons and the 素材 text get 1 - 0.4 = 0.6, and they reach 0
            // as alpha reaches 0.5.
            if (BdLoginState.isBdOrLoggedOut()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_black);
            mCartButton.setImageResource(R.drawable.ic_shop_buy_black);
            mTvTopBarText.setAlpha(1.f - alpha * 2);
            setTopIconsAlpha(1.f - alpha * 2);
            //全屏图隐藏标题下的分割线
            mHbTopbar.setDiviedLine(false);
        } else {
            // From 0.5 upward, white icons fade back in: at 0.75 they get (0.75 - 0.5) * 2 = 0.5,
            // and at 1 they are opaque. The 素材 text stays hidden at alpha 0.
            if (BdLoginState.isBdOrLoggedOut()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_white);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_white_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_white);
            mCartButton.setImageResource(R.drawable.ic_shop_buy_white);
            setTopIconsAlpha((float) (alpha - 0.5) * 2);
            mTvTopBarText.setAlpha(0f);
            //显示标题下的分割线
            mHbTopbar.setDiviedLine(true);
        }
    }

    // Applies one alpha to the share, back and cart buttons together, so the three always fade as
    // a group.
    private void setTopIconsAlpha(final float alpha) {
        mShareButton.setAlpha(alpha);
        mViewBack.setAlpha(alpha);
        mCartButton.setAlpha(alpha);
    }

    public HBTopbar getTopbar() {
        return mHbTopbar;
    }

    private void initViewPager() {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        mViewPager.setThisViewPageAdapterBeforePageReady(true);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // isProductPage must be set before updateTopbarAlpha, because with autoDetectScope
                // true that call returns early off the product page. It then restores the alpha
                // last recorded there.
                if (position == 0) {
                    isProductPage = true;
                    updateTopbarAlpha(topbarAlphaOffset, true);
                } else {
                    // fromSource is 1 when a material entry point asked for this change and 2 for
                    // any other way of reaching tab 1. The flag is consumed, so a later swipe
                    // counts as 2.
                    if (materialTabRequested) {
                        fromSource = 1;
                        materialTabRequested = false;
                    } else {
                        fromSource = 2;
                    }
                    reFillIdTags();
                    // autoDetectScope false forces an opaque bar on tab 1 without overwriting
                    // topbarAlphaOffset, so the product page's own alpha survives the switch.
                    updateTopbarAlpha(1f, false);
                    isProductPage = false;
                }
                // Runs on every page change, so the bottom source tag follows the visible page.
                updateIdTagForPage();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Seeds the pager's extra map with item_id. A PdtDetailPageTabStartEvent later replaces it
        // with the event's own map plus item_id.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id",  itemId);
        mViewPager.setAdditionMap(map);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // A tap on any tab sets fromSource to 2.
        mPagerSlidingTabStrip.setSelectedListener(new PagerSlidingTabStrip.OnselectedListener() {
            @Override
            public void onSelected(int position) {
                fromSource = 2;
            }
        });

        updateViewPagerTopMargin();
        initTabs();
    }

    public void updateViewPagerTopMargin() {
        int height = 0;
        // The pager is pushed down by the status bar height only on notched devices. Elsewhere its
        // top margin is reset to 0.
        if (NotchUtils.hasNotchBeforeP(this) || NotchUtils.hasNotch(this)) {
            height = DisplayUtils.getStatusBarHeight(this);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.topMargin = height;
        mViewPager.setLayoutParams(layoutParams);
    }

    /**
     * 根据当前页更新底部来源IdTag
     */
    private void updateIdTagForPage() {
        // Does nothing until both the product and comment fragments exist. It also skips whenever
        // isBdOrLoggedOut holds, where tab 1 is the material list rather than comments.
        if (pdtDetailFragment == null || commentListFragment == null) {
            return;
        }
        if (BdLoginState.isBdOrLoggedOut()) {
            return;
        }

        if (isProductPage) {
            bottomFromSource = PRODUCT_TAB;
        } else {
            bottomFromSource = COMMENT_TAB;
        }
        reFillIdTags();
    }
    /**
     * 更新底部条菜单fromSource
     */
    public void updateBottomFromSource(boolean isProductTab) {
        // Unlike updateIdTagForPage, this always writes the tag, whatever fragments exist and
        // whatever the login state. showProductPage and showRatingPage rely on it.
        if (isProductTab) {
            bottomFromSource = PRODUCT_TAB;
        } else {
            bottomFromSource = COMMENT_TAB;
        }
        reFillIdTags();
    }

    /**
     * 根据情况加载不同的tab
     */
    public void initTabs() {
        ArrayList<String> tabTitles = new ArrayList<>();
        //商品tab
        tabTitles.add("商品");

        // Always produces two titles, 商品 plus either 素材 or 评价. createFragment reads the second
        // title to choose which fragment class to build.
        if (BdLoginState.isBdOrLoggedOut()) {
            //素材tab
            tabTitles.add("素材");
            setTabs(tabTitles);
        } else {
            //评论tab
            tabTitles.add("评价");
            setTabs(tabTitles);
        }
    }

    // showProductTitle and showRatingTitle are opposites. The product form shows the tab strip and
    // its container, the rating form shows a plain 买家评价 title, and isRatingMode records which one
    // is up for onBackPressed.
    public void showProductTitle() {
        mTvTopTitle.setText("商品详情");
        mTvTopTitle.setVisibility(View.GONE);
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        mRlTopbarContainer.setVisibility(View.VISIBLE);
        isRatingMode = false;
    }

    public void showRatingTitle() {
        mTvTopTitle.setText("买家评价");
        mTvTopTitle.setVisibility(View.VISIBLE);
        mPagerSlidingTabStrip.setVisibility(View.GONE);
        mRlTopbarContainer.setVisibility(View.GONE);
        isRatingMode = true;
    }

    // Product mode turns swipe-back and pager touch handling on, while showRatingPage turns both
    // off. Each one also sets the bottom source tag and the title to match.
    public void showProductPage() {
        setSwipeBackEnable(true);
        setViewPagerConsumable(true);
        updateBottomFromSource(true);
        showProductTitle();
    }

    public void showRatingPage() {
        setSwipeBackEnable(false);
        setViewPagerConsumable(false);
        updateBottomFromSource(false);
        showRatingTitle();
    }

    // Asks the product fragment to drop its embedded comment page. onBackPressed uses this to
    // leave rating mode.
    public void removeCommentView() {
        if (pdtDetailFragment != null) {
            pdtDetailFragment.removeCommentPageView();
        }
    }

    public void hideBottomContainer() {
        // INVISIBLE keeps the container's space in the layout, unlike the GONE used in
        // updateBottomContainerVisibility.
        if (BdLoginState.isThirdPartyType() && mFlBottomContainerOutside != null) {
            mFlBottomContainerOutside.setVisibility(View.INVISIBLE);
        }
    }

    public void showBottomContainer() {
        if (BdLoginState.isThirdPartyType() && mFlBottomContainerOutside != null) {
            mFlBottomContainerOutside.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomBar() {
        if (pdtDetailFragment != null) {
            pdtDetailFragment.hideBottomBar();
        }
    }

    public void showBottomBar() {
        if (pdtDetailFragment != null) {
            pdtDetailFragment.showBottomBar();
        }
    }

    /**
     * 设置评论列表高度
     */
    public void setCommentListHeight(final int height) {
        // Applied only for third-party login types, and only once the comment list fragment
        // exists.
        if (BdLoginState.isThirdPartyType() && commentListFragment != null) {
            commentListFragment.updatePtrHeight(height);
        }
    }

    // Collapses the pager to the single 商品 tab and shows the plain title in place of the strip.
    public void resetToProductTab() {
        mTvTopTitle.setVisibility(View.VISIBLE);
        mPagerSlidingTabStrip.setVisibility(View.GONE);

        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("商品");
        // Moving to index 0 before the titles shrink keeps the current item inside the new page
        // count of one.
        mViewPager.setCurrentItem(0);
        tabAdapter.setTabTitles(tabTitles);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        if (BdLoginState.isBdOrLoggedOut()) {
            mShareButton.setImageResource(R.drawable.ic_shop_share_white);
        } else {
            mShareButton.setImageResource(R.drawable.ic_shop_share_white_fans);
        }
        if (MartConfig.isPdtFullscreen()) {
            // autoDetectScope true also records 1 as the product page alpha, so the bar stays
            // opaque on later returns to index 0.
            updateTopbarAlpha(1f,true);
        }
    }

    public void setTabs(ArrayList<String> tabTitles) {
        mTvTopTitle.setVisibility(View.GONE);
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);

        // The indicator and the selected tab text share colorAccent, while unselected tab text
        // uses text_black.
        int color = getResources().getColor(R.color.colorAccent);
        mPagerSlidingTabStrip.setIndicatorColor(color);
        mPagerSlidingTabStrip.setTabTextColorSelected(color);
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.text_black));

        tabAdapter.setTabTitles(tabTitles);
        //viewpager could load changed adapter if refresh PagerSlidingTabStrip
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    public void setTopbarVisibility(int visibility) {
        // Only VISIBLE and GONE are applied. INVISIBLE or any other value leaves the top bar as it
        // is.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            mHbTopbar.setVisibility(visibility);
        }
    }

    public void onEventMainThread(BdMessageBadge badge) {
        updateCartBadge(badge);
    }

    // Any JumpCommentListEvent selects index 1, whichever list that tab currently holds.
    public void onEventMainThread(JumpCommentListEvent event) {
        selectTab(1);
    }

    public void onEventMainThread(ShowMaterialGuide event) {
        // The guide appears only while the stored flag is 0. The flag is written as 1 before the
        // overlay shows, so later events skip it, and a tap on the overlay hides it.
        final SharedPreferences sharedPreferences = getSharedPreferences("material_guide", MODE_PRIVATE);
        if (sharedPreferences.getInt("material_guide", 0) == 0) {
            sharedPreferences.edit().putInt("material_guide", 1).apply();
            mFlMaterialGuide.setVisibility(View.VISIBLE);
            mFlMaterialGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlMaterialGuide.setVisibility(View.GONE);
                }
            });
        }
    }

    // Any index other than 0 selects 1, so both -1 and 5 open the second tab.
    public void selectTab(int tabIndex) {
        if (tabIndex == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    public void onEventMainThread(PdtDetailPageTabStartEvent event) {
        // The map is created when null and item_id is added to it, so the pager always receives
        // the current item id.
        if (mViewPager == null || event == null) {
            return;
        }
        if (event.map == null) {
            event.map = new HashMap<>();
        }
        event.map.put("item_id",  itemId);
        mViewPager.setAdditionMap(event.map);
    }

    // A null badge or a logged-out user leaves the badge untouched, and a custom cart url hides
    // it. Otherwise the badge shows only for positive counts: a count of 3 shows it and 0 hides
    // it.
    private void updateCartBadge(BdMessageBadge badge) {
        if (badge != null && AccountManager.isLogin()) {
            if (!TextUtils.isEmpty(cartUrl)) {
                mBadgeTextView.setVisibility(View.GONE);
                return;
            }
            if (badge.mCartNumber > 0) {
                mBadgeTextView.setVisibility(View.VISIBLE);
                mBadgeTextView.setSmallBadge(badge.mCartNumber);
            } else {
                mBadgeTextView.setVisibility(View.GONE);
            }
        }
    }


    // Pager adapter whose title list sets the page count. It starts with the 商品 title, so the
    // pager has a product page before initTabs adds the second one.
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("商品");
        }

        /**
         * A null or empty list is ignored, so the pager never ends up with zero pages. The
         * offscreen limit equals the title count, so every page stays alive.
         */
        public void setTabTitles(List<String> titles) {
            if (titles != null && !titles.isEmpty()) {
                this.titles.clear();
                this.titles.addAll(titles);
                notifyDataSetChanged();
                mViewPager.setOffscreenPageLimit(titles.size());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment already registered under the name DisplayUtils.makeFragmentName
            // builds for this position. A new one is created only when none is found.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.view_pager, (long) position));
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can hand back a restored fragment without calling getItem,
            // so the fields are refreshed here as well. The product fragment is rewired with
            // bizType and the bottom listener only when it differs from the one already held.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PdtDetailFragment && item != pdtDetailFragment) {
                pdtDetailFragment = (PdtDetailFragment) item;
                pdtDetailFragment.setBizType(bizType);
                pdtDetailFragment.injectBottomListener(PdtDetailActivity.this);
            } else if (item instanceof PdtCommentListFragment) {
                commentListFragment = (PdtCommentListFragment) item;
            } else if (item instanceof PdtMaterialListFragment) {
                materialListFragment = (PdtMaterialListFragment) item;
            }
            return item;
        }

        private Fragment createFragment(int position) {
            Fragment target;
            BaseFragment fragment;
            // The intent's extras bundle becomes the arguments of each fragment. The material list
            // also gets from=1 and every fragment gets analyse_target, while a null bundle skips
            // both puts.
            Bundle bundle = getIntent().getExtras();
            if (position == 0) {
                fragment = new PdtDetailFragment();
                pdtDetailFragment = (PdtDetailFragment) fragment;
                pdtDetailFragment.setBizType(bizType);
                //给商品页注入底bar渲染回调
                pdtDetailFragment.injectBottomListener(PdtDetailActivity.this);
                target = fragment;
            } else {
                // Position 1 becomes the comment list only when its title is 评价. Any other title,
                // such as 素材, produces the material list.
                if (TextUtils.equals(getPageTitle(position), "评价")) {
                    fragment = new PdtCommentListFragment();
                    commentListFragment = (PdtCommentListFragment) fragment;
                    target = fragment;
                } else {
                    fragment = new PdtMaterialListFragment();
                    materialListFragment = (PdtMaterialListFragment) fragment;
                    target = fragment;
                    if (bundle != null) {
                        bundle.putInt("from", 1);
                    }
                }
            }
            if (bundle != null) {
                bundle.putString("analyse_target", "bd/product/detail");
            }
            // setTab receives the page title, for example 商品 at position 0.
            fragment.setTab(titles.get(position));
            fragment.setArguments(bundle);
            return target;
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

    public void switchToCommentTab() {
        selectTab(1);
    }

    public void playAddCartAnimation() {
        if (pdtDetailFragment == null) {
            return;
        }
        pdtDetailFragment.showAddCartAnimation();
    }


    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> extMapInfo = super.getExtMapInfo();
        if (extMapInfo == null) {
            extMapInfo = new HashMap<>();
        }
        // type is 1 when product_detail_type was "1", 2 when it was "2" and 0 otherwise.
        extMapInfo.put(EXT_TYPE_KEY, isDetailTypeOne ? 1 : (isDetailTypeTwo ? 2 : 0));
        return extMapInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AccountManager.isLogin()) {
            // Refreshes the cart badge from BadgeUtils' current badge each time the screen resumes
            // for a logged-in user.
            updateCartBadge(BadgeUtils.getMessageBadge());
        }

        if (lifeCycles != null) {
            // Only listeners that implement LifeCycle.OnResumeListener are notified, and null
            // entries are skipped.
            for (LifeCycle lifeCycle : lifeCycles) {
                if (lifeCycle != null && lifeCycle instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) lifeCycle).onResume(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing the listeners come before super.onDestroy, so events and
        // resume callbacks stop reaching this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (lifeCycles != null) {
            lifeCycles.clear();
        }
        super.onDestroy();
    }

    // The event's value goes through selectTab: 0 picks the product page and any other value picks
    // tab 1.
    public void onEventMainThread(SelectDetailTabEvent integer) {
        selectTab(integer.value);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order. First an open image layer in the product, material or
        // comment fragment closes, then a second-tab page returns to index 0, then rating mode
        // closes its image layer or the comment view, and only after that does the activity
        // finish.
        if (pdtDetailFragment != null && pdtDetailFragment.isDisplayImageLayerShow()) {
            pdtDetailFragment.hideDisplayImageLayerShow();
            pdtDetailFragment.finishPdtDetailToast();
            return;
        }

        if (materialListFragment != null && materialListFragment.isDisplayImageLayerShow()) {
            materialListFragment.hideDisplayImageLayer();
            return;
        }

        if (commentListFragment != null && commentListFragment.isDisplayImageLayerShow()) {
            commentListFragment.hideDisplayImageLayer();
            return;
        }

        // The back is tracked under the name of the tab that initTabs placed at index 1.
        if (!isProductPage) {
            selectTab(0);
            if (BdLoginState.isBdOrLoggedOut()) {
                trackClick("素材tab_点击返回");
            } else {
                trackClick("评价tab_点击返回");
            }
            return;
        }
        if (pdtDetailFragment != null && isRatingMode) {
            if (pdtDetailFragment.getCommentFragment() != null && pdtDetailFragment.getCommentFragment().isDisplayImageLayerShow()) {
                pdtDetailFragment.getCommentFragment().hideDisplayImageLayer();
                return;
            }
            removeCommentView();
            return;
        }
        // trackClick runs after super.onBackPressed and still sends nothing unless
        // pdtDetailFragment exists.
        super.onBackPressed();
        trackClick("商品tab_点击返回");
    }

    /**
     * 获取分享信息
     */
    public ShareInfo getShareInfo() {
        // Returns null until the product fragment has loaded its detail.
        if (pdtDetailFragment != null && pdtDetailFragment.getPdtDetail() != null) {
            PdtDetail detail = pdtDetailFragment.getPdtDetail();
            ShareInfo shareInfo;
            // The SKU's share info takes precedence over the product-level share info.
            if (detail.sku != null && detail.sku.shareInfo != null) {
                shareInfo = detail.sku.shareInfo;
            } else {
                shareInfo = detail.shareInfo;
            }
            if (shareInfo == null) {
                return null;
            }
            //添加分享图片
            if (detail.detailImgs != null && !detail.detailImgs.isEmpty()) {
                // The first detail image and the commission value are written into the chosen
                // ShareInfo object itself, so the detail that holds it changes too.
                shareInfo.img = detail.detailImgs.get(0);
            }
            if (detail.mCommissionInfo != null) {
                shareInfo.commissionValue = detail.mCommissionInfo.mValue;
            }
            return shareInfo;
        }
        return null;
    }

    /**
     * 获取商品iid
     */
    public int getIid() {
        int iid = 0;
        if (pdtDetailFragment != null && pdtDetailFragment.getPdtDetail() != null) {
            PdtDetail detail = pdtDetailFragment.getPdtDetail();
            // Returns 0 until the product fragment has loaded its detail.
            iid = detail != null ? detail.iid : 0;
        }
        return iid;
    }

    @Override
    public void addListener(LifeCycle cycle) {
        if (lifeCycles == null) {
            lifeCycles = new ArrayList<>();
        }
        lifeCycles.add(cycle);
    }

    @Override
    public void removeListener(final LifeCycle cycle) {
        if (lifeCycles != null) {
            // Removal is posted to the main looper. A listener that removes itself while onResume
            // iterates the list therefore does not change it mid-loop, and it is gone once the
            // current message finishes.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            lifeCycles.remove(cycle);
                        }
                    });
        }
    }

    @Override
    public void renderBottomBarSuccess(View view) {
        // Each call adds view as another child of the outer bottom container.
        if (mFlBottomContainerOutside != null && view != null) {
            mFlBottomContainerOutside.addView(view);
        }
    }
    private void initTopbarBackground() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopbarBg.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        // Without a configured navigation bar background url the method returns early. The status
        // bar then stays as initTopbar set it, and no background image is loaded.
        String url = BaseAtmosphereConfig.getBackgroundUrl("scene_item_navigationbar");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // On Lollipop through Marshmallow, non-notched devices take StatusBarHelper's compat color
        // instead of transparent. Notched devices get white on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (NotchUtils.hasNotchBeforeP(this) || NotchUtils.hasNotch(this)) {
                StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
            } else {
                StatusBarHelper.setStatusBarColor(this, StatusBarHelper.getCompatStatusBarColor(this), true);
            }
        } else {
            if (NotchUtils.hasNotchBeforeP(this) || NotchUtils.hasNotch(this)) {
                StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
            } else {
                StatusBarHelper.setStatusBarColor(this, 0, true);
            }
        }
        // The background image spans the status bar plus a 44dp bar, so it sits behind both.
        layoutParams.height = statusBarHeight + DisplayUtils.dp2px(44f);
        mTopbarBg.setLayoutParams(layoutParams);
        ImageLoader.with(this).load(url).defaultPlaceholder().into(mTopbarBg);
    }

    private void trackClick(String id){
        // No event is sent until the product fragment exists. iid is sent as an empty string until
        // its detail has loaded.
        if (pdtDetailFragment == null) {
            return;
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/product/detail");
        eventMap.put("iid", pdtDetailFragment == null ? "" : (pdtDetailFragment.getPdtDetail() != null ? pdtDetailFragment.getPdtDetail().iid : ""));
        analyse(this, id, eventMap);
    }

    // Removes the skeleton placeholder bound at the end of onCreate, and does nothing when none is
    // bound.
    public void hideSkeleton() {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }
}
