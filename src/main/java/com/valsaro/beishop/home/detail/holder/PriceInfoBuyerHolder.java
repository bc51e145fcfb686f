/*
 * Renders and updates the buyer-facing price section of a product detail page. createViewInternal
 * inflates the layout once and caches it in rootView. bind fills the title, price, guarantee tags,
 * oversea, presell, ranking banner and summary parts, and stores the PdtDetail in pdtDetail.
 * trackFloatEvent, bindGuarantee, onPromotionsUpdate, updateTitle and the red package click all
 * read pdtDetail later, so bind has to run before them. The other public methods and listener
 * callbacks each adjust one part. bindSkuInfo records hasShopKeeperPrice, and both it and
 * bindCommission end with hideSecondaryViews when that flag is set.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShapeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.listener.IPriceInfoHoldListener;
import com.valsaro.beishop.home.detail.listener.IPromotionsUpdateListener;
import com.valsaro.beishop.home.detail.model.PromotionIcons;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.GuaranteeServiceInfo;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicTagInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailTxtInfo;
import com.valsaro.beishop.home.detail.request.PdtOverseaInfo;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.state.ShowServiceDialogEvent;
import com.valsaro.beishop.home.detail.view.DoubleCommissionView;
import com.valsaro.beishop.home.detail.view.OverseaTaxInfoDialog;
import com.valsaro.beishop.home.detail.view.PointBannerView;
import com.valsaro.beishop.home.detail.view.WeightInfoView;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.view.TipsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes three listener roles at once: collection add/delete results, price-info callbacks and
 * promotion list updates. Every callback writes into the same bound views that bind and
 * bindSkuInfo fill, so the most recent call decides what a view shows.
 */
public class PriceInfoBuyerHolder extends Holder<PdtDetail> implements CollectionPresenter.OnCollectionListener,
        IPriceInfoHoldListener, IPromotionsUpdateListener<List<PromotionsModel>> {


    public static final int TAG_SIZE = 13;
    /**
     * Float sizes used below either as dp values passed to dp2px or as dip text sizes; SIZE_2 also
     * halves the icon width and height given by tags before they are converted.
     */
    public static final float SIZE_2 = 2.0f;
    public static final float SIZE_4 = 4.0f;
    public static final float SIZE_5 = 5.0f;
    public static final float SIZE_6 = 6.0f;
    public static final float SIZE_8 = 8.0f;
    public static final float SIZE_11 = 11.0f;
    public static final float SIZE_16 = 16.0f;

    /**
     * Hidden at the start of every bindSkuInfo call.
     */
    @BindView(2131427670)
    LinearLayout llOriginPriceAndSaleInfo;// 包含 原价 等内容的 view
    @BindView(2131427680)
    LinearLayout llPriceArea;
    @BindView(2131430278)
    TextView mTvYuan;
    @BindView(2131430027)
    TextView tvPrice;
    @BindView(2131430008)
    TextView tvOriginPrice;
    /**
     * Filled by bindPriceIcons. It is hidden when the SKU has no origin price, in one-price mode
     * without red package text, and by hideSecondaryViews.
     */
    @BindView(2131428694)
    LinearLayout llPriceIcon;
    @BindView(2131430220)
    TextView tvTip;
    //掌柜价
    @BindView(2131428749)
    LinearLayout mShopkeeperIcon;

    /**
     * Its text is replaced only through onPriceText, and only with a non-empty value.
     */
    @BindView(2131430116)
    TextView tvSale;
    @BindView(2131430167)
    TextView tvShippingInfo;
    /**
     * Tapping it posts a ShowServiceDialogEvent on the default EventBus; updateDynamicInfo toggles
     * it together with mViewBottom.
     */
    @BindView(2131427690)
    View containerService;
    @BindView(2131430224)
    TextView tvTitle;
    /**
     * Shown only when preSaleText is set and the product has no overseaInfo; oversea products get
     * the text on tvShippingInfo instead.
     */
    @BindView(2131430022) //预售
    TextView tvPreSale;
    /**
     * Written by updatePriceText, which ignores null or empty text.
     */
    @BindView(2131430183)
    TextView tvStockInfo;
    @BindView(2131427671)
    View containerOverseaInfo;
    /**
     * Shared by the double commission info and the allowance banner of a SKU; it is hidden only
     * when both are null.
     */
    @BindView(2131427785)
    DoubleCommissionView mDoubleCommissionView;
    @BindView(2131428336)
    ImageView ivTipsTag;
    @BindView(2131429007)
    PointBannerView mPointBannerView;

    //预售信息
    @BindView(2131430026) //预售尾款支付日期
            TextView mTvpreselltime;
    @BindView(2131429819)  //预售抵扣金额信息
            TextView mTvDeduction;
    @BindView(2131430025)   //预售定金价格信息
            TextView mTvpreselldesc;
    /**
     * Text comes from the SKU's mPreTitleFansText; its color follows the start state chosen in
     * updateFightState.
     */
    @BindView(2131430019)
            TextView mTvPreFansTitle;
    @BindView(2131430021)
    TextView mTvPrePromotion;

    @BindView(2131430335)
    View mViewBottom;


    /**
     * Visible only when the region price contains a hyphen, e.g. "59-89"; a single value such as
     * "59" or an empty one hides it.
     */
    @BindView(2131430032)
    TextView mTvPriceMin; //价格区间
    //拼团新信息
    @BindView(2131429874)
    TextView mTvFightNum;

    @BindView(2131429900)
    TextView tvGrowth;//成长值
    @BindView(2131429843)
    View vPriceDivider;//分割线

    @BindView(2131428198)
    ImageView ivCountryIcon;
    @BindView(2131429800)
    TextView tvCountryFrom;
    /**
     * Clicking it opens OverseaTaxInfoDialog with the oversea tax info; it is set up only when
     * oversea info exists.
     */
    @BindView(2131430213)
    TextView tvTaxInfo;//关税信息
    @BindView(2131428143)
    ImageView mIvOverseaIcon;
    /**
     * Its tag stores the current favourite state as a Boolean: bind resets it to false and
     * updateCollectionState sets it.
     */
    @BindView(2131428621)
    View mItemView;
    @BindView(2131428196)
    ImageView mIvCollection;
    @BindView(2131429769)
    TextView mTvCollection;
    @BindView(2131430061)
    LinearLayout mPromotionIcons;
    /**
     * Emptied and rebuilt on every onPromotionsUpdate call, so views from a previous list never
     * remain.
     */
    @BindView(2131427682)
    LinearLayout mPromotionListContainer;
    @BindView(2131429782)
    TextView mTvCompensate;
    @BindView(2131430082)
    TextView mRedPackagePrice;//红包套餐专用信息
    @BindView(2131430083)
    TextView mRedPackagePriceSpecial;//红包套餐专用信息
    @BindView(2131430126)
    TextView mTvSaveMoney;//为您省钱信息
    /**
     * Visibility is decided by the isRedCoupon flag in bindCommission. Its click listener comes
     * from bindSkuInfo and opens the SKU's red coupon target.
     */
    @BindView(2131429166)
    RelativeLayout mRlRedPackageContainer;
    @BindView(2131429167)
    RelativeLayout mRlRedRight;

    @BindView(2131427612)
    View mPdtSummaryView;
    @BindView(2131430012)
    TextView mTvPdtSummary;

    @BindView(2131427761)
    ImageView mIvDirectSupply;
    /**
     * Cached so that a second createViewInternal call returns the same inflated view instead of
     * inflating the layout again.
     */
    private View rootView;
    /**
     * Assigned only in bind. Code that reads iid, title or guaranteeTags from it needs bind to
     * have run first.
     */
    private PdtDetail pdtDetail;
    /**
     * Set at the end of bindSkuInfo and read by bindCommission. Both call hideSecondaryViews when
     * it is true, so those views end hidden whichever of the two runs last.
     */
    private boolean hasShopKeeperPrice;//是否存在掌柜价

    @BindView(2131428374)
    ImageView mIvTitleIcon;

    @BindView(2131428709)
    LinearLayout mLlRedPackageIcon;//红包专属icon
    @BindView(2131430155)
    TextView tvTipsTag;
    /**
     * Filled by bindNarrate; it is hidden when there is no narrate content.
     */
    @BindView(2131429423)
    TipsView mTipsView;
    /**
     * Filled by bindWeightInfo; it is hidden for a null or empty list.
     */
    @BindView(2131430424)
    WeightInfoView mWeightInfoView;
    @BindView(2131428789)
    LinearLayout mLlUpgradeVip;
    @BindView(2131428384)
    ImageView mIvUpgradeArrow;
    @BindView(2131430254)
    TextView mTvUpgradeTitle;
    @BindView(2131430253)
    TextView mTvUpgradeDesc;
    @BindView(2131428391)
    ImageView mIvVipIcon;
    @BindView(2131428690)
    LinearLayout mLlpresellinfo;

    /**
     * Created in createViewInternal with this holder, which implements
     * CollectionPresenter.OnCollectionListener, as its argument.
     */
    private CollectionPresenter collectionPresenter;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup container) {
        collectionPresenter = new CollectionPresenter(this);
        // Inflates only on the first call; later calls reuse the cached view, so its children keep
        // whatever state earlier binds gave them. attachToRoot is false, so the caller is left to
        // add the returned view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pdtdetail_price_info_buyer, container, false);
        }

        return rootView;
    }

    /**
     * Returns null until createViewInternal has run.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 绑定价格文本
     *
     * @param pdt
     */
    private void bindPriceText(final PdtDetail pdt) {
        // A hyphen in regionPrice marks a range and shows mTvPriceMin next to the price. The
        // displayed number always comes from pdt.price through BdUtils.appendPrice, never from
        // regionPrice.
        if (!TextUtils.isEmpty(pdt.regionPrice) && pdt.regionPrice.contains("-")) {
            mTvPriceMin.setVisibility(View.VISIBLE);
        } else {
            mTvPriceMin.setVisibility(View.GONE);
        }
        tvPrice.setText(BdUtils.appendPrice("", pdt.price));

    }

    /**
     * Call order matters in one place: bindOverseaInfo runs before the preSaleText block. When a
     * product has both ship info and preSaleText, the shipment text set by bindOverseaInfo is
     * overwritten with preSaleText in the accent color.
     */
    @Override
    public void bind(final PdtDetail pdt) {

        bindDirectSupply(pdt);

        BdUtils.setTextWithPromotion(tvTitle, pdt.title, pdt.mTitleIcon);

        // Picks the price colors from whether mGmtBegin has started; bindSkuInfo does not recolor
        // these views, so the colors set here stay.
        updateFightState(pdt.mGmtBegin);
        //价格
        bindPriceText(pdt);
        //服务保障标签
        bindGuaranteeTags(pdt.guaranteeTags);

        //海淘信息
        bindOverseaInfo(pdt.overseaInfo);

        //预售信息
        bindPresellInfo(pdt.presellInfo);

        // Copies the title's current text, including any text set later by updateTitle. Returning
        // false leaves the long press unconsumed.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DisplayUtils.copyToClipboard(AppGlobals.getApplication(), tvTitle.getText().toString(), "");
                ToastUtils.show(R.string.msg_copy_success);
                return false;
            }
        });
        //服务标签
        containerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowServiceDialogEvent());
            }
        });
        //预售标签 海淘的优先
        if (TextUtils.isEmpty(pdt.preSaleText)) {
            tvPreSale.setVisibility(View.GONE);
        } else {
            if (pdt.overseaInfo == null) {
                tvPreSale.setVisibility(View.VISIBLE);
                tvPreSale.setText(pdt.preSaleText);
            } else {
                tvPreSale.setVisibility(View.GONE);
                // The accent color replaces the black that bindOverseaInfo gave the shipping line.
                tvShippingInfo.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                tvShippingInfo.setText(pdt.preSaleText);
            }
        }
        // Resets the favourite flag on each bind; onDynamicInfo later sets the real state through
        // updateCollectionState.
        mItemView.setTag(false);
        // Must be stored before bindPointBanner, because that method's exposure event reads
        // pdtDetail.iid through trackFloatEvent.
        pdtDetail = pdt;
        bindPointBanner(pdt);

        if (TextUtils.isEmpty(pdt.mPdtSummary)) {
            mPdtSummaryView.setVisibility(View.GONE);
        } else {
            mPdtSummaryView.setVisibility(View.VISIBLE);
            mTvPdtSummary.setText(pdt.mPdtSummary);
        }
    }

    /**
     * Shows the ranking banner only when mHotSellRankInfo exists and logs one exposure event each
     * time bind sees it; otherwise the banner is hidden.
     */
    private void bindPointBanner(PdtDetail pdt) {
        if (pdt.mHotSellRankInfo != null) {
            mPointBannerView.setVisibility(View.VISIBLE);
            trackFloatEvent("float_start", "APP商详_榜单入口曝光");
            mPointBannerView.updateView(pdt);
        } else {
            mPointBannerView.setVisibility(View.GONE);
        }
    }

    public void bindWeightInfo(List<WeightInfoItemBean> weightInfoItemBeans) {
        if (weightInfoItemBeans == null || weightInfoItemBeans.size() == 0) {
            mWeightInfoView.setVisibility(View.GONE);
        } else {
            mWeightInfoView.setVisibility(View.VISIBLE);
            mWeightInfoView.updateView(weightInfoItemBeans);
        }
    }

    /**
     * Three independent lines, each hidden for a null presellInfo or for empty text. The deposit
     * text alone also decides the visibility of the mLlpresellinfo block.
     */
    private void bindPresellInfo(PdtDetail.PresellInfo presellInfo) {
        //预售
        if (presellInfo == null || TextUtils.isEmpty(presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(presellInfo.regionDepositPriceText);
        }
        if (presellInfo == null || TextUtils.isEmpty(presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(presellInfo.mPromotionPriceDesc);
        }
        if (presellInfo == null || TextUtils.isEmpty(presellInfo.retainageTimeText)) {
            mTvpreselltime.setVisibility(View.GONE);
        } else {
            mTvpreselltime.setVisibility(View.VISIBLE);
            mTvpreselltime.setText(presellInfo.retainageTimeText);
        }
    }

    /**
     * The image is shown only when yaofengIcon has a URL and a positive width and height. The
     * height is derived from that width/height pair by DisplayUtils.getScaledHeight. If the check
     * fails, nothing here changes the view.
     */
    private void bindDirectSupply(PdtDetail pdt) {
        if (mIvDirectSupply != null) {
            if (pdt.yaofengIcon != null && !TextUtils.isEmpty(pdt.yaofengIcon.icon) && pdt.yaofengIcon.iconWidth > 0 && pdt.yaofengIcon.iconHeight > 0) {
                final String iconTarget = pdt.yaofengIcon.iconTarget;
                mIvDirectSupply.setVisibility(View.VISIBLE);
                mIvDirectSupply.getLayoutParams().height = DisplayUtils.getScaledHeight(pdt.yaofengIcon.iconWidth, pdt.yaofengIcon.iconHeight);
                ImageLoader.with(AppGlobals.getApplication()).load(pdt.yaofengIcon.icon).into(mIvDirectSupply);
                if (!TextUtils.isEmpty(iconTarget)) {
                    mIvDirectSupply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target string is wrapped in a new Ads object so that
                            // RouterUtils.openAdTarget can open it from the current activity. The
                            // listener is attached only for a non-empty target.
                            Ads ads = new Ads();
                            ads.target = iconTarget;
                            RouterUtils.openAdTarget(AppGlobals.getCurrentActivity(), ads);
                        }
                    });
                }
            }
        }
    }

    /**
     * Joins the tags with single spaces, trims the result and strips one leading dot. For example
     * [".Free return", "Genuine"] gives ".Free return Genuine " and then "Free return Genuine". A
     * null list leaves tvTip untouched, while an empty list sets it to an empty string.
     */
    private void bindGuaranteeTags(List<String> guanrantees) {
        StringBuilder sb = new StringBuilder();
        if (guanrantees != null) {
            for (String item : guanrantees) {
                sb.append(item);
                sb.append(" ");
            }
            // The regex anchors on the start, so only a dot at the very beginning is removed and
            // dots inside the text stay.
            String str = sb.toString().trim().replaceFirst("^\\.", "");
            // Removing the dot can expose a space. For example ["." , "A"] gives ". A", then " A",
            // and this branch drops that one space to give "A".
            if (str.startsWith(" ")) {
                str = str.replaceFirst(" ", "");
                tvTip.setText(str);
            } else {
                tvTip.setText(str);
            }
        }
    }

    /**
     * Chooses the stroke and text color of the group-buy label, and one matching color resource,
     * from DateUtils2.isStarted(beginTime). Both branches rebuild a stroke-only background with a
     * 2dp corner radius and fake-bold text. The chosen color is then applied to four price-related
     * views.
     */
    public void updateFightState(long beginTime) {
        int color = R.color.colorAccent;
        //开团期后
        if (DateUtils2.isStarted(beginTime)) {
            //设置拼团标签
            new ShapeUtils.Builder(mTvFightNum)
                    .setCornerRadius(DisplayUtils.dp2px(SIZE_2))
                    .setStrokeColor(Color.parseColor("#1EAE44"))
                    .strokeOnly()
                    .apply();
            mTvFightNum.setTextColor(Color.parseColor("#1EAE44"));
            mTvFightNum.getPaint().setFakeBoldText(true);
            color = R.color.color_1EAE44;
        } else {//开团期前

            new ShapeUtils.Builder(mTvFightNum)
                    .setCornerRadius(DisplayUtils.dp2px(SIZE_2))
                    .setStrokeColor(Color.parseColor("#E31436"))
                    .strokeOnly()
                    .apply();
            mTvFightNum.setTextColor(Color.parseColor("#E31436"));
            mTvFightNum.getPaint().setFakeBoldText(true);
            color = R.color.colorAccent;
        }
        // All four views get the same resolved color, so the price, mTvYuan, the range marker and
        // the fans title always match each other.
        tvPrice.setTextColor(AppGlobals.getApplication().getResources().getColor(color));
        mTvYuan.setTextColor(AppGlobals.getApplication().getResources().getColor(color));
        mTvPriceMin.setTextColor(AppGlobals.getApplication().getResources().getColor(color));
        mTvPreFansTitle.setTextColor(AppGlobals.getApplication().getResources().getColor(color));
    }

    /**
     * Re-renders the price area for one SKU. The price and range marker come from the arguments
     * rather than from pdtDetail. The method then fills the shopkeeper icons and badge, origin
     * price, fans title, group-buy text, presell lines, red package info, commission banner and
     * VIP upgrade row. It ends by recording hasShopKeeperPrice, which can hide views this call has
     * just shown.
     */
    public void bindSkuInfo(int price, String regionPrice, final BdSku sku, final Context context) {
        llOriginPriceAndSaleInfo.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(regionPrice) && regionPrice.contains("-")) {
            mTvPriceMin.setVisibility(View.VISIBLE);
        } else {
            mTvPriceMin.setVisibility(View.GONE);
        }
        tvPrice.setText(BdUtils.appendPrice("", price));
        // Cleared first, so that switching SKUs does not stack icons and price badges from earlier
        // SKUs.
        mShopkeeperIcon.removeAllViews();
        if (sku.mShopKeeperIcon != null && sku.mShopKeeperIcon.size() > 0) {
            for (IconPromotion ic : sku.mShopKeeperIcon) {
                ImageView view = new ImageView(AppGlobals.getApplication());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each icon's size comes from its own mIconWidth and mIconHeight through
                // BdUtils.halfToPx, with fixed margins of 4dp on the sides and 6dp on top.
                params.width = BdUtils.halfToPx(ic.mIconWidth);
                params.height = BdUtils.halfToPx(ic.mIconHeight);
                params.leftMargin = DisplayUtils.dp2px(SIZE_4);
                params.rightMargin = DisplayUtils.dp2px(SIZE_4);
                params.topMargin = DisplayUtils.dp2px(SIZE_6);

                view.setLayoutParams(params);
                ImageLoader.with(AppGlobals.getApplication()).load(ic.mIcon).dontAnimate().into(view);
                mShopkeeperIcon.addView(view);
            }
            //掌柜价样式
            if (sku.mShopKeeperPrice > 0 && sku.mShopKeepColor != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

                // Color.parseColor throws IllegalArgumentException for a malformed start or end
                // color, and this call is not inside a try/catch.
                gradientDrawable.setColors(new int[]{Color.parseColor(sku.mShopKeepColor.mStartColor), Color.parseColor(sku.mShopKeepColor.mEndColor)});
                gradientDrawable.setCornerRadius(DisplayUtils.dp2px(SIZE_2));
                mShopkeeperIcon.setBackground(gradientDrawable);

                // The badge is two TextViews: a "¥" at 11dip and the bold amount at 16dip. Font
                // padding is turned off on both so they fit the rounded gradient row.
                TextView symbol = new TextView(context);
                symbol.setIncludeFontPadding(false);
                symbol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE_11);
                symbol.setTextColor(Color.parseColor("#FFF1E3"));
                symbol.setText("¥");

                TextView mTvShopkeeperPrice = new TextView(context);
                mTvShopkeeperPrice.setIncludeFontPadding(false);
                mTvShopkeeperPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE_16);
                mTvShopkeeperPrice.setTextColor(Color.parseColor("#FFF1E3"));
                mTvShopkeeperPrice.setText(BdUtils.appendPrice("", sku.mShopKeeperPrice));
                mTvShopkeeperPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvShopkeeperPrice.setPadding(0, 0, DisplayUtils.dp2px(SIZE_4), 0);

                mShopkeeperIcon.addView(symbol);
                mShopkeeperIcon.addView(mTvShopkeeperPrice);
            }
        }

        // An originPrice of 0 means there is none, and both the struck-through price and
        // llPriceIcon are hidden. A nonzero value shows the strike price and leaves llPriceIcon as
        // it was.
        if (sku.originPrice != 0) {
            tvOriginPrice.setVisibility(View.VISIBLE);
            BdUtils.setStrikePrice(tvOriginPrice, "", sku.originPrice);
        } else {
            tvOriginPrice.setVisibility(View.GONE);
            llPriceIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sku.mPreTitleFansText)) {
            mTvPreFansTitle.setVisibility(View.VISIBLE);
            mTvPreFansTitle.setText(sku.mPreTitleFansText);
        } else {
            mTvPreFansTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sku.pintuanRequireText)) {
            mTvFightNum.setText(sku.pintuanRequireText);
            mTvFightNum.setVisibility(View.VISIBLE);
        } else {
            mTvFightNum.setVisibility(View.GONE);
        }

        // Same rules as bindPresellInfo, but read from the SKU. The payment time line is not
        // touched here, so it keeps what bind gave it.
        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(sku.presellInfo.regionDepositPriceText);
        }
        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(sku.presellInfo.mPromotionPriceDesc);
        }
        //红包套餐
        if (!TextUtils.isEmpty(sku.mRedCouponPrice)) {
            // The same HTML text fills both red package price views. An empty value leaves their
            // old text, which bindCommission later checks to decide whether mRedPackagePrice is
            // shown.
            mRedPackagePrice.setText(Html.fromHtml(sku.mRedCouponPrice));
            mRedPackagePriceSpecial.setText(Html.fromHtml(sku.mRedCouponPrice));
        }
        // A future mBeginTime picks the not-started icon, otherwise the started one. Exactly one
        // icon is handed to BdUtils.setIconPromotions.
        if (sku.mRedCouponIcon != null && mLlRedPackageIcon != null) {
            List<IconPromotion> icons = new ArrayList<>();
            if (DateUtils2.isAfterNow(sku.mBeginTime)) {
                icons.add(sku.mRedCouponIcon.notstartedIcon);
                BdUtils.setIconPromotions(icons, mLlRedPackageIcon);
            } else {
                icons.add(sku.mRedCouponIcon.startedIcon);
                BdUtils.setIconPromotions(icons, mLlRedPackageIcon);
            }
        }
        // Set without a check, so a null tip clears the text left by the previous SKU.
        mTvSaveMoney.setText(sku.mRedCouponTip);
        // The listener reads pdtDetail.iid when tapped, so bind must have run before the user
        // taps.
        mRlRedPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.tryOpenRoute(context, sku.mRedCouponTarget);
                Map<String, Object> prop = new HashMap<>();
                prop.put("e_name", "红包套餐腰封布点区块");
                prop.put("item_id", pdtDetail.iid);

                EventTracker.getInstance().trackEvent("event_click", prop);
            }
        });

        // 绑定翻倍管理
        if (sku.doubleCommissionInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateDate(sku.doubleCommissionInfo);
            // One exposure event is logged through AnalyseTracker on every SKU bind that carries
            // double commission info.
            HashMap<String, Object> params = new HashMap<>();
            params.put("e_name", "商详佣金翻倍卡标签_曝光");
            AnalyseTracker.getInstance().trackEvent("float_start", params);

        }

        // When both infos exist, the shared view receives both updates; the check right after
        // hides it only when neither is present.
        if (sku.mAllowanceBannerInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateBannerInfo(sku.mAllowanceBannerInfo);
        }

        if (sku.doubleCommissionInfo == null && sku.mAllowanceBannerInfo == null)
            mDoubleCommissionView.setVisibility(View.GONE);

        //升级vip
        if (sku.mFansPlusInfo != null) {
            mLlUpgradeVip.setVisibility(View.VISIBLE);
            // The VIP icon needs a positive width and height. Each value is halved before dp
            // conversion, e.g. a width of 88 becomes dp2px(44).
            if (sku.mFansPlusInfo.mIconBean != null && sku.mFansPlusInfo.mIconBean.iconWidth > 0 && sku.mFansPlusInfo.mIconBean.iconHeight > 0) {
                mIvVipIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication()).load(sku.mFansPlusInfo.mIconBean.img).dontAnimate().into(mIvVipIcon);
                mIvVipIcon.getLayoutParams().width = BdUtils.dp2px((float) (sku.mFansPlusInfo.mIconBean.iconWidth / 2));
                mIvVipIcon.getLayoutParams().height = BdUtils.dp2px((float) (sku.mFansPlusInfo.mIconBean.iconHeight / 2));
            } else {
                mIvVipIcon.setVisibility(View.GONE);
            }
            mTvUpgradeDesc.setText(Html.fromHtml(sku.mFansPlusInfo.mDesc));
            mTvUpgradeTitle.setText(sku.mFansPlusInfo.mTargetTitle);
            // The arrow and target title appear only with a non-empty mTarget. The row stays
            // clickable either way, and onUpgradeClick opens mTarget.
            if (!TextUtils.isEmpty(sku.mFansPlusInfo.mTarget)) {
                mIvUpgradeArrow.setVisibility(View.VISIBLE);
                mTvUpgradeTitle.setVisibility(View.VISIBLE);
            } else {
                mIvUpgradeArrow.setVisibility(View.GONE);
                mTvUpgradeTitle.setVisibility(View.GONE);
            }
            // The exposure event is sent only when an event name is provided.
            if (!TextUtils.isEmpty(sku.mFansPlusInfo.mFloatStartEName)) {
                trackFloatEvent("float_start", sku.mFansPlusInfo.mFloatStartEName);
            }
            mLlUpgradeVip.setOnClickListener(view -> onUpgradeClick(context, sku, view));
        } else {
            mLlUpgradeVip.setVisibility(View.GONE);
        }

        // Computed after everything else, so that hideSecondaryViews overrides visibility set
        // earlier in this call, such as an origin price or group-buy text that was just shown.
        hasShopKeeperPrice = sku.mShopKeeperPrice > 0;
        if (hasShopKeeperPrice) {
            hideSecondaryViews();
        }
    }

    /**
     * Opens the fans-plus target and logs the click only when mEName is set.
     */
    private void onUpgradeClick(Context context, BdSku sku, View view) {
        RouterUtils.openLink(context, sku.mFansPlusInfo.mTarget);
        if (!TextUtils.isEmpty(sku.mFansPlusInfo.mEName)) {
            trackFloatEvent("event_click", sku.mFansPlusInfo.mEName);
        }
    }

    /**
     * Every event carries the given e_name, the current pdtDetail.iid and the fixed router path
     * "bd/product/detail"; it therefore needs bind to have run.
     */
    private void trackFloatEvent(String event, String ename) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("e_name", ename);
        props.put("item_id", pdtDetail.iid);
        props.put("router", "bd/product/detail");
        AnalyseTracker.getInstance().trackEvent(event, props);
    }

    /**
     * Hides the views that compete with a shopkeeper price. Both callers run it last so that this
     * hiding wins over their earlier visibility changes.
     */
    private void hideSecondaryViews() {
        mRedPackagePrice.setVisibility(View.GONE);
        mRlRedPackageContainer.setVisibility(View.GONE);
        vPriceDivider.setVisibility(View.GONE);
        tvGrowth.setVisibility(View.GONE);
        tvOriginPrice.setVisibility(View.GONE);
        llPriceIcon.setVisibility(View.GONE);
        mTvFightNum.setVisibility(View.GONE);
    }

    /**
     * A null or empty priceText keeps the previous sale text instead of clearing it.
     */
    @Override
    public void onPriceText(String priceText) {
        if (tvSale != null && !TextUtils.isEmpty(priceText)) {
            tvSale.setText(priceText);
        }
    }

    /**
     * Rendering of the icon list is left to BdUtils.setIconPromotions and is skipped when
     * mPromotionIcons is not bound.
     */
    @Override
    public void showIconPromotions(Context context, List<IconPromotion> promotions) {
        if (mPromotionIcons != null) {
            BdUtils.setIconPromotions(promotions, mPromotionIcons);
        }
    }

    /**
     * A null or empty text leaves mTvPrePromotion unchanged rather than hiding it. -1 marks "no
     * color": an empty color string or one Color.parseColor rejects keeps the current text color.
     */
    @Override
    public void onTxtInfo(PdtDetailTxtInfo txtInfo) {
        if (txtInfo != null && !TextUtils.isEmpty(txtInfo.text)) {
            mTvPrePromotion.setVisibility(View.VISIBLE);
            mTvPrePromotion.setText(txtInfo.text);
            int color = -1;
            try {
                color = TextUtils.isEmpty(txtInfo.color) ? -1 : Color.parseColor(txtInfo.color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (color != -1) {
                mTvPrePromotion.setTextColor(color);
            }
        }
    }

    /**
     * Writes to tvStockInfo; null or empty text leaves it unchanged.
     */
    @Override
    public void updatePriceText(String text) {
        if (tvStockInfo != null && !TextUtils.isEmpty(text)) {
            tvStockInfo.setText(text);
        }
    }

    /**
     * Dispatches on the service tag's type. "text" shows tvTipsTag with an optional color and an
     * optional title icon in mIvTitleIcon. "image" loads the url into ivTipsTag. Any other type,
     * or a missing tag or type, changes nothing. Icons are sized at half the tag's width and
     * height in dp, e.g. a width of 64 gives dp2px(32).
     */
    @Override
    public void onDynamicTagInfo(PdtDetailDynamicTagInfo tagInfo) {
        if (tagInfo != null && tagInfo.mServiceTag != null && !TextUtils.isEmpty(tagInfo.mServiceTag.type)) {
            final PromotionIconsModel tag = tagInfo.mServiceTag;
            switch (tag.type) {
                case "text":
                    tvTipsTag.setVisibility(View.VISIBLE);
                    tvTipsTag.setText(tag.text);
                    if (!TextUtils.isEmpty(tag.color)) {
                        // A malformed color string is caught and printed, and the tag keeps its
                        // previous text color.
                        try {
                            tvTipsTag.setTextColor(Color.parseColor(tag.color));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(tag.url)) {
                        ImageLoader.with(AppGlobals.getApplication()).load(tag.url).listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object bitmap) {
                                // The loader delivers an Object, and only a Bitmap is used; the
                                // icon view is made visible only after such a successful load.
                                if (!(bitmap instanceof Bitmap)) {
                                    return;
                                }
                                mIvTitleIcon.setVisibility(View.VISIBLE);
                                mIvTitleIcon.setImageBitmap((Bitmap) bitmap);
                                mIvTitleIcon.getLayoutParams().width = DisplayUtils.dp2px(tag.width / SIZE_2);
                                mIvTitleIcon.getLayoutParams().height = DisplayUtils.dp2px(tag.height / SIZE_2);
                            }

                            @Override
                            public void onLoadFailed(View view, String url, String failCause) {
                            }
                        }).start();
                    } else {
                        // Without a url the title icon is hidden, so an icon from an earlier tag
                        // is not left showing.
                        mIvTitleIcon.setVisibility(View.GONE);
                    }
                    break;
                case "image":
                    // Unlike the text branch, there is no check for an empty url. onLoadFailed
                    // does nothing, so a failed load leaves ivTipsTag as it was.
                    ImageLoader.with(AppGlobals.getApplication()).load(tag.url).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object bitmap) {
                            if (!(bitmap instanceof Bitmap)) {
                                return;
                            }
                            ivTipsTag.setVisibility(View.VISIBLE);
                            ivTipsTag.setImageBitmap((Bitmap) bitmap);
                            ivTipsTag.getLayoutParams().width = DisplayUtils.dp2px(tag.width / SIZE_2);
                            ivTipsTag.getLayoutParams().height = DisplayUtils.dp2px(tag.height / SIZE_2);
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String failCause) {
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * Only the favourite flag is taken from this dynamic info; updateCollectionState keeps the
     * tag, label and icon in step with it.
     */
    @Override
    public void onDynamicInfo(PdtDetailDynamicInfo mInfo) {
        // 收藏状态
        updateCollectionState(mInfo.mIsFavor);
    }

    /**
     * isShemoreProduct hides the service row and the bottom view; otherwise both are shown.
     */
    @Override
    public void updateDynamicInfo(PdtDetailDynamicInfo mInfo) {
        //服务说明
        if (mInfo.isShemoreProduct) {
            containerService.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
        } else {
            containerService.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the guarantee content at the front of pdtDetail.guaranteeTags and the ext contents
     * right after it, then re-renders tvTip. For example, tags [A, B] with content G and ext [X,
     * Y] become [G, X, Y, A, B]. The list held by pdtDetail is modified in place. A null
     * guaranteeServiceInfo only hides mTvCompensate.
     */
    public void bindGuarantee(GuaranteeServiceInfo guaranteeServiceInfo, ArrayList<ServiceExtBean> serviceExtBeans) {
        if (guaranteeServiceInfo != null) {
            pdtDetail.guaranteeTags.add(0, guaranteeServiceInfo.guaranteeContent);
            if (serviceExtBeans != null && serviceExtBeans.size() > 0) {
                List<String> guarantee = new ArrayList<>();
                for (int i = 0; i < serviceExtBeans.size(); i++) {
                    guarantee.add(serviceExtBeans.get(i).content);
                }
                pdtDetail.guaranteeTags.addAll(1, guarantee);
            }
            bindGuaranteeTags(pdtDetail.guaranteeTags);
        } else {
            mTvCompensate.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same started/not-started choice as the red package icon: a future beginTime selects
     * notstartedIcon. A null priceIcon leaves llPriceIcon unchanged.
     */
    public void bindPriceIcons(Context context, PromotionIcons priceIcon, long beginTime) {
        if (priceIcon != null && llPriceIcon != null) {
            List<IconPromotion> icons = new ArrayList<>();
            if (DateUtils2.isAfterNow(beginTime)) {
                icons.add(priceIcon.notstartedIcon);
                BdUtils.setIconPromotions(icons, llPriceIcon);
            } else {
                icons.add(priceIcon.startedIcon);
                BdUtils.setIconPromotions(icons, llPriceIcon);
            }
        }
    }

    /**
     * Null info hides the oversea container. Otherwise the tax text and a click that opens the tax
     * dialog on the current activity are always set. The country icon, origin text, oversea icon
     * and black shipping line are filled only when mPdtShipInfo exists.
     */
    private void bindOverseaInfo(final PdtOverseaInfo info) {
        if (info != null) {
            containerOverseaInfo.setVisibility(View.VISIBLE);
            tvTaxInfo.setText(info.mTaxDesc);
            tvTaxInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OverseaTaxInfoDialog(AppGlobals.getCurrentActivity(), info.mTaxInfo).createView().show();
                }
            });
            if (info.mPdtShipInfo != null) {
                ImageLoader.with(AppGlobals.getApplication()).load(info.mPdtShipInfo.countryIcon).into(ivCountryIcon);
                tvCountryFrom.setText(info.mPdtShipInfo.buyFrom);
                if (!TextUtils.isEmpty(info.mOverseaIcon)) {
                    mIvOverseaIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(AppGlobals.getApplication()).load(info.mOverseaIcon).into(mIvOverseaIcon);
                } else {
                    mIvOverseaIcon.setVisibility(View.GONE);
                }
                // Black is set here; bind may later turn the line to the accent color and replace
                // its text with preSaleText.
                tvShippingInfo.setTextColor(Color.parseColor("#000000"));
                tvShippingInfo.setText(info.mPdtShipInfo.shipmentDesc);
            }
        } else {
            containerOverseaInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Clears and rebuilds the container on every call. A null or empty list leaves only an 8dp
     * strip in color_F8F8F8. Otherwise that strip goes first only if the first element is
     * non-null, followed by one view per model from PromotionDataWrapper, tagged with
     * pdtDetail.iid.
     */
    @Override
    public void onPromotionsUpdate(List<PromotionsModel> modelList) {
        mPromotionListContainer.removeAllViews();
        if (modelList == null || modelList.size() == 0) {
            // The strip is built with the current activity as its context and is the container's
            // only child in this case.
            View view = new View(AppGlobals.getCurrentActivity());
            view.setBackgroundColor(AppGlobals.getCurrentActivity().getResources().getColor(R.color.color_F8F8F8));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BdUtils.dp2px(SIZE_8)));
            mPromotionListContainer.addView(view);
            mPromotionListContainer.setVisibility(View.VISIBLE);
            return;
        }
        mPromotionListContainer.setVisibility(View.VISIBLE);
        if (modelList.get(0) != null) {
            View view = new View(AppGlobals.getCurrentActivity());
            view.setBackgroundColor(AppGlobals.getCurrentActivity().getResources().getColor(R.color.color_F8F8F8));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BdUtils.dp2px(SIZE_8)));
            mPromotionListContainer.addView(view);
        }
        for (PromotionsModel model : modelList) {
            View promotionView = PromotionDataWrapper.create(model, pdtDetail.iid).inflate4(AppGlobals.getCurrentActivity(), mPromotionListContainer);
            mPromotionListContainer.addView(promotionView);
        }
    }

    @Override
    public void collectionComplete() {

    }

    /**
     * 更新收藏状态
     *
     * @param isFavor
     */
    private void updateCollectionState(boolean isFavor) {
        // Keeps three things in step: mItemView's Boolean tag, the label text and the icon
        // drawable.
        if (isFavor) {
            mItemView.setTag(true);
            mTvCollection.setText("已收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.bd_ic_collection_sel));
        } else {
            mItemView.setTag(false);
            mTvCollection.setText("收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.bd_ic_collection_nor));
        }
    }

    /**
     * The view switches to the favourite state only when the model reports success, but the
     * model's message is toasted in either case.
     */
    @Override
    public void addCollectionSuccess(CollectionProductModel pmodel) {
        if (pmodel.isSuccess()) {
            updateCollectionState(true);
        }
        com.dovar.dtoast.DToast.showToast(AppGlobals.getCurrentActivity(), pmodel.mMessage);
    }

    /**
     * Mirrors addCollectionSuccess: success clears the favourite state, and the message is shown
     * regardless of the result.
     */
    @Override
    public void delCollectionSuccess(CollectionProductModel pmodel) {
        if (pmodel.isSuccess()) {
            updateCollectionState(false);
        }
        com.dovar.dtoast.DToast.showToast(AppGlobals.getCurrentActivity(), pmodel.mMessage);
    }


    /**
     * Divider and growth start hidden, so a null model leaves both hidden and returns before
     * anything else. Growth values show the divider and growth and hide the origin price.
     * isRedCoupon alone decides mRlRedPackageContainer. A shopkeeper price recorded by bindSkuInfo
     * hides the secondary views last.
     */
    public void bindCommission(CommissionModel mode, boolean showOnePrice, boolean isRedCoupon) {
        vPriceDivider.setVisibility(View.GONE);
        tvGrowth.setVisibility(View.GONE);
        if (mode == null) {
            return;
        }
        if (!TextUtils.isEmpty(mode.mGrowthValues)) {
            vPriceDivider.setVisibility(View.VISIBLE);
            tvGrowth.setVisibility(View.VISIBLE);
            tvOriginPrice.setVisibility(View.GONE);
            tvGrowth.setText(mode.mGrowthValues);
        }
        // One-price mode overrides the growth step: growth, divider, origin price and group-buy
        // text are hidden again.
        if (showOnePrice) {
            tvPrice.setVisibility(View.VISIBLE);
            // Relies on bindSkuInfo having filled the red package text. Empty text hides both this
            // view and llPriceIcon.
            if (!TextUtils.isEmpty(mRedPackagePrice.getText())){
                mRedPackagePrice.setVisibility(View.VISIBLE);
            }else {
                mRedPackagePrice.setVisibility(View.GONE);
                llPriceIcon.setVisibility(View.GONE);
            }
            vPriceDivider.setVisibility(View.GONE);
            tvGrowth.setVisibility(View.GONE);
            tvOriginPrice.setVisibility(View.GONE);
            mTvFightNum.setVisibility(View.GONE);
        }
        if (isRedCoupon) {
            mRlRedPackageContainer.setVisibility(View.VISIBLE);
        } else {
            mRlRedPackageContainer.setVisibility(View.GONE);
        }

        if (hasShopKeeperPrice) {
            hideSecondaryViews();
        }
    }

    /**
     * Prefers the dynamic title and falls back to the title from bind; the tag and pre-title icon
     * always come from mInfo. It returns early when either source is missing, so it has no effect
     * before bind.
     */
    public void updateTitle(PdtDetailDynamicInfo mInfo) {
        if (mInfo == null || pdtDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(mInfo.title)) {
            BdUtils.setTitleWithTagAndPromotion(tvTitle, mInfo.title, mInfo.mTitleTag, mInfo.mPreTitleIcon);
        } else {
            BdUtils.setTitleWithTagAndPromotion(tvTitle, pdtDetail.title, mInfo.mTitleTag, mInfo.mPreTitleIcon);
        }
    }

    /**
     * Null narrate, null contents and empty contents all hide the tips view. Otherwise the whole
     * narrate is passed to TipsView.
     */
    public void bindNarrate(PdtDetailDynamicInfo.Narrate narrate) {
        if (narrate == null || narrate.mContents == null || narrate.mContents.isEmpty()) {
            mTipsView.setVisibility(View.GONE);
            return;
        }
        mTipsView.setVisibility(View.VISIBLE);
        mTipsView.updateView(narrate);
    }
}
