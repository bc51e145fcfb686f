/*
 * Shows the detail page for one product: it reads the item id and platform from the intent,
 * requests the product detail, and builds the page from the response. A normal response inflates a
 * rich header into headerContainer and fills the bottom buy, share and collect bar. A status
 * response (one specific code) inflates a smaller header and hides the bottom bar. Either way a
 * similar-products request then fills the two-column list below the header with hot products. The
 * buy, share, collect and copy-code buttons check login first and then run their own async
 * requests. Those handlers share productBean, detailData, detailAdapter and isCollected, which the
 * detail response sets in a fixed order.
 */
package com.valsaro.beishop.fanli.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.okhttp.GlideHelper;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.BrandTitleBinder;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.ProductRidUrlResponse;
import com.valsaro.beishop.bdbase.request.ProductRidBuyUrlRequest;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.utils.AliBcDataStore;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.activity.base.BaseBeigouActivity;
import com.valsaro.beishop.fanli.adapter.AdsAdapter;
import com.valsaro.beishop.fanli.adapter.PdtDetailAdapter;
import com.valsaro.beishop.fanli.adapter.OrdinaryIntroduceAdapter;
import com.valsaro.beishop.fanli.adapter.RebateAdvantageAdapter;
import com.valsaro.beishop.fanli.adapter.ShopEvaluationAdapter;
import com.valsaro.beishop.fanli.bean.PdtCheckPddAuthModel;
import com.valsaro.beishop.fanli.bean.PdtCheckTaoboAuthModel;
import com.valsaro.beishop.fanli.bean.ProductBean;
import com.valsaro.beishop.fanli.bean.ProductBelt;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;
import com.valsaro.beishop.fanli.bean.SimilarProductResponse;
import com.valsaro.beishop.fanli.dialog.ShareCommonDialog;
import com.valsaro.beishop.fanli.interfaces.IProductDetailAdapter;
import com.valsaro.beishop.fanli.request.ProductCheckPddAuthRequest;
import com.valsaro.beishop.fanli.request.ProductCheckTaoboAuthRequest;
import com.valsaro.beishop.fanli.request.ProductCollectRequest;
import com.valsaro.beishop.fanli.request.ProductDetailRequest;
import com.valsaro.beishop.fanli.request.SimilarProductRequest;
import com.valsaro.beishop.fanli.result.FanliResult;
import com.valsaro.beishop.fanli.view.ViewPagerIndicator;
import com.valsaro.beishop.fanli.viewholder.SimilarRecommendView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity reachable through the router path bd/fanli/product_detail. onCreate binds the fixed
 * views and then starts loadProductDetail. The response handler chooses applyAbnormalState or
 * showNormalState, which in turn runs addNormalHeader, bindProductInfo and setupDetailAdapter in
 * that order. Later button taps go through openBuyLink, shareProduct, toggleCollect and
 * copyTaobaoCode. Scroll events drive the top bar fade through updateTopbarAlpha and
 * setAlphaLevel.
 */
@Router(bundleName = "Fanli", value = {"bd/fanli/product_detail"})
@PageTag("商品详情")
public class PdtFanliDetailActivity extends BaseBeigouActivity implements LifeCycleListener {
    private static final String TAG = "PdtDetailActivity";
    private static final int TOP_OFFSET_DP = 150;
    // Response code checked by the buy-link, share and copy-code handlers. When a response carries
    // it, the handler calls detailAdapter.showConfirmGoTaoBaoDialog and goes no further with that
    // response.
    private static final int AUTH_REQUIRED_CODE = 220316;
    // Height-to-width ratio for the step introduction image in the normal header. On a 1080 px
    // wide screen the height becomes (int)(1080 × 0.19733334) = 213 px.
    private static final float STEP_IMAGE_RATIO = 0.19733334f;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_ABNORMAL = 2;
    // Item id of the one entry added in onCreateContextMenu. onContextItemSelected compares
    // against it before copying the title.
    private static final int MENU_COPY_ID = 10086;
    // The views in this block come from the activity layout and are found in onCreate, so they
    // exist before any request returns.
    FrameLayout centerContainer;
    ImageView newerIntroImage;
    FrameLayout newerIntroContainer;
    EmptyView emptyView;
    RelativeLayout buyAndShareLayout;
    RelativeLayout bottomLayout;
    RelativeLayout shareLayout;
    View dividingLine;
    ImageView floatAdsImage;
    // Public, and assigned only in addNormalHeader. They stay null until a normal detail response
    // has been shown.
    public FrameLayout containerFrame1;
    public FrameLayout containerFrame2;
    private TextView recommendText;
    private RecyclerView shopEvaluationList;
    private TextView advantageText;
    private LinearLayout imgDetailLayout;
    private TextView showImgDetailText;
    private ImageView moreImage;
    private RecyclerView advantageList;
    private ViewPagerIndicator indicator;
    private ParallaxViewPager productViewPager;
    private ImageView productBeltImage;
    private AdsAdapter adsAdapter;
    private TextView cashBonusTitleText;
    private TextView cashBonusContentText;
    private TextView upgradeButton;
    private ImageView cashBonusRightArrow;
    private ImageView updateBgImage;
    private ImageView vipIconImage;
    private ImageView shareImage;
    private RelativeLayout updateLayout;
    private TextView vipMoneyText;
    private ImageView cashBackCardImage;
    private View cashBackCardLayout;
    private View placeholderView;
    // Assigned only by addNormalHeader, so it is null on the status path. loadSimilarProducts
    // checks it for null before showing or hiding it.
    private SimilarRecommendView similarRecommendView;
    // Set to true only when the detail response takes the status branch. It picks the click event
    // name in the list item listener.
    private boolean isAbnormalStatus;
    // Set by bindHotProducts once the hot list has been bound. Item clicks then report under the
    // hot-products event name unless isAbnormalStatus takes precedence.
    private boolean hasHotProducts;
    // Holds the latest collect request. toggleCollect starts a new one only when this is null or
    // has finished, so taps while a request is in flight do nothing.
    private ProductCollectRequest collectRequest;
    // Seeded from collectionInfo.itemCollected in bindProductInfo. It flips only in handleCollect
    // after a successful response, so a failed request leaves the icon and this flag in agreement.
    private boolean isCollected;
    // Taken from productInfo.shareBoard, but only when productInfo.shareButton is non-null.
    // showShareDialog does nothing while it is null.
    private ShareNewInfo shareInfo;
    // Assigned last in the success branch of loadProductDetail, after showNormalState has attached
    // the button listeners. It is read by shareProduct and by the Taobao auth handler.
    private ProductDetailTem.ProductDetailTemData detailData;
    // Running sum of every dy delivered to onScrolled. It estimates how far the list has scrolled,
    // to compare against the top of similarRecommendView.
    private int scrollOffset;
    // Created in onCreate and added as the header of normalAdapter. Exactly one of the normal or
    // abnormal header layouts is inflated into it. updateTopbarAlpha reads its getTop() to fade
    // the top bar.
    private FrameLayout headerContainer;
    // Adapter of the main two-column list. It shows headerContainer first, then the hot products
    // that bindHotProducts supplies.
    private PdtDetailAdapter normalAdapter;
    // Adapter of the picture-detail grid inside the normal header. It is created in onCreate so
    // that addNormalHeader can attach it. Its expanded flag is set on the first expand tap.
    private PdtDetailAdapter imgDetailAdapter;
    private View recommendLayout;
    private View recommendDivider;
    // The productInfo of the shown detail, set at the start of showNormalState. It is still null
    // before that and on the status path, where toggleCollect returns early and copyTaobaoCode
    // falls through to a refetch.
    private ProductBean productBean;
    private TextView nameText;
    private TextView taobaoDetailText;
    private LinearLayout promotionLayout;
    private TextView promotionDescText;
    private TextView brandNameText;
    private RelativeLayout advantageLayout;
    // Created lazily in getPageListener around the pull-to-refresh list. bindHotProducts defers
    // its report to pendingTask while this is null.
    private PageTracker pageTracker;
    // Extra parameters handed to pageTracker. They are created in getPageListener, and
    // applyAbnormalState rewrites e_name and adds f_item_id only if the map already exists.
    private Map<String, String> similarTrackParams;
    private LinearLayout stepIntroLayout;
    private ImageView stepIntroImage;
    private RelativeLayout bankLayout;
    private TextView bankTypeText;
    private ImageView bankArrowImage;
    // These hold the launching intent's extras, read in onCreate. An empty itemId finishes the
    // activity before any request is made, and an empty platformSource becomes "taobao".
    private String itemId;
    private String platformSource;
    private String type;
    private String utmSource;
    private String cid;
    private View cashBonusLayout;
    PullToRefreshRecyclerView pullToRefreshList;
    RecyclerView picDetailList;
    ImageView topbarContainer;
    HBTopbar topbar;
    TextView topTitleText;
    ImageView backImage;
    public View shareBottomLayout;
    public View collectLayout;
    public View tklLayout;
    public View advantageArrow;
    public ImageView collectImage;
    public TextView collectText;
    public TextView buySavePriceText;
    public TextView buySavePriceHintText;
    TextView shareSavePriceText;
    TextView shareSavePriceHintText;
    ImageView buyIconImage;
    TextView buyHintText;
    LinearLayout buyHintLayout;
    RelativeLayout buyLayout;
    LinearLayout cashBackHintLayout;
    LinearLayout cashBackHintBottomLayout;
    TextView cashBackHintText;
    TextView shopNameText;
    // A deferred report of hot products, queued by bindHotProducts while pageTracker is null.
    // getPageListener runs it once and then clears it.
    private Runnable pendingTask = null;
    // Created in setupDetailAdapter, so it is null until a normal detail has been shown. The buy,
    // share-auth and copy-code handlers call into it.
    private IProductDetailAdapter detailAdapter = null;
    // Mapped by getPromotionText: 1, 2 and 3 give the three labels, and any other value, including
    // the initial 0, gives an empty string.
    private int promotionState = 0;
    private String statusText = "";
    // Latch that keeps the similar-recommend exposure event to one report per activity instance.
    private boolean hasReportedSimilarExposure = false;

    // Required by LifeCycleListener. The body is empty, so a LifeCycle passed here is neither kept
    // nor notified.
    @Override
    public void addListener(LifeCycle lifeCycle) {
    }

    @Override
    public void removeListener(LifeCycle lifeCycle) {
    }

    // Builds the status header that replaces the product header. It relies on data.productStatus
    // being non-null, which loadProductDetail checks before calling applyAbnormalState.
    private void addAbnormalHeader(ProductDetailTem.ProductDetailTemData data) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_pdt_abnormal_header, null);
        TextView tvDesc = (TextView) headerView.findViewById(R.id.tvDesc);
        ImageView ivPic = (ImageView) headerView.findViewById(R.id.ivPic);
        // The header was inflated with a null parent, so its XML root layout params are dropped.
        // Explicit full-width, wrap-height params are supplied here instead.
        this.headerContainer.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.with(this.mContext).load(data.productStatus.img).into(ivPic);
        tvDesc.setText(data.productStatus.desc);
    }

    // Inflates the normal header into headerContainer and caches every view that bindProductInfo
    // and showNormalState later fill. It must run before them, because they dereference these
    // fields without null checks. It also sizes the step image and the image pager from the screen
    // width and wires the picture-detail toggle.
    private void addNormalHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.item_pdt_normal_header, null);
        this.shopEvaluationList = (RecyclerView) header.findViewById(R.id.rvShopEvaluation);
        this.headerContainer.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.shopNameText = (TextView) header.findViewById(R.id.tvShopName);
        this.indicator = (ViewPagerIndicator) header.findViewById(R.id.indicator);
        this.productViewPager = (ParallaxViewPager) header.findViewById(R.id.product_detail_viewpager);
        this.productBeltImage = (ImageView) header.findViewById(R.id.iv_product_belt);
        this.containerFrame1 = (FrameLayout) header.findViewById(R.id.flContainer1);
        this.containerFrame2 = (FrameLayout) header.findViewById(R.id.flContainer2);
        this.nameText = (TextView) header.findViewById(R.id.tvName);
        this.brandNameText = (TextView) header.findViewById(R.id.tvBrandName);
        this.taobaoDetailText = (TextView) header.findViewById(R.id.tvTaoBaoDetail);
        this.shopEvaluationList = (RecyclerView) header.findViewById(R.id.rvShopEvaluation);
        this.bankLayout = (RelativeLayout) header.findViewById(R.id.rlBank);
        this.advantageText = (TextView) header.findViewById(R.id.tvAdvantage);
        this.bankTypeText = (TextView) header.findViewById(R.id.tvBankType);
        this.bankArrowImage = (ImageView) header.findViewById(R.id.ivBankArrow);
        this.promotionLayout = (LinearLayout) header.findViewById(R.id.ll_promotion);
        this.promotionDescText = (TextView) header.findViewById(R.id.tv_promotion_desc);
        this.advantageLayout = (RelativeLayout) header.findViewById(R.id.rlAdvantage);
        this.stepIntroLayout = (LinearLayout) header.findViewById(R.id.llStepIntroduce);
        this.stepIntroImage = (ImageView) header.findViewById(R.id.ivStepIntroduce);
        // The step image height scales with the screen width by STEP_IMAGE_RATIO. For example, 720
        // px wide gives (int)(720 × 0.19733334) = 142 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.stepIntroImage.getLayoutParams();
        params.height = (int) (DisplayUtils.getScreenWidth(this) * STEP_IMAGE_RATIO);
        this.stepIntroImage.setLayoutParams(params);
        this.cashBonusLayout = header.findViewById(R.id.cashBonus);
        this.cashBonusTitleText = (TextView) header.findViewById(R.id.tvCashBonus);
        this.advantageArrow = header.findViewById(R.id.vAdvantageArrow);
        this.cashBonusContentText = (TextView) header.findViewById(R.id.tvCashBonusContent);
        this.recommendLayout = header.findViewById(R.id.llRecommend);
        this.recommendDivider = header.findViewById(R.id.vRecommend);
        this.recommendText = (TextView) header.findViewById(R.id.tvRecommend);
        this.showImgDetailText = (TextView) header.findViewById(R.id.tvShowImgDetail);
        this.moreImage = (ImageView) header.findViewById(R.id.ivMore);
        this.imgDetailLayout = (LinearLayout) header.findViewById(R.id.llImgDetail);
        this.updateLayout = (RelativeLayout) header.findViewById(R.id.ll_update);
        this.vipIconImage = (ImageView) header.findViewById(R.id.vip_icon);
        this.vipMoneyText = (TextView) header.findViewById(R.id.tvVipFanliMoney);
        this.upgradeButton = (TextView) header.findViewById(R.id.btUpgradeVip);
        this.cashBonusRightArrow = (ImageView) header.findViewById(R.id.vRightArrow);
        this.updateBgImage = (ImageView) header.findViewById(R.id.iv_update_bg);
        // The upgrade row and cash-back card start hidden. bindProductInfo reveals them only when
        // upgradeGuideInfo or multipleCardInfo is present.
        this.updateLayout.setVisibility(View.GONE);
        this.advantageList = (RecyclerView) header.findViewById(R.id.rvAdvantage);
        this.cashBackCardLayout = header.findViewById(R.id.rl_cash_back_card);
        this.cashBackCardImage = (ImageView) header.findViewById(R.id.iv_cash_back_card);
        this.cashBackCardLayout.setVisibility(View.GONE);
        this.picDetailList = (RecyclerView) header.findViewById(R.id.rvPicDetail);
        this.similarRecommendView = (SimilarRecommendView) header.findViewById(R.id.view_similar_recommend);
        // The picture details use a two-column grid backed by imgDetailAdapter. That is why
        // onCreate builds the adapter before any header exists.
        this.picDetailList.setLayoutManager(new GridLayoutManager(this.mContext, 2));
        this.picDetailList.setAdapter(this.imgDetailAdapter);
        // The pager is made square: on a 1080 px screen its height, suggested height and maximum
        // height are all 1080 px.
        int width = DisplayUtils.getScreenWidth(this.mContext);
        this.productViewPager.getLayoutParams().height = width;
        this.productViewPager.setSuggestedHeight(width);
        this.productViewPager.setMaxHeight(width);
        this.adsAdapter = new AdsAdapter(this, this.productViewPager);
        // A tap on a pager image opens the picture preview route with the full URL list and the
        // tapped index. It then replaces the open animation with an alpha fade-in.
        this.adsAdapter.setCallback(new AdsAdapter.ICallback() {
            @Override
            public void onImageClick(int position, ArrayList<String> imageUrls) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("urls", imageUrls);
                bundle.putInt("index", position);
                RouterUtils.routeUrl(PdtFanliDetailActivity.this.mContext, "bfl/compat/picture_preview", bundle);
                PdtFanliDetailActivity.this.overridePendingTransition(R.anim.alpha_in, 0);
            }
        });
        this.imgDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag counts clicks: odd expands the picture details, even collapses them
                int clickCount = PdtFanliDetailActivity.this.moreImage.getTag() != null ? ((Integer) PdtFanliDetailActivity.this.moreImage.getTag()).intValue() : 1;
                // Pivoting at the center makes the arrow spin in place. Rotation is clickCount ×
                // 180, so the first tap gives 180, the second 360 and the third 540, flipping the
                // arrow each time.
                PdtFanliDetailActivity.this.moreImage.setPivotX(PdtFanliDetailActivity.this.moreImage.getWidth() / 2);
                PdtFanliDetailActivity.this.moreImage.setPivotY(PdtFanliDetailActivity.this.moreImage.getHeight() / 2);
                PdtFanliDetailActivity.this.moreImage.setRotation(clickCount * 180);
                if (clickCount % 2 == 0) {
                    PdtFanliDetailActivity.this.showImgDetailText.setText("点击查看");
                    PdtFanliDetailActivity.this.picDetailList.setVisibility(View.GONE);
                } else {
                    PdtFanliDetailActivity.this.showImgDetailText.setText("点击收起");
                    PdtFanliDetailActivity.this.picDetailList.setVisibility(View.VISIBLE);
                    // The expanded flag is set only on the expand branch. A collapse hides the
                    // grid but leaves the flag true.
                    PdtFanliDetailActivity.this.imgDetailAdapter.expanded = true;
                    PdtFanliDetailActivity.this.imgDetailAdapter.notifyDataSetChanged();
                }
                PdtFanliDetailActivity.this.moreImage.setTag(Integer.valueOf(clickCount + 1));
                Map<String, Object> p = new HashMap<>();
                p.put("e_name", "返利商详_点击展开图文详情");
                EventTracker.getInstance().track("event_click", p);
            }
        });
        // The adapter is attached after its callback is set. The indicator stays hidden until
        // bindProductInfo knows how many images there are.
        this.productViewPager.setAdapter(this.adsAdapter);
        this.indicator.setVisibility(View.GONE);
    }

    // Fills the normal header and the bottom bar from one detail response. It expects
    // data.shopInfo, product.shareButton and product.buyButton to be non-null, because they are
    // dereferenced without checks. Each optional block (rank row, guide, hints, promotion,
    // pictures, card, upgrade, advantages, cash bonus, collect, recommendation, belt) is shown
    // only when its data is present and hidden otherwise. The belt block returns early, so it must
    // stay last.
    private void bindProductInfo(final ProductDetailTem.ProductDetailTemData data) {
        final ProductBean product = data.productInfo;
        IconPromotion targetIcon = new IconPromotion();
        targetIcon.mIcon = data.shopInfo.shopPlatformIcon;
        targetIcon.mIconWidth = 34;
        targetIcon.mIconHeight = 34;
        BrandTitleBinder.instance.bindBrandTitle(product.platformName, product.itemTitle, this.brandNameText, this.nameText);
        // Enables the long-press menu on the title. onCreateContextMenu adds the copy item, and
        // onContextItemSelected copies nameText.
        registerForContextMenu(this.nameText);
        // The rank row shows HTML text from subdivisionRankDesc and hides when that is empty. The
        // arrow, and the click on it, appear only when subdivisionRankTarget is also set.
        if (TextUtils.isEmpty(product.subdivisionRankDesc)) {
            this.bankLayout.setVisibility(View.GONE);
        } else {
            this.bankLayout.setVisibility(View.VISIBLE);
            this.bankTypeText.setText(Html.fromHtml(product.subdivisionRankDesc));
            if (TextUtils.isEmpty(product.subdivisionRankTarget)) {
                this.bankArrowImage.setVisibility(View.GONE);
            } else {
                this.bankArrowImage.setVisibility(View.VISIBLE);
                this.bankArrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PdtFanliDetailActivity.this.onSubdivisionRankClick(product, view);
                    }
                });
            }
        }
        this.shareBottomLayout.setVisibility(View.VISIBLE);
        this.shareSavePriceHintText.setText(product.shareButton.text);
        // The price is "¥" followed by BdUtils.appendPrice("", profit). The same pattern is used
        // for the buy price below.
        this.shareSavePriceText.setText("¥" + BdUtils.appendPrice("", product.shareButton.profit));
        // LEFT_RIGHT with {colorEnd, colorBegin} puts colorEnd at the left edge. The radii pairs
        // run top-left, top-right, bottom-right, bottom-left, so only the right corners are
        // rounded by 80 px. Color.parseColor throws on a string it cannot parse, so both colors
        // must be valid.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(product.buyButton.colorEnd), Color.parseColor(product.buyButton.colorBegin)});
        gradientDrawable.setGradientCenter(0.0f, 0.0f);
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 80.0f, 80.0f, 80.0f, 80.0f, 0.0f, 0.0f});
        // setBuyButtonColor later casts this background back to GradientDrawable. That cast holds
        // only after this line has run.
        this.buyLayout.setBackgroundDrawable(gradientDrawable);
        this.buyLayout.setVisibility(View.VISIBLE);
        this.buySavePriceHintText.setText(product.buyButton.text);
        this.buySavePriceText.setText("¥" + BdUtils.appendPrice("", product.buyButton.profit));
        // Images are replaced only when smallImages is non-null. The indicator shows only with
        // more than one page: three images make it visible, while one or zero keep it hidden.
        if (product.smallImages != null) {
            this.adsAdapter.setData(product.smallImages, false);
            this.adsAdapter.notifyDataSetChanged();
        }
        if (this.adsAdapter.getCount() <= 1) {
            this.indicator.setVisibility(View.GONE);
        } else {
            this.indicator.setVisibility(View.VISIBLE);
            this.indicator.setViewPager(this.productViewPager);
            this.indicator.refreshView();
        }
        // The guide and both hint bubbles are reset to hidden first, so the checks below decide
        // which one, if any, becomes visible.
        hideNewerGuide();
        // The guide shows once per app version. A stored value of 0 (nothing stored yet), or one
        // that differs from the current version code, shows it and stores the current code. If
        // guideInfo is null nothing is stored, so the guide can still appear later for that
        // version.
        int lastVersion = PreferenceUtils.getInt(this.mContext, "newer_purchase_version_code");
        if ((lastVersion == 0 || lastVersion != DeviceUtils.getVersionCode(this.mContext)) && data.guideInfo != null) {
            PreferenceUtils.putInt(this.mContext, "newer_purchase_version_code", DeviceUtils.getVersionCode(this.mContext));
            this.newerIntroContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(this.mContext).load(data.guideInfo.img).into(this.newerIntroImage);
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("e_name", "商详新人引导");
            eventParams.put("iid", product.item_id);
            EventTracker.getInstance().track("target_show", eventParams);
        }
        // Only one bottom hint is shown. The profit bubble wins. Failing that, the purchase
        // popover is used when both its icon and text are set. Otherwise buyHintLayout stays
        // hidden.
        if (data.productInfo.profitPopover != null && !TextUtils.isEmpty(data.productInfo.profitPopover.bubbleText)) {
            this.cashBackHintLayout.setVisibility(View.VISIBLE);
            this.cashBackHintBottomLayout.setVisibility(View.VISIBLE);
            this.cashBackHintText.setVisibility(View.VISIBLE);
            this.cashBackHintText.setText(Html.fromHtml(data.productInfo.profitPopover.bubbleText));
            Map<String, Object> eventParams2 = new HashMap<>();
            eventParams2.put("e_name", "返利+平台补贴气泡曝光");
            eventParams2.put("router", "bd/fanli/product_detail");
            eventParams2.put("platform", product.platformSource);
            eventParams2.put("item_id", product.item_id);
            EventTracker.getInstance().track("target_show", eventParams2);
        } else if (product.purchasePopover != null && !TextUtils.isEmpty(product.purchasePopover.icon) && !TextUtils.isEmpty(product.purchasePopover.text)) {
            ImageLoader.with(this.mContext).load(product.purchasePopover.icon).into(this.buyIconImage);
            this.buyHintText.setText(product.purchasePopover.text);
            this.buyHintLayout.setVisibility(View.VISIBLE);
        } else {
            this.buyHintLayout.setVisibility(View.GONE);
        }
        if (data.promotionInfo == null || TextUtils.isEmpty(data.promotionInfo.title)) {
            this.promotionLayout.setVisibility(View.GONE);
        } else {
            this.promotionLayout.setVisibility(View.VISIBLE);
            this.promotionDescText.setText(data.promotionInfo.title);
            // The listener captures data, so the tap opens the promotion target from the response
            // bound here.
            this.promotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this.mContext, data.promotionInfo.target);
                }
            });
        }
        String freeOrderGuidePicUrl = data.freeOrderGuidePicUrl;
        ProductDetailTem.ExtInfoBean extInfo = data.productDetail;
        // The picture-detail row appears only with a non-empty detailImgList. The list is copied
        // into an ArrayList<Object> for setData.
        if (extInfo != null && BdUtils.isNotEmpty(extInfo.detailImgList)) {
            this.imgDetailLayout.setVisibility(View.VISIBLE);
            this.imgDetailAdapter.setData(new ArrayList<Object>(extInfo.detailImgList));
        } else {
            this.imgDetailLayout.setVisibility(View.GONE);
        }
        // showNormalState handles shopEvaluationList again after this method returns, using
        // shopInfo.shopScoreList. Its check decides the final visibility.
        if (extInfo != null && BdUtils.isNotEmpty(extInfo.shopScoreList)) {
            this.shopEvaluationList.setVisibility(View.VISIBLE);
            ShopEvaluationAdapter adapter = new ShopEvaluationAdapter(this.mContext, extInfo.shopScoreList);
            this.shopEvaluationList.setLayoutManager(new GridLayoutManager(this.mContext, 3));
            this.shopEvaluationList.setAdapter(adapter);
        } else {
            this.shopEvaluationList.setVisibility(View.GONE);
        }
        if (data.multipleCardInfo != null) {
            this.cashBackCardLayout.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the original and the transformed banner on disk.
            // The exposure event below fires each time the card is bound.
            GlideHelper.withContext(this.mContext).load(data.multipleCardInfo.banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.cashBackCardImage);
            this.cashBackCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this, data.multipleCardInfo.target);
                    Map<String, Object> eventParams3 = new HashMap<>();
                    eventParams3.put("item_id", product.item_id);
                    eventParams3.put("target", data.multipleCardInfo.target);
                    AnalyseTracker.getInstance().trackClick("商详页_banner区块_点击", eventParams3);
                }
            });
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", "商详页_banner区块_曝光");
            params.put("item_id", product.item_id);
            EventTracker.getInstance().track("target_show", params);
        }
        final ProductBean.UpgradeGuideInfo upgradeGuideInfo = data.productInfo.upgradeGuideInfo;
        if (upgradeGuideInfo != null) {
            this.updateLayout.setVisibility(View.VISIBLE);
            if (upgradeGuideInfo.icon != null && !TextUtils.isEmpty(upgradeGuideInfo.icon.url)) {
                ImageLoader.with(this.mContext).load(upgradeGuideInfo.icon.url).dontAnimate().into(this.vipIconImage);
            }
            if (!TextUtils.isEmpty(upgradeGuideInfo.activityDesc)) {
                this.vipMoneyText.setText(Html.fromHtml(upgradeGuideInfo.activityDesc));
            }
            this.upgradeButton.setText(upgradeGuideInfo.jumpText);
            // A badly formed jumpTextColor is caught here, so the button keeps its default text
            // color instead of the bind failing partway.
            try {
                if (!TextUtils.isEmpty(upgradeGuideInfo.jumpTextColor)) {
                    this.upgradeButton.setTextColor(Color.parseColor(upgradeGuideInfo.jumpTextColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(upgradeGuideInfo.jumpArrow)) {
                ImageLoader.with(this.mContext).load(upgradeGuideInfo.jumpArrow).dontAnimate().into(this.cashBonusRightArrow);
            }
            // The background image is shown only when bgImg is set. Otherwise it is explicitly
            // hidden, so an earlier bind cannot leave a stale image.
            if (!TextUtils.isEmpty(upgradeGuideInfo.bgImg)) {
                ImageLoader.with(this.mContext).load(upgradeGuideInfo.bgImg).dontAnimate().into(this.updateBgImage);
                this.updateBgImage.setVisibility(View.VISIBLE);
            } else {
                this.updateBgImage.setVisibility(View.GONE);
            }
            this.upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this.mContext, upgradeGuideInfo.jumpTarget);
                    Map<String, Object> eventParams3 = new HashMap<>();
                    eventParams3.put("e_name", "返利商详_点击去升级");
                    eventParams3.put("item_id", product.item_id);
                    EventTracker.getInstance().track("event_click", eventParams3);
                }
            });
            Map<String, Object> params2 = new HashMap<>();
            params2.put("e_name", "VIP升级曝光");
            params2.put("router", "bd/fanli/product_detail");
            params2.put("platform", product.platformSource);
            params2.put("item_id", product.item_id);
            EventTracker.getInstance().track("target_show", params2);
        } else {
            this.updateLayout.setVisibility(View.GONE);
        }
        // The advantage row needs a non-empty array and lists it horizontally. The arrow and row
        // click are added only when a target is present.
        final ProductDetailTem.AdvantageBean advantageInfo = product.advantageInfo;
        if (advantageInfo != null && BdUtils.isNotEmpty(advantageInfo.array)) {
            this.advantageLayout.setVisibility(View.VISIBLE);
            this.advantageText.setText(advantageInfo.title);
            if (TextUtils.isEmpty(advantageInfo.target)) {
                this.advantageArrow.setVisibility(View.GONE);
            } else {
                this.advantageArrow.setVisibility(View.VISIBLE);
                this.advantageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PdtFanliDetailActivity.this.onAdvantageClick(advantageInfo, view);
                    }
                });
            }
            RebateAdvantageAdapter adapter2 = new RebateAdvantageAdapter(this.mContext, advantageInfo.array);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.advantageList.setLayoutManager(layoutManager);
            this.advantageList.setAdapter(adapter2);
        } else {
            this.advantageLayout.setVisibility(View.GONE);
        }
        final ProductDetailTem.CashBonus cashBonus = data.cashBonus;
        // The cash bonus row requires non-empty content, which is rendered as HTML. Its click
        // opens cashBonus.target and reports with the activity's itemId.
        if (cashBonus != null && !TextUtils.isEmpty(cashBonus.content)) {
            this.cashBonusLayout.setVisibility(View.VISIBLE);
            this.cashBonusTitleText.setText(cashBonus.title);
            this.cashBonusContentText.setText(Html.fromHtml(cashBonus.content));
            this.cashBonusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this, cashBonus.target);
                    EventTracker.trackEvent("e_name", "红包优惠助手_点击", "item_id", PdtFanliDetailActivity.this.itemId);
                }
            });
        } else {
            this.cashBonusLayout.setVisibility(View.GONE);
        }
        // When collectionInfo is null, this block is skipped entirely. The collect button then
        // keeps its layout state and isCollected keeps its previous value, false for a fresh
        // activity.
        ProductDetailTem.ProductCollectBean collectInfo = data.collectionInfo;
        if (collectInfo != null) {
            setCollectVisible(collectInfo.showBtn);
            if (collectInfo.itemCollected) {
                this.collectImage.setImageResource(R.drawable.img_pdt_collect_yes);
                this.collectText.setText("已收藏");
            } else {
                this.collectImage.setImageResource(R.drawable.img_pdt_collect_no);
                this.collectText.setText("收藏");
            }
            this.isCollected = collectInfo.itemCollected;
        }
        // A tap copies the recommendation text to the clipboard and confirms with a toast. Empty
        // text hides both the row and its divider.
        if (!TextUtils.isEmpty(product.buyRecommendText)) {
            this.recommendText.setText(product.buyRecommendText);
            this.recommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdUtils.copyToClipboard(PdtFanliDetailActivity.this.mContext, product.buyRecommendText);
                    PdtFanliDetailActivity.this.showToast("复制成功");
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("item_id", PdtFanliDetailActivity.this.itemId);
                    EventTracker.getInstance().onEvent("商详推荐语复制", hashMap);
                }
            });
        } else {
            this.recommendLayout.setVisibility(View.GONE);
            this.recommendDivider.setVisibility(View.GONE);
        }
        final ProductBelt productBelt = data.productBelt;
        // This early return skips the rest of the method. Any new block added after it would not
        // run when the belt is absent.
        if (productBelt == null || TextUtils.isEmpty(productBelt.img)) {
            this.productBeltImage.setVisibility(View.GONE);
            return;
        }
        this.productBeltImage.setVisibility(View.VISIBLE);
        HashMap<String, Object> eventParams3 = new HashMap<>();
        eventParams3.put("e_name", "商祥大促腰封_曝光");
        eventParams3.put("item_id", this.itemId);
        EventTracker.getInstance().track("float_start", eventParams3);
        ViewGroup.LayoutParams layoutParams = this.productBeltImage.getLayoutParams();
        // The image size is overridden only when both dimensions are positive. Otherwise the
        // layout's own size stays.
        if (productBelt.width > 0 && productBelt.height > 0) {
            layoutParams.width = BdUtils.halfToPx(productBelt.width);
            layoutParams.height = BdUtils.halfToPx(productBelt.height);
            this.productBeltImage.setLayoutParams(layoutParams);
        }
        ImageLoader.with(this.mContext).load(productBelt.img).dontAnimate().into(this.productBeltImage);
        this.productBeltImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation uses the belt's own itemId and platformSource, while the click event
                // reports the activity's itemId. A belt without a target only reports the click.
                String itemId = productBelt.itemId;
                if (!TextUtils.isEmpty(productBelt.target)) {
                    RouterUtils.openUrlWithParam(PdtFanliDetailActivity.this, productBelt.target, productBelt.platformSource, itemId);
                }
                EventTracker.trackEvent("e_name", "商祥大促腰封_点击", "item_id", PdtFanliDetailActivity.this.itemId);
            }
        });
    }

    private void onSubdivisionRankClick(ProductBean product, View v) {
        RouterUtils.tryOpenRoute(this.mContext, product.subdivisionRankTarget);
    }

    private void onAdvantageClick(ProductDetailTem.AdvantageBean advantageInfo, View v) {
        RouterUtils.tryOpenRoute(this.mContext, advantageInfo.target);
    }

    // Hides the newer guide and all three bubble layouts, so bindProductInfo can decide afresh
    // which one to show.
    private void hideNewerGuide() {
        this.newerIntroContainer.setVisibility(View.GONE);
        this.cashBackHintLayout.setVisibility(View.GONE);
        this.cashBackHintBottomLayout.setVisibility(View.GONE);
        this.buyHintLayout.setVisibility(View.GONE);
    }

    // Shows or hides the collect button and adjusts the left margin of the buy/share row to match:
    // 0 when collect is visible, 12 dp when it is gone. The other margins are kept.
    private void setCollectVisible(boolean b) {
        this.collectLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.buyAndShareLayout.getLayoutParams();
        if (b) {
            params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
            this.buyAndShareLayout.setLayoutParams(params);
            return;
        }
        params.setMargins(BdUtils.dp2px(12.0f), params.topMargin, params.rightMargin, params.bottomMargin);
        this.buyAndShareLayout.setLayoutParams(params);
    }

    // Toggles the dividing line and the share button together. It then swaps one RelativeLayout
    // rule for another on the cash-back hint. The change only takes effect because setLayoutParams
    // is called again.
    public void setDividingVisible(boolean b) {
        if (b) {
            this.dividingLine.setVisibility(View.VISIBLE);
            this.shareBottomLayout.setVisibility(View.VISIBLE);
        } else {
            this.dividingLine.setVisibility(View.GONE);
            this.shareBottomLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cashBackHintLayout.getLayoutParams();
        params.addRule(14);
        params.removeRule(7);
        this.cashBackHintLayout.setLayoutParams(params);
    }

    // GradientDrawable.setColor replaces the gradient from bindProductInfo with one solid color.
    // The cast requires that background to be in place already. savePrice is shown exactly as
    // passed, in white.
    public void setBuyButtonColor(String color, String savePrice) {
        ((GradientDrawable) this.buyLayout.getBackground()).setColor(Color.parseColor(color));
        this.buySavePriceText.setText(savePrice);
        this.buySavePriceText.setTextColor(Color.parseColor("#FFFFFF"));
    }

    // Reports ad_click with the same fields that showAd sends for ad_show, then opens the ad's
    // target.
    private void onAdClick(Ads ad, View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", ad.e_name);
        params.put("router", "bfl/product/detail");
        params.put("rid", ad.rid);
        params.put("target", ad.target);
        params.put("title", ad.title);
        params.put("gdesc", ad.mCategoryTitle);
        AnalyseTracker.getInstance().track("ad_click", params);
        RouterUtils.openAdTarget(this.mContext, ad);
    }

    // Adds utm_source and cid together, and only when both are non-empty. A null map is ignored.
    public void appendUtmParams(Map<String, Object> params) {
        if (params != null && !TextUtils.isEmpty(this.utmSource) && !TextUtils.isEmpty(this.cid)) {
            params.put("utm_source", this.utmSource);
            params.put("cid", this.cid);
        }
    }

    @Override
    protected boolean useToolBarHelper() {
        return false;
    }

    // The order matters. Views are bound first, because initTopbar and setAlphaLevel touch
    // backImage, shareImage, topTitleText and topbarContainer. Both adapters and headerContainer
    // exist before any response arrives, and the intent is read last, deciding between finish()
    // and loadProductDetail().
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanli_pdt_layout);
        this.pullToRefreshList = (PullToRefreshRecyclerView) findViewById(R.id.rvDetail);
        this.topbarContainer = (ImageView) findViewById(R.id.topbar_container);
        this.topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        this.topTitleText = (TextView) findViewById(R.id.tv_top_title);
        this.backImage = (ImageView) findViewById(R.id.topbar_back_container);
        this.shareBottomLayout = findViewById(R.id.llShare);
        this.collectLayout = findViewById(R.id.llCollect);
        this.tklLayout = findViewById(R.id.ll_tkl);
        this.collectImage = (ImageView) findViewById(R.id.imgCollect);
        this.collectText = (TextView) findViewById(R.id.tvCollect);
        this.buySavePriceText = (TextView) findViewById(R.id.tvBuySavePrice);
        this.buySavePriceHintText = (TextView) findViewById(R.id.tvBuySavePriceHint);
        this.shareSavePriceText = (TextView) findViewById(R.id.tvShareSavePrice);
        this.shareSavePriceHintText = (TextView) findViewById(R.id.tvShareSavePriceHint);
        this.buyIconImage = (ImageView) findViewById(R.id.ivBuyIcon);
        this.buyHintText = (TextView) findViewById(R.id.tvBuyHint);
        this.buyHintLayout = (LinearLayout) findViewById(R.id.llBuyHint);
        this.buyLayout = (RelativeLayout) findViewById(R.id.llBuy);
        this.cashBackHintLayout = (LinearLayout) findViewById(R.id.llCashBackHint);
        this.cashBackHintBottomLayout = (LinearLayout) findViewById(R.id.llCashBackHintBottom);
        this.cashBackHintText = (TextView) findViewById(R.id.tvCashBackHint);
        this.centerContainer = (FrameLayout) findViewById(R.id.fl_center_container);
        this.newerIntroImage = (ImageView) findViewById(R.id.ivNewerIntroduce);
        this.newerIntroContainer = (FrameLayout) findViewById(R.id.flNewerIntroduce);
        this.emptyView = (EmptyView) findViewById(R.id.emptyView);
        this.buyAndShareLayout = (RelativeLayout) findViewById(R.id.buy_and_share);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        this.dividingLine = findViewById(R.id.dividing_line);
        this.floatAdsImage = (ImageView) findViewById(R.id.iv_pdt_float_ads);
        this.shareImage = (ImageView) findViewById(R.id.ivShare);
        this.shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
        initTopbar();
        // Runs after initTopbar and overrides its white icons and divider. The page starts with a
        // transparent bar and black icons.
        setAlphaLevel(0.0f);
        this.normalAdapter = new PdtDetailAdapter(this.mContext, new ArrayList<>());
        this.imgDetailAdapter = new PdtDetailAdapter(this.mContext, new ArrayList<>());
        this.headerContainer = new FrameLayout(this.mContext);
        this.headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.normalAdapter.addHeaderView(this.headerContainer);
        // List item clicks open the product's target and report one event. The name is chosen in
        // order: status page first, then hot products, then the default name. The position comes
        // from homePosition, which bindHotProducts assigns.
        this.normalAdapter.setOnItemClickListener(new PdtDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProductBean bean) {
                RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this.mContext, bean.target);
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("iid", bean.item_id);
                eventParams.put("item_id", bean.item_id);
                eventParams.put("router", "bd/fanli/product_detail");
                eventParams.put("position", bean.homePosition);
                if (PdtFanliDetailActivity.this.isAbnormalStatus) {
                    AnalyseTracker.getInstance().trackClick("售完页面相似商品点击", eventParams);
                } else if (PdtFanliDetailActivity.this.hasHotProducts) {
                    AnalyseTracker.getInstance().trackClick("商祥大家都在买_商品点击", eventParams);
                } else {
                    AnalyseTracker.getInstance().trackClick("商品点击", eventParams);
                }
            }
        });
        RecyclerView recyclerView = this.pullToRefreshList.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
        recyclerView.setAdapter(this.normalAdapter);
        // DISABLED turns off both pull gestures, so the list behaves as a plain RecyclerView.
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        registerEventbus();
        Intent intent = getIntent();
        this.itemId = intent.getStringExtra("item_id");
        this.platformSource = intent.getStringExtra("platform_source");
        if (TextUtils.isEmpty(this.platformSource)) {
            this.platformSource = "taobao";
        }
        // The copy-code button is shown only for taobao, including the defaulted case above.
        if (TextUtils.equals("taobao", this.platformSource)) {
            this.tklLayout.setVisibility(View.VISIBLE);
        } else {
            this.tklLayout.setVisibility(View.GONE);
        }
        this.type = intent.getStringExtra("type");
        this.utmSource = intent.getStringExtra("utm_source");
        this.cid = intent.getStringExtra("cid");
        String inTask = intent.getStringExtra("inNewerTask");
        // Only the exact string "true" triggers the newer-task award action.
        if ("true".equals(inTask)) {
            MineBexActionManager.performAction("beibeiaction://minebex/newer_task_award");
        }
        if (TextUtils.isEmpty(this.itemId)) {
            finish();
        } else {
            loadProductDetail();
        }
    }

    // Flushes analytics on resume and, below, on pause. Any exception, including a failed cast of
    // the tracker instance, is printed rather than thrown.
    @Override
    protected void onResume() {
        super.onResume();
        try {
            ((AnalyseTracker) AnalyseTracker.getInstance()).flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ((AnalyseTracker) AnalyseTracker.getInstance()).flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns a fresh list holding the single pageTracker, creating the tracker and its parameter
    // map on first use. A report deferred by bindHotProducts runs here exactly once, with the
    // tracker now in place.
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        ArrayList<PageLifeCycleListener> pageListeners = new ArrayList<>();
        if (this.pageTracker == null) {
            this.pageTracker = new PageTracker(this.pullToRefreshList);
        }
        if (this.similarTrackParams == null) {
            this.similarTrackParams = new HashMap<>();
            this.similarTrackParams.put("e_name", "相似商品");
            this.similarTrackParams.put("tab", "相似商品");
            this.similarTrackParams.put("router", "bd/fanli/product_detail");
        }
        pageListeners.add(this.pageTracker);
        this.pageTracker.setExtraParams(this.similarTrackParams);
        if (this.pendingTask != null) {
            this.pendingTask.run();
            this.pendingTask = null;
        }
        return pageListeners;
    }

    // A null ad hides the floating image. Otherwise the image is sized from ads.width and
    // ads.height and loaded, and ad_show is reported. URLs ending in ".gif" load through Glide as
    // animated GIFs. Any other URL, including an empty one, loads through ImageLoader with
    // centerCrop. For example, "x.gif" goes to Glide and "x.png" to ImageLoader.
    private void showAd(final Ads ads) {
        if (ads != null) {
            this.floatAdsImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.floatAdsImage.getLayoutParams();
            layoutParams.width = BdUtils.halfToPx(ads.width);
            layoutParams.height = BdUtils.halfToPx(ads.height);
            this.floatAdsImage.setLayoutParams(layoutParams);
            if (TextUtils.isEmpty(ads.img) || !ads.img.endsWith(".gif")) {
                ImageLoader.with(this.mContext).load(ads.img).centerCrop().into(this.floatAdsImage);
            } else {
                Glide.with(this.mContext).asGif().load(ads.img).into(this.floatAdsImage);
            }
            this.floatAdsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PdtFanliDetailActivity.this.onAdClick(ads, view);
                }
            });
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", ads.e_name);
            params.put("router", "bfl/product/detail");
            params.put("rid", ads.rid);
            params.put("target", ads.target);
            params.put("title", ads.title);
            params.put("gdesc", ads.mCategoryTitle);
            AnalyseTracker.getInstance().track("ad_show", params);
            return;
        }
        this.floatAdsImage.setVisibility(View.GONE);
    }

    // Builds the status page: the abnormal header, with the buy, share and whole bottom bar
    // hidden, and the top bar fully opaque from the start. The similar tracking parameters change
    // only if getPageListener has already created the map.
    private void applyAbnormalState(ProductDetailTem.ProductDetailTemData data) {
        addAbnormalHeader(data);
        this.buyLayout.setVisibility(View.GONE);
        this.shareBottomLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        setAlphaLevel(1.0f);
        if (this.isAbnormalStatus && this.similarTrackParams != null) {
            this.similarTrackParams.put("e_name", "售完商品页相似商品曝光");
            this.similarTrackParams.put("f_item_id", this.itemId);
        }
    }

    // Sets productBean first, because the listeners wired below read it. The scroll listener
    // drives both the top bar fade and the one-time exposure report. The header is added before
    // bindProductInfo and setupDetailAdapter, which fill its views.
    private void showNormalState(final ProductDetailTem.ProductDetailTemData data) {
        this.productBean = data.productInfo;
        setAlphaLevel(0.0f);
        this.pullToRefreshList.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PdtFanliDetailActivity.this.updateTopbarAlpha();
                // The check below compares the summed offset with top − screenHeight. With a view
                // top of 2400 px and a 1920 px screen, the event fires once the offset exceeds
                // 480.
                PdtFanliDetailActivity.this.scrollOffset += dy;
                // report the similar-recommend exposure once, when it scrolls into the screen
                if (PdtFanliDetailActivity.this.similarRecommendView != null && PdtFanliDetailActivity.this.similarRecommendView.getVisibility() == View.VISIBLE && !PdtFanliDetailActivity.this.hasReportedSimilarExposure && PdtFanliDetailActivity.this.scrollOffset > PdtFanliDetailActivity.this.similarRecommendView.getTop() - DisplayUtils.getScreenHeight(PdtFanliDetailActivity.this.mContext)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("e_name", "相似推荐_模块曝光");
                    params.put("router", "bd/fanli/product_detail");
                    EventTracker.getInstance().track("target_show", params);
                    PdtFanliDetailActivity.this.hasReportedSimilarExposure = true;
                }
            }
        });
        addNormalHeader();
        bindProductInfo(data);
        setupDetailAdapter(data);
        // Shows the shop name with its platform icon at 32 × 32.
        BdUtils.setTextWithIcon(this.shopNameText, data.shopInfo.shopName, data.shopInfo.shopPlatformIcon, 32, 32);
        // This replaces the shopEvaluationList setup from bindProductInfo. A null shopScoreList
        // hides it even if extInfo had scores.
        if (data.shopInfo.shopScoreList != null) {
            this.shopEvaluationList.setVisibility(View.VISIBLE);
            ShopEvaluationAdapter adapter = new ShopEvaluationAdapter(this.mContext, data.shopInfo.shopScoreList);
            this.shopEvaluationList.setLayoutManager(new GridLayoutManager(this.mContext, 3));
            this.shopEvaluationList.setAdapter(adapter);
        } else {
            this.shopEvaluationList.setVisibility(View.GONE);
        }
    }

    // Creates the detail adapter for this activity and feeds it the response. Then it attaches
    // every bottom-bar and top-bar action. None of these buttons responds before this runs, so
    // taps cannot reach a null detailAdapter.
    private void setupDetailAdapter(final ProductDetailTem.ProductDetailTemData data) {
        this.detailAdapter = new OrdinaryIntroduceAdapter(this);
        this.detailAdapter.onDetailLoaded(data);
        this.taobaoDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Taobao detail link opens the buy flow with no transfer popup, so openBuyLink
                // never sets the tlj flag for it.
                PdtFanliDetailActivity.this.openBuyLink((ProductBean.TransferPopup) null);
                PdtFanliDetailActivity.this.detailAdapter.onItemEvent("bd/fanli/product_detail", PdtFanliDetailActivity.this.productBean.item_id);
            }
        });
        this.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button passes the response's transferPopup, so its isTlj value reaches
                // the buy-url request when present.
                PdtFanliDetailActivity.this.openBuyLink(data.productInfo.transferPopup);
                PdtFanliDetailActivity.this.detailAdapter.trackPurchaseEvent("bd/fanli/product_detail", PdtFanliDetailActivity.this.productBean.item_id, PdtFanliDetailActivity.this.productBean.platformSource, PdtFanliDetailActivity.this.utmSource, PdtFanliDetailActivity.this.cid);
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "返利商详_点击购买");
                eventParams.put("item_id", PdtFanliDetailActivity.this.itemId);
                EventTracker.getInstance().track("event_click", eventParams);
            }
        });
        this.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.shareProduct();
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "返利商详_点击分享（右上角）");
                eventParams.put("item_id", PdtFanliDetailActivity.this.itemId);
                EventTracker.getInstance().track("event_click", eventParams);
            }
        });
        this.shareBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.shareProduct();
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "返利商详_点击分享赚（底部）");
                eventParams.put("item_id", PdtFanliDetailActivity.this.itemId);
                EventTracker.getInstance().track("event_click", eventParams);
            }
        });
        // The top-right share, the bottom share and this share area all call shareProduct. This
        // area and the bottom one report the same event name.
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.shareProduct();
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "返利商详_点击分享赚（底部）");
                eventParams.put("item_id", PdtFanliDetailActivity.this.itemId);
                EventTracker.getInstance().track("event_click", eventParams);
            }
        });
        this.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.toggleCollect();
            }
        });
        this.tklLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.copyTaobaoCode();
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "返利商详_点击淘口令");
                eventParams.put("item_id", PdtFanliDetailActivity.this.itemId);
                EventTracker.getInstance().track("event_click", eventParams);
            }
        });
    }

    public void setStatusText(String status) {
        this.statusText = status;
    }

    // Chooses the share route. Not logged in opens the login action. Taobao runs the Taobao auth
    // check. Other platforms with a shareBoard run the PDD check. Anything else opens sharePageUrl
    // directly. detailData is set before the click can be handled, because the success handler
    // assigns it in the same pass that attaches this listener.
    void shareProduct() {
        if (!AccountManager.isLogin()) {
            HBRouter.open(this, "beibeiaction://beidian/ask_login");
        } else if (TextUtils.equals(this.platformSource, "taobao")) {
            checkTaobaoAuthAndShare();
        } else if (this.detailData.productInfo.shareBoard != null) {
            checkPddAuthAndShare();
        } else {
            String link = this.detailData.productInfo.sharePageUrl;
            RouterUtils.tryOpenRoute(this.mContext, link);
        }
    }

    // Does nothing without shareInfo. Otherwise it opens the share dialog, and the tapped platform
    // is passed to ShareUtils.shareTo.
    public void showShareDialog() {
        if (this.shareInfo != null) {
            ShareCommonDialog dialog = new ShareCommonDialog(this, this.shareInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform sharePlatform) {
                    ShareUtils.shareTo(PdtFanliDetailActivity.this, sharePlatform);
                }
            });
            dialog.fetchAndShow();
        }
    }

    // A null result shows "request failed". A non-empty result.data.link opens that link.
    // Otherwise the share dialog opens. Errors are only logged, while onComplete dismisses the
    // loading dialog either way.
    void checkPddAuthAndShare() {
        ProductCheckPddAuthRequest request = new ProductCheckPddAuthRequest();
        request.setRequestListener(new ApiRequestListener<PdtCheckPddAuthModel>() {
            public void handlePddAuth(PdtCheckPddAuthModel result) {
                if (result == null) {
                    PdtFanliDetailActivity.this.showToast("请求失败");
                } else if (!TextUtils.isEmpty(result.data.link)) {
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this.mContext, result.data.link);
                } else {
                    PdtFanliDetailActivity.this.showShareDialog();
                }
            }

            @Override
            public void onComplete() {
                PdtFanliDetailActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                Log.e(PdtFanliDetailActivity.TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(PdtCheckPddAuthModel obj) {
                handlePddAuth(obj);
            }
        });
        NetClient.executeAsync(request);
    }

    // A null result shows a failure toast. AUTH_REQUIRED_CODE opens the confirm dialog. Any other
    // result opens sharePageUrl, but only when detailData and its productInfo exist.
    void checkTaobaoAuthAndShare() {
        ProductCheckTaoboAuthRequest request = new ProductCheckTaoboAuthRequest();
        request.setRequestListener(new ApiRequestListener<PdtCheckTaoboAuthModel>() {
            public void handleTaobaoAuth(PdtCheckTaoboAuthModel result) {
                if (result == null) {
                    PdtFanliDetailActivity.this.showToast("请求失败");
                } else if (result.code == PdtFanliDetailActivity.AUTH_REQUIRED_CODE) {
                    PdtFanliDetailActivity.this.detailAdapter.showConfirmGoTaoBaoDialog(PdtFanliDetailActivity.this);
                } else if (PdtFanliDetailActivity.this.detailData != null && PdtFanliDetailActivity.this.detailData.productInfo != null) {
                    String link = PdtFanliDetailActivity.this.detailData.productInfo.sharePageUrl;
                    RouterUtils.tryOpenRoute(PdtFanliDetailActivity.this.mContext, link);
                }
            }

            @Override
            public void onComplete() {
                PdtFanliDetailActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                PdtFanliDetailActivity.this.showToast("请求失败");
                Log.e(PdtFanliDetailActivity.TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(PdtCheckTaoboAuthModel obj) {
                handleTaobaoAuth(obj);
            }
        });
        NetClient.executeAsync(request);
    }

    // Requires login, then runs the same Taobao auth check as sharing. On a normal result it
    // copies the cached completeTaobaoCode when present, and otherwise fetches the detail again to
    // get it.
    private void copyTaobaoCode() {
        if (!AccountManager.isLogin()) {
            HBRouter.open(this, "beibeiaction://beidian/ask_login");
            return;
        }
        ProductCheckTaoboAuthRequest request = new ProductCheckTaoboAuthRequest();
        request.setRequestListener(new ApiRequestListener<PdtCheckTaoboAuthModel>() {
            public void handleTaobaoAuth(PdtCheckTaoboAuthModel result) {
                if (result == null) {
                    PdtFanliDetailActivity.this.showToast("请求失败");
                } else if (result.code == PdtFanliDetailActivity.AUTH_REQUIRED_CODE) {
                    PdtFanliDetailActivity.this.detailAdapter.showConfirmGoTaoBaoDialog(PdtFanliDetailActivity.this);
                } else if (PdtFanliDetailActivity.this.productBean != null && !TextUtils.isEmpty(PdtFanliDetailActivity.this.productBean.completeTaobaoCode)) {
                    BdUtils.copyToClipboard(PdtFanliDetailActivity.this.mContext, PdtFanliDetailActivity.this.productBean.completeTaobaoCode);
                    PdtFanliDetailActivity.this.showToast("复制成功");
                } else {
                    PdtFanliDetailActivity.this.fetchDetailAndCopyCode();
                }
            }

            @Override
            public void onComplete() {
                PdtFanliDetailActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                PdtFanliDetailActivity.this.showToast("请求失败");
                Log.e(PdtFanliDetailActivity.TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(PdtCheckTaoboAuthModel obj) {
                handleTaobaoAuth(obj);
            }
        });
        NetClient.executeAsync(request);
    }

    // Sends a fresh detail request just to read completeTaobaoCode. It copies only if every link
    // of the response chain is present and the code is non-empty; every other outcome, errors
    // included, shows "copy failed". productBean is not updated, so the next copy without a code
    // fetches again.
    private void fetchDetailAndCopyCode() {
        ProductDetailRequest request = new ProductDetailRequest().setItemId(this.itemId).setPlatformSource(this.platformSource);
        request.setRequestListener(new ApiRequestListener<ProductDetailTem>() {
            public void handleDetail(ProductDetailTem tem) {
                if (tem != null && tem.success && tem.data != null && tem.data.productInfo != null && !TextUtils.isEmpty(tem.data.productInfo.completeTaobaoCode)) {
                    BdUtils.copyToClipboard(PdtFanliDetailActivity.this.mContext, tem.data.productInfo.completeTaobaoCode);
                    PdtFanliDetailActivity.this.showToast("复制成功");
                    return;
                }
                PdtFanliDetailActivity.this.showToast("复制失败");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                PdtFanliDetailActivity.this.showToast("复制失败");
            }

            @Override
            public void onSuccess(ProductDetailTem obj) {
                handleDetail(obj);
            }
        });
        addRequestToQueue(request);
    }

    // Reports the tap with a name based on the current state. It then asks the server for the
    // opposite of isCollected. The flag, icon and text change only in handleCollect on success,
    // and the loading dialog is shown only when a new request was actually started.
    private void toggleCollect() {
        if (this.productBean == null) {
            return;
        }
        EventTracker.trackEvent("e_name", this.isCollected ? "商详取消收藏点击" : "商详收藏按钮点击", "item_id", this.productBean.item_id);
        if (this.collectRequest == null || this.collectRequest.isFinished) {
            this.collectRequest = new ProductCollectRequest();
            this.collectRequest.setCollect(!this.isCollected);
            this.collectRequest.setItemId(String.valueOf(this.productBean.item_id));
            this.collectRequest.setPlatform(this.productBean.sourcePlatform);
            this.collectRequest.setRequestListener(new ApiRequestListener<CommonData>() {
                public void handleCollect(CommonData result) {
                    if (result == null || !result.success) {
                        PdtFanliDetailActivity.this.showToast("请求失败");
                        return;
                    }
                    PdtFanliDetailActivity.this.isCollected = !PdtFanliDetailActivity.this.isCollected;
                    if (PdtFanliDetailActivity.this.isCollected) {
                        PdtFanliDetailActivity.this.showToast("已收藏至「我的—收藏夹」");
                        PdtFanliDetailActivity.this.collectImage.setImageResource(R.drawable.img_pdt_collect_yes);
                        PdtFanliDetailActivity.this.collectText.setText("已收藏");
                        return;
                    }
                    PdtFanliDetailActivity.this.showToast("取消收藏");
                    PdtFanliDetailActivity.this.collectImage.setImageResource(R.drawable.img_pdt_collect_no);
                    PdtFanliDetailActivity.this.collectText.setText("收藏");
                }

                @Override
                public void onComplete() {
                    PdtFanliDetailActivity.this.dismissLoadingDialog();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    PdtFanliDetailActivity.this.showToast("请求失败");
                }

                @Override
                public void onSuccess(CommonData obj) {
                    handleCollect(obj);
                }
            });
            NetClient.executeAsync(this.collectRequest);
            showLoadingDialog();
        }
    }

    // Requires login and ignores taps while detailAdapter reports it is loading. The request
    // carries productBean.clickUrl, the platform, the raw item id and, with a popup, its tlj flag.
    // The handler checks the two codes before success, so those codes are handled even when
    // success is false. Only a successful response with data opens the buy page, using click_url,
    // schema_url and degradeUrl.
    public void openBuyLink(ProductBean.TransferPopup tfPopup) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(this, "beibeiaction://beidian/ask_login");
        } else if (this.detailAdapter.isLoading()) {
        } else {
            ProductRidBuyUrlRequest request = new ProductRidBuyUrlRequest();
            request.setClickUrl(this.productBean.clickUrl);
            request.setPlatformSource(this.platformSource);
            request.setItemIdRaw(this.itemId);
            if (tfPopup != null) {
                request.setTlj(tfPopup.isTlj);
            }
            request.setRequestListener(new ApiRequestListener<ProductRidUrlResponse>() {
                public void handleBuyUrl(ProductRidUrlResponse response) {
                    if (response == null) {
                        PdtFanliDetailActivity.this.showToast("请求失败");
                    } else if (response.code == PdtFanliDetailActivity.AUTH_REQUIRED_CODE) {
                        PdtFanliDetailActivity.this.detailAdapter.showConfirmGoTaoBaoDialog(PdtFanliDetailActivity.this);
                    } else if (response.code == 220359) {
                        // detailAdapter is always the OrdinaryIntroduceAdapter created in
                        // setupDetailAdapter, so this cast holds. The message is shown as a toast
                        // and also passed to showUnavailable.
                        ToastUtils.show(response.message);
                        ((OrdinaryIntroduceAdapter) PdtFanliDetailActivity.this.detailAdapter).showUnavailable(response.message);
                    } else if (!response.success) {
                        PdtFanliDetailActivity.this.showToast(response.message);
                    } else if (response.data == null) {
                        PdtFanliDetailActivity.this.showToast("请求失败");
                    } else {
                        AliBcDataStore.openBuyPage(PdtFanliDetailActivity.this.mContext, PdtFanliDetailActivity.this.productBean.platformSource, response.data.click_url, response.data.schema_url, PdtFanliDetailActivity.this.productBean.degradeUrl, new Bundle());
                    }
                }

                @Override
                public void onComplete() {
                    PdtFanliDetailActivity.this.dismissLoadingDialog();
                }

                @Override
                public void onError(Exception e) {
                    PdtFanliDetailActivity.this.showToast("请求失败");
                    Log.e(PdtFanliDetailActivity.TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onSuccess(ProductRidUrlResponse obj) {
                    handleBuyUrl(obj);
                }
            });
            NetClient.executeAsync(request);
        }
    }

    // Puts emptyView in its fetching state and queues the detail request. A null response or error
    // shows the retry view. One status code with productStatus builds the status page and loads
    // similar products with 2. Any other successful response with productInfo builds the normal
    // page, loads similar products with 1, shows the floating ad and finally stores detailData.
    private void loadProductDetail() {
        ProductDetailRequest request = new ProductDetailRequest().setItemId(this.itemId).setPlatformSource(this.platformSource);
        request.setRequestListener(new ApiRequestListener<ProductDetailTem>() {
            public void handleDetail(ProductDetailTem tem) {
                if (tem == null) {
                    PdtFanliDetailActivity.this.showLoadFailed();
                } else if (tem.code == 220326) {
                    if (tem.data != null && tem.data.productStatus != null) {
                        PdtFanliDetailActivity.this.isAbnormalStatus = true;
                        PdtFanliDetailActivity.this.emptyView.setVisibility(View.GONE);
                        PdtFanliDetailActivity.this.applyAbnormalState(tem.data);
                        PdtFanliDetailActivity.this.loadSimilarProducts(2);
                        // Clearing the list's margins lets it use the whole screen now that the
                        // bottom bar is hidden.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) PdtFanliDetailActivity.this.pullToRefreshList.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        PdtFanliDetailActivity.this.pullToRefreshList.setLayoutParams(lp);
                        PdtFanliDetailActivity.this.bottomLayout.setVisibility(View.GONE);
                        return;
                    }
                    PdtFanliDetailActivity.this.showLoadFailed();
                } else {
                    // The bottom bar is made visible before the success check. A failed response
                    // then shows the retry view with the bar already visible.
                    PdtFanliDetailActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                    if (tem.success && tem.data != null && tem.data.productInfo != null) {
                        if (tem.data.productInfo.profitPopover != null && !TextUtils.isEmpty(tem.data.productInfo.profitPopover.bubbleText)) {
                            PdtFanliDetailActivity.this.cashBackHintText.setText(Html.fromHtml(tem.data.productInfo.profitPopover.bubbleText));
                        }
                        if (tem.data.productInfo != null && tem.data.productInfo.shareButton != null) {
                            PdtFanliDetailActivity.this.shareInfo = tem.data.productInfo.shareBoard;
                        }
                        PdtFanliDetailActivity.this.emptyView.setVisibility(View.GONE);
                        PdtFanliDetailActivity.this.showNormalState(tem.data);
                        PdtFanliDetailActivity.this.loadSimilarProducts(1);
                        PdtFanliDetailActivity.this.showAd(tem.data.itemDetailAd);
                        PdtFanliDetailActivity.this.detailData = tem.data;
                    } else {
                        PdtFanliDetailActivity.this.showLoadFailed();
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                PdtFanliDetailActivity.this.showLoadFailed();
            }

            @Override
            public void onSuccess(ProductDetailTem obj) {
                handleDetail(obj);
            }
        });
        this.emptyView.resetAsFetching();
        addRequestToQueue(request);
    }

    // The retry click calls loadProductDetail again, which resets emptyView to fetching before
    // requesting.
    private void showLoadFailed() {
        this.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.loadProductDetail();
            }
        });
    }

    // Forwards the items and pageTrackData to the page tracker, with a null pageTrackData sent as
    // "". Nothing is reported without a tracker or items.
    private void reportSimilarProducts(SimilarProductResponse response) {
        if (this.pageTracker != null && response != null && response.data != null && response.data.items != null) {
            String pageTrackData = response.data.pageTrackData;
            this.pageTracker.onDataLoaded(true, pageTrackData == null ? "" : pageTrackData, response.data.items);
        }
    }

    // Requests similar products for this item from the product_detail source. A successful
    // response always goes to bindHotProducts. The recommend view is shown with its items when
    // there are any, and hidden otherwise. On the status page the view is null, so only the hot
    // list applies. Failures are ignored apart from a log line.
    private void loadSimilarProducts(int type) {
        SimilarProductRequest request = new SimilarProductRequest();
        request.setPlatformSource(this.platformSource).setItemId(this.itemId).setFromSource("product_detail");
        request.setRequestListener(new ApiRequestListener<SimilarProductResponse>() {
            public void handleSimilarResponse(final SimilarProductResponse response) {
                if (response == null) {
                    Log.e(PdtFanliDetailActivity.TAG, "onSuccess: SimilarProductResponse is null");
                } else if (response.success && response.data != null) {
                    PdtFanliDetailActivity.this.bindHotProducts(response);
                    if (PdtFanliDetailActivity.this.similarRecommendView != null && response.data.items != null && response.data.items.size() > 0) {
                        PdtFanliDetailActivity.this.similarRecommendView.setVisibility(View.VISIBLE);
                        PdtFanliDetailActivity.this.similarRecommendView.updateView(response.data.items, response.data.similarProductListSize, response.data.hasMoreSimilar, response.data.moreSimilarTarget);
                    } else if (PdtFanliDetailActivity.this.similarRecommendView != null) {
                        PdtFanliDetailActivity.this.similarRecommendView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(SimilarProductResponse obj) {
                handleSimilarResponse(obj);
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    // Runs only with a non-empty hotProductList. The list's references are copied into the
    // adapter, so the position fields set afterwards are seen by the adapter's items too.
    // Positions alternate 1, 2, 1, 2 from index 0, and homePosition is the index used in click
    // reports.
    private void bindHotProducts(final SimilarProductResponse response) {
        if (response.success && response.data != null && response.data.hotProductList != null && response.data.hotProductList.size() > 0) {
            this.normalAdapter.setListStyle(5);
            // These adapter type values switch normalAdapter to listing hot products. setData
            // fills the main list below the header.
            this.normalAdapter.setGroupType(Integer.valueOf(4));
            this.normalAdapter.setData(new ArrayList<Object>(response.data.hotProductList));
            this.normalAdapter.notifyDataSetChanged();
            int i = 0;
            while (i < response.data.hotProductList.size()) {
                ProductBean bean = response.data.hotProductList.get(i);
                bean.homePosition = i;
                if (i % 2 == 0) {
                    bean.similarPositionType = 1;
                } else {
                    bean.similarPositionType = 2;
                }
                i++;
            }
            // the page tracker is created later in getPageListener; defer the report until then
            if (this.pageTracker == null) {
                this.pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        PdtFanliDetailActivity.this.reportSimilarProducts(response);
                    }
                };
            } else {
                reportSimilarProducts(response);
            }
            // Set only after the list is bound and its report is sent or deferred. Item clicks
            // made after this point use the hot-products event name.
            this.hasHotProducts = true;
        }
    }

    // Receives FanliResult through the event bus registered in onCreate. The message is shown as a
    // toast in both outcomes; only the log line differs.
    public void onEventMainThread(FanliResult event) {
        if (event.succeeded) {
            showToast(event.message);
            Log.i(TAG, "onEventMainThread: auth success");
            return;
        }
        showToast(event.message);
        Log.i(TAG, "onEventMainThread: auth failed");
    }

    // Unregisters from the event bus before the base teardown. Afterwards the detail adapter is
    // told to refresh, but only if a normal page created it.
    @Override
    protected void onDestroy() {
        unregisterEventbus();
        super.onDestroy();
        if (this.detailAdapter != null) {
            this.detailAdapter.onRefresh();
        }
    }

    // fades the top bar in as the header scrolls up under it
    private void updateTopbarAlpha() {
        // Fade distance is 150 dp minus the status bar and 44 dp. At density 3 with a 72 px status
        // bar, that gives 450 − 72 − 132 = 246 px. A header top of 0 gives weight 246 and alpha 0.
        // A top of −123 gives weight 123 and alpha 0.5. A top of −300 gives weight −54, so alpha
        // is 1.
        float totalDistance = DisplayUtils.dp2px(150.0f) - DisplayUtils.getStatusBarHeight(this.mContext) - DisplayUtils.dp2px(44.0f);
        float weight = totalDistance - Math.abs(this.headerContainer.getTop());
        if (weight >= totalDistance) {
            setAlphaLevel(0.0f);
        } else if (weight >= totalDistance || weight <= 0.0f) {
            setAlphaLevel(1.0f);
        } else {
            setAlphaLevel(1.0f - ((weight * 1.0f) / totalDistance));
        }
    }

    // Below API 21 the top bar gets no status bar offset.
    private int getStatusBarHeight() {
        return Build.VERSION.SDK_INT >= 21 ? DisplayUtils.getStatusBarHeight(this) : 0;
    }

    // The title and bar background take the alpha directly. Below 0.5, black icons are used and
    // the back button fades out as 1 − 2a: 0 gives 1 and 0.25 gives 0.5. From 0.5 up, white icons
    // are used and it fades back in as 2(a − 0.5): 0.5 gives 0 and 1 gives 1. The divider shows
    // only in the upper half, and the share icon's alpha is never changed.
    public void setAlphaLevel(float alpha) {
        this.topTitleText.setAlpha(alpha);
        this.topbarContainer.setAlpha(alpha);
        if (alpha < 0.5d) {
            this.backImage.setImageResource(R.drawable.ic_shop_back_black);
            this.shareImage.setImageResource(R.drawable.ic_shop_fanli_share_black);
            setBackAlpha(1.0f - (alpha * 2.0f));
            this.topbar.setDiviedLine(false);
            return;
        }
        this.backImage.setImageResource(R.drawable.ic_shop_back_white);
        this.shareImage.setImageResource(R.drawable.ic_shop_share_white);
        setBackAlpha(((float) (alpha - 0.5d)) * 2.0f);
        this.topbar.setDiviedLine(true);
    }

    private void setBackAlpha(float alpha) {
        this.backImage.setAlpha(alpha);
    }

    // Sets the status bar color and pushes the top bar down by the status bar height, so it sits
    // below the status bar. It wires the back button to onBackPressed and starts with white icons
    // and the divider. onCreate then replaces these through setAlphaLevel(0).
    private void initTopbar() {
        StatusBarHelper.setStatusBarColor(this, 0, true);
        this.topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.topbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        this.topbar.setLayoutParams(layoutParams);
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdtFanliDetailActivity.this.onBackPressed();
            }
        });
        this.backImage.setImageResource(R.drawable.ic_shop_back_white);
        this.shareImage.setImageResource(R.drawable.ic_shop_share_white);
        this.topbar.setDiviedLine(true);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    // Maps promotionState to a label: 1, 2 and 3 each have one, and every other value returns "".
    public String getPromotionText() {
        if (this.promotionState == 1) {
            return "即将开始";
        }
        if (this.promotionState == 2) {
            return "立即抢购";
        }
        if (this.promotionState == 3) {
            return "抢光了";
        }
        return "";
    }

    // Page analytics fields: the item id appears under both iid and item_id, along with the
    // intent's type and the resolved platform.
    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("iid", this.itemId);
        hashMap.put("item_id", this.itemId);
        hashMap.put("type", this.type);
        hashMap.put("platform", this.platformSource);
        return hashMap;
    }

    // Adds the copy item for every view registered for a context menu. In this class only nameText
    // is registered.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(1, MENU_COPY_ID, 1, "复制");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The MENU_COPY_ID item only acts while nameText exists. super is called whatever
        // the item is.
        if (this.nameText != null && item.getItemId() == MENU_COPY_ID) {
            // Every "oval " substring is removed before copying, so a title reading "oval Shoe" is
            // copied as "Shoe".
            String result = this.nameText.getText().toString();
            String result2 = result.replace("oval ", "");
            BdUtils.copyToClipboard(this.mContext, result2);
            showToast("复制成功");
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("item_id", this.itemId);
            EventTracker.getInstance().onEvent("商详标题复制", eventParams);
        }
        return super.onContextItemSelected(item);
    }
}
