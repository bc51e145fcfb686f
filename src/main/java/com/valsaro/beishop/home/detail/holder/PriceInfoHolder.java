/*
 * Binds a product detail model to the price section of a product detail page: title, sale and
 * original price, commission ("earn") text, presale, overseas shipping, guarantee tags, promotion
 * rows and a favorite toggle. bind stores the model in detail and fills the views first. Later
 * callbacks read detail, so bind must run before them: trackEvent, the VIP tips dialogs,
 * addGuaranteeTags and onPromotionsUpdate all do. Listener callbacks and updatePriceArea (per SKU)
 * then refine or overwrite the same views. adjustPriceLayout may switch the price row to vertical
 * and set isPriceWrapped, after which the promotion icon methods do nothing.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.ShapeUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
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
import com.valsaro.beishop.home.home.dialog.VipTipsDialog;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.view.TipsView;

import com.dovar.dtoast.DToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the collection presenter's result listener, as the IPriceInfoHoldListener that receives
 * dynamic, text and tag info, and as the receiver of promotion list updates typed as a list of
 * PromotionsModel.
 */
public class PriceInfoHolder extends Holder<PdtDetail> implements CollectionPresenter.OnCollectionListener,
        IPriceInfoHoldListener, IPromotionsUpdateListener<List<PromotionsModel>> {

    /**
     * Fraction of the usable screen width that price, commission and original price may share
     * before adjustPriceLayout wraps the row.
     */
    public static final float RATIO_PRICE_WIDTH = 0.8f;
    /**
     * Height in dp of the spacer view added at the top of the promotion list.
     */
    public static final float DIVIDER_HEIGHT = 8f;
    /**
     * A SKU whose mVipLevel equals this value gets no shopkeeper icons in updatePriceArea.
     */
    private static final int VIP_LEVEL_LIMIT = 10;
    /**
     * The text sizes below are in dp and are only used to measure strings in adjustPriceLayout,
     * not to style the views.
     */
    private final static float PRICE_TEXT_SIZE = 19f;
    private final static float SMALL_TEXT_SIZE = 12f;
    /**
     * Also serves in adjustPriceLayout as the side margin and as the assumed width of an icon,
     * both converted to px.
     */
    private final static float LABEL_TEXT_SIZE = 12f;
    /**
     * Right margin in dp given to each shopkeeper icon that updatePriceArea adds.
     */
    private final static float ICON_MARGIN = 4f;
    private final static int CENT_PER_YUAN = 100;


    /**
     * Outer row holding price and earn info; adjustPriceLayout flips its orientation to vertical
     * when the content is too wide.
     */
    @BindView(R2.id.ll_price_and_earn_area)
    LinearLayout llPriceAndEarnArea;
    @BindView(R2.id.ll_price_area)
    LinearLayout llPriceArea;
    /**
     * Gets a 5dp top margin once the price row wraps, so it sits below the price.
     */
    @BindView(R2.id.ll_earn_info_and_icons)
    LinearLayout llEarnInfoAndIcons;

    @BindView(R2.id.iv_title_icon)
    ImageView mIvTitleIcon;
    @BindView(R2.id.ll_sale_price)
    LinearLayout mLlSalePrice;
    @BindView(R2.id.ll_pdt_seller_price_subsidy_desc)
    LinearLayout mLlPdtSellerPriceSubsidyDesc;
    @BindView(R2.id.tips_view)
    TipsView mTipsView;
    @BindView(R2.id.float_for_hot_sell_rank)
    PointBannerView mPointBannerView;
    @BindView(R2.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R2.id.tv_discount_unit)
    TextView mTvDiscountUnit;
    @BindView(R2.id.tv_preselldesc)
    TextView mTvpreselldesc;
    @BindView(R2.id.tv_preselltime)
    TextView mTvpreselltime;
    @BindView(R2.id.tv_deduction)
    TextView mTvDeduction;
    @BindView(R2.id.tv_pre_fans_title)
    TextView mTvPreFansTitle;
    @BindView(R2.id.tv_pre_seller_title)
    TextView mTvPreSellerTitle;
    @BindView(R2.id.iv_arrow_seller_price_subsidy_desc)
    ImageView mIvArrowSellerPriceSubsidyDesc;
    @BindView(R2.id.tv_seller_price_subsidy_desc)
    TextView mTvSellerPriceSubsidyDesc;
    @BindView(R2.id.ll_presellinfo)
    LinearLayout mLlpresellinfo;
    @BindView(R2.id.tv_pdt_summary)
    TextView mTvPdtSummary;
    @BindView(R2.id.tv_pre_promotion)
    TextView mTvPrePromotion;
    @BindView(R2.id.pdt_summary_view)
    View mPdtSummaryView;
    @BindView(R2.id.view_bottom)
    View mViewBottom;

    //专享价
    @BindView(R2.id.tv_shopkeeper_price)
    TextView mTvShopkeeperPrice;
    @BindView(R2.id.tv_shopkeeper_min)
    TextView mTvShopkeeperMin;
    @BindView(R2.id.tv_yuan)
    TextView mTvYuan;
    @BindView(R2.id.shopkeeper_icon)
    LinearLayout mShopkeeperIcon;
    @BindView(R2.id.iv_help)
    ImageView mIvHelp;
    @BindView(R2.id.ll_price_icon)
    LinearLayout llPriceIcon;
    @BindView(R2.id.tv_promotion_icons)
    LinearLayout mPromotionIcons;
    @BindView(R2.id.tv_fight_num)
    TextView mTvFightNum;
    /**
     * Help icon shown only when the SKU has shopkeeper tips but no subsidy text; it opens the same
     * dialog as the subsidy row.
     */
    @BindView(R2.id.always_price_iv_help)
    ImageView mIvOnlyHelp;
    @BindView(R2.id.double_commission_view)
    DoubleCommissionView mDoubleCommissionView;
    @BindView(R2.id.container_oversea_info)
    View containerOverseaInfo;
    @BindView(R2.id.iv_oversea_icon)
    ImageView mIvOverseaIcon;
    /**
     * Divider between price and earn; setEarnVisible toggles it together with the earn views, and
     * a wrap hides it.
     */
    @BindView(R2.id.v_price_divider)
    TextView vPriceDivider;
    @BindView(R2.id.weight_info_view)
    WeightInfoView mWeightInfoView;
    @BindView(R2.id.promotion_list_container)
    LinearLayout mPromotionListContainer;
    /**
     * Its tag holds a Boolean favorite flag: bind resets it to false and updateCollectionState
     * keeps it in step with the icon.
     */
    @BindView(R2.id.item_view)
    View mItemView;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_price_prefix)
    TextView tvPricePrefix;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    /**
     * Struck-through original price, filled per SKU in updatePriceArea; adjustPriceLayout reads
     * its text when called from updateCommission.
     */
    @BindView(R2.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R2.id.tv_sale)
    TextView tvSale;
    /**
     * Receives the same text as tvSale in onPriceText, even though bind hides tvSale.
     */
    @BindView(R2.id.tv_sale_down)
    TextView mTvSaleDown;
    @BindView(R2.id.tv_stock)
    TextView tvStock;
    @BindView(R2.id.tv_presale)
    TextView tvPreSale;
    @BindView(R2.id.container_service)
    View containerService;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.tv_earn_desc)
    TextView tvEarnDesc;
    @BindView(R2.id.tv_earn)
    TextView tvEarn;
    @BindView(R2.id.tv_tax_info)
    TextView tvTaxInfo;
    @BindView(R2.id.tv_shipping_info)
    TextView tvShippingInfo;
    @BindView(R2.id.iv_country_icon)
    ImageView ivCountryIcon;
    @BindView(R2.id.tv_country_from)
    TextView tvCountryFrom;
    @BindView(R2.id.tv_tips_tag)
    TextView tvTipsTag;
    @BindView(R2.id.iv_tips_tag)
    ImageView ivTipsTag;

    @BindView(R2.id.tv_tv_logo)
    LinearLayout mTvLogo;

    @BindView(R2.id.iv_collection)
    ImageView mIvCollection;
    @BindView(R2.id.tv_collection)
    TextView mTvCollection;
    @BindView(R2.id.iv_direct_supply)
    ImageView mIvDirectSupply;

    @BindView(R2.id.tv_compensate)
    TextView mTvCompensate;  //赔付标签

    /**
     * Reused for every measurement; adjustPriceLayout sets the text size before each group of
     * measureText calls, so an earlier size never leaks into a later result.
     */
    private final Paint textPaint = new Paint();
    /**
     * Set to true by adjustPriceLayout and never reset by any method here, so once wrapped the
     * icon methods stay disabled for this holder.
     */
    private boolean isPriceWrapped = false;
    /**
     * Cached root view, so repeated createViewInternal calls return the same inflated layout.
     */
    private View inflatedView;
    /**
     * Last model passed to bind; read later for its id, title and guarantee tags.
     */
    private PdtDetail detail;
    private CollectionPresenter collectionPresenter;

    /**
     * A new CollectionPresenter, with this holder as its listener, is built on every call, while
     * the layout is inflated only the first time. It is inflated with attachToRoot false so the
     * caller adds it to parent.
     */
    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        collectionPresenter = new CollectionPresenter(this);
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.pdtdetail_price_info, parent, false);
        }
        return inflatedView;
    }

    /**
     * Returns null until createViewInternal has run.
     */
    public View getRootView() {
        return inflatedView;
    }

    /**
     * Shows the sale price and decides whether commission is shown. A non-empty region text wins
     * over the numeric value. For example, an empty region value with mValue 150 shows 150
     * formatted by BdUtils.appendPrice, and an empty region value with mValue 0 hides the earn
     * views. The original price is built only to measure width here; this method never writes it
     * to tvOriginPrice.
     */
    private void bindPrice(PdtDetail pdt) {
        if (null == pdt) {
            return;
        }
        String price = BdUtils.appendPrice("", pdt.price).toString();
        tvPrice.setText(price);
        String originPrice = BdUtils.buildYuanSpan(pdt.originPrice).toString();
        if (pdt.mCommissionInfo != null) {
            // Earn is hidden only when both the region text is empty and the numeric value is zero
            // or negative.
            if (TextUtils.isEmpty(pdt.mCommissionInfo.mRegionValue) && pdt.mCommissionInfo.mValue <= 0) {
                setEarnVisible(false);
            } else {
                String earn;
                if (!TextUtils.isEmpty(pdt.mCommissionInfo.mRegionValue)) {
                    earn = pdt.mCommissionInfo.mRegionValue;
                } else {
                    earn = BdUtils.appendPrice("", pdt.mCommissionInfo.mValue).toString();
                }
                setEarnVisible(true);
                tvEarnDesc.setText(pdt.mCommissionInfo.mDesc);
                tvEarn.setText(earn);
                // Price colors depend on whether the product's begin time is still in the future.
                updateTextColor(pdt.mGmtBegin);
                // The wrap check runs only when commission is shown, so a product without
                // commission never wraps its price row here.
                adjustPriceLayout(price, earn, originPrice);
            }
        } else {
            setEarnVisible(false);
        }
    }


    /**
     * Divider, description and value switch together, so the divider never shows without earn
     * text.
     */
    private void setEarnVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        vPriceDivider.setVisibility(visibility);
        tvEarnDesc.setVisibility(visibility);
        tvEarn.setVisibility(visibility);
    }

    @Override
    public void bind(PdtDetail pdt) {
        // Stored first because later steps, such as the hot-sell banner's exposure event, read
        // detail.iid through trackEvent.
        detail = pdt;

        updateDirectSupply(pdt);

        // Sets the title text together with the product's title icon.
        BdUtils.setTextWithPromotion(tvTitle, pdt.title, pdt.mTitleIcon);
        bindPrice(pdt);

        tvSale.setVisibility(View.GONE);
        tvStock.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) tvEarnDesc.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Runs before the presale block below, so for overseas products the shipping text set by
        // updateOverseaInfo can still be replaced by the presale text.
        updateGuaranteeTags(pdt.guaranteeTags);
        updateOverseaInfo(pdt.overseaInfo);
        updatePresell(pdt.presellInfo);
        // Copies titleCopyText to the clipboard and shows a toast only when it is non-empty.
        // Returning false leaves the long click unconsumed.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(pdt.titleCopyText)) {
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), pdt.titleCopyText, "");
                    ToastUtils.show(R.string.msg_copy_success);
                }
                return false;
            }
        });
        // Tapping the service row logs a click and posts ShowServiceDialogEvent on the default
        // EventBus; the dialog itself is shown by whichever subscriber handles that event.
        containerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onClick("服务", null);
                EventBus.getDefault().post(new ShowServiceDialogEvent());

            }
        });
        // 预售
        if (TextUtils.isEmpty(pdt.preSaleText)) {
            tvPreSale.setVisibility(View.GONE);
        } else {
            // 海淘商品将预售信息显示位置挪到运费的位置
            if (pdt.overseaInfo == null) {
                tvPreSale.setVisibility(View.VISIBLE);
                tvPreSale.setText(pdt.preSaleText);
            } else {
                // This overwrites the shipment description that updateOverseaInfo just set, using
                // the presale text in the accent color instead.
                tvPreSale.setVisibility(View.GONE);
                tvShippingInfo.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                tvShippingInfo.setText(pdt.preSaleText);
            }

        }
        //初始化收藏
        mItemView.setTag(false);

        //气泡
        updatePointBanner(pdt);
        // The summary block is shown only when mPdtSummary has text.
        if (TextUtils.isEmpty(pdt.mPdtSummary)) {
            mPdtSummaryView.setVisibility(View.GONE);
        } else {
            mPdtSummaryView.setVisibility(View.VISIBLE);
            mTvPdtSummary.setText(pdt.mPdtSummary);
        }
    }

    // 气泡数据更新
    private void updatePointBanner(final PdtDetail pdt) {
        // Each bind with rank info records an exposure event before the banner is filled; without
        // rank info the banner is hidden.
        if (pdt.mHotSellRankInfo != null) {
            mPointBannerView.setVisibility(View.VISIBLE);
            trackEvent("float_start", "APP商详_榜单入口曝光");
            mPointBannerView.updateView(pdt);
        } else {
            mPointBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three independent presale parts from the product-level info: deposit text (which
     * also controls its container), promotion price description, and balance-payment time text. A
     * null presellInfo hides all three. updatePriceArea repeats the first two per SKU but leaves
     * the time text as set here.
     */
    private void updatePresell(PdtDetail.PresellInfo presellInfo) {
        //预售信息
        if (presellInfo != null && !TextUtils.isEmpty(presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(presellInfo.regionDepositPriceText);

        } else {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        }
        if (presellInfo != null && !TextUtils.isEmpty(presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(presellInfo.mPromotionPriceDesc);

        } else {
            mTvDeduction.setVisibility(View.GONE);
        }
        if (presellInfo != null && !TextUtils.isEmpty(presellInfo.retainageTimeText)) {
            mTvpreselltime.setVisibility(View.VISIBLE);
            mTvpreselltime.setText(presellInfo.retainageTimeText);
        } else {
            mTvpreselltime.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early, without hiding the icon, when the view, icon data, URL or either dimension is
     * missing or non-positive. The icon's height is scaled from its declared width and height. A
     * click opens an Ads built from iconTarget through RouterUtils, and no listener is set when
     * the target is empty.
     */
    private void updateDirectSupply(PdtDetail pdt) {
        if (mIvDirectSupply == null || pdt.yaofengIcon == null
                || TextUtils.isEmpty(pdt.yaofengIcon.icon) || pdt.yaofengIcon.iconWidth <= 0 || pdt.yaofengIcon.iconHeight <= 0) {
            return;
        }
        final String target = pdt.yaofengIcon.iconTarget;
        mIvDirectSupply.setVisibility(View.VISIBLE);
        mIvDirectSupply.getLayoutParams().height = DisplayUtils.getScaledHeight(pdt.yaofengIcon.iconWidth, pdt.yaofengIcon.iconHeight);
        ImageLoader.with(AppGlobals.getApplication()).load(pdt.yaofengIcon.icon).into(mIvDirectSupply);
        if (!TextUtils.isEmpty(target)) {
            mIvDirectSupply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = target;
                    RouterUtils.openAd(AppGlobals.getCurrentActivity(), ad);
                }
            });
        }
    }

    /**
     * Joins the tags with spaces, trims the result, then removes one leading period. Example: [".
     * A", "B"] becomes ". A B", then " A B"; that starts with a space, so the first space is
     * removed and "A B" is shown. A null list leaves tvTip unchanged.
     */
    private void updateGuaranteeTags(List<String> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                sb.append(tag).append(" ");
            }
            final String result = sb.toString().trim().replaceFirst("^\\.", "");
            if (result.startsWith(" ")) {
                String purposeResult = result.replaceFirst(" ", "");
                tvTip.setText(purposeResult);
            } else {
                tvTip.setText(result);
            }

        }
    }

    /**
     * Mutates detail.guaranteeTags in place, so bind must have run with a non-null tag list. The
     * guarantee content goes to index 0 and the extension contents from index 1, ahead of the
     * older tags. Example: existing [X, Y], guarantee G, extensions [E1, E2] gives [G, E1, E2, X,
     * Y]. Each call inserts again. A null guarantee only hides the compensation label.
     */
    public void addGuaranteeTags(GuaranteeServiceInfo guaranteeServiceInfo, ArrayList<ServiceExtBean> extBeans) {
        if (guaranteeServiceInfo != null) {
            detail.guaranteeTags.add(0, guaranteeServiceInfo.guaranteeContent);
            if (extBeans != null && extBeans.size() > 0) {
                List<String> tagList = new ArrayList<>();
                for (int i = 0; i < extBeans.size(); i++) {
                    tagList.add(extBeans.get(i).content);
                }
                detail.guaranteeTags.addAll(1, tagList);
            }
            updateGuaranteeTags(detail.guaranteeTags);

        } else {
            mTvCompensate.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the service tag by type. "image" loads a bitmap into ivTipsTag; "text" shows text,
     * an optional color and an optional title icon; any other type does nothing. Views are made
     * visible only after a load succeeds with a Bitmap, so a failed load leaves them as they were.
     * Sizes use half the declared values in dp; for example, width 60 and height 24 give dp2px(30)
     * by dp2px(12).
     */
    @Override
    public void onDynamicTagInfo(PdtDetailDynamicTagInfo tagsInfo) {
        if (tagsInfo == null || tagsInfo.mServiceTag == null || TextUtils.isEmpty(tagsInfo.mServiceTag.type)) {
            return;
        }
        final PromotionIconsModel icon = tagsInfo.mServiceTag;
        switch (icon.type) {
            case "image":
                ImageLoader.with(AppGlobals.getApplication()).load(icon.url).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object info) {
                        if (!(info instanceof Bitmap)) {
                            return;
                        }
                        ivTipsTag.setVisibility(View.VISIBLE);
                        ivTipsTag.setImageBitmap((Bitmap) info);
                        ivTipsTag.getLayoutParams().width = DisplayUtils.dp2px(icon.width / 2.0f);
                        ivTipsTag.getLayoutParams().height = DisplayUtils.dp2px(icon.height / 2.0f);
                    }

                    @Override
                    public void onLoadFailed(View view, String backupUrl, String msg) {
                    }
                }).fetch();
                break;
            case "text":
                tvTipsTag.setVisibility(View.VISIBLE);
                tvTipsTag.setText(icon.text);
                if (!TextUtils.isEmpty(icon.color)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on an unparseable
                        // string; the exception is caught, so the text keeps its current color.
                        tvTipsTag.setTextColor(Color.parseColor(icon.color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                // 如果没有icon就不需要显示了
                if (!TextUtils.isEmpty(icon.url)) {
                    ImageLoader.with(AppGlobals.getApplication()).load(icon.url).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object info) {
                            if (!(info instanceof Bitmap)) {
                                return;
                            }
                            mIvTitleIcon.setVisibility(View.VISIBLE);
                            mIvTitleIcon.setImageBitmap((Bitmap) info);
                            mIvTitleIcon.getLayoutParams().width = DisplayUtils.dp2px(icon.width / 2.0f);
                            mIvTitleIcon.getLayoutParams().height = DisplayUtils.dp2px(icon.height / 2.0f);

                        }

                        @Override
                        public void onLoadFailed(View view, String backupUrl, String msg) {
                        }
                    }).fetch();
                } else {
                    // With no icon URL the title icon is hidden, even if an earlier tag had shown
                    // it.
                    mIvTitleIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the favorite flag is taken from dynamic info here; info must not be null.
     */
    @Override
    public void onDynamicInfo(PdtDetailDynamicInfo info) {
        //收藏信息
        updateCollectionState(info.mIsFavor);
    }

    @Override
    public void updateDynamicInfo(PdtDetailDynamicInfo info) {
        // Products flagged isShemoreProduct hide the service row and the bottom view; all others
        // show both.
        if (info.isShemoreProduct) {
            containerService.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
        } else {
            containerService.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPriceText(String priceText) {
        // Only tvSale is null-checked; mTvSaleDown is written unconditionally.
        if (tvSale != null) {
            tvSale.setText(priceText);
        }
        mTvSaleDown.setText(priceText);
    }

    @Override
    public void updatePriceText(String priceText) {
        // An empty text keeps whatever stock text was shown before.
        if (tvStock != null && !TextUtils.isEmpty(priceText)) {
            tvStock.setText(priceText);
        }
    }

    /**
     * Refills the price area for the selected SKU. hasMinPrice treats a goalPrice containing "-"
     * as a range: for example "10-20" shows the "min" marker next to the shopkeeper price, while
     * "15" or null hides it. The original price is formatted by DisplayUtils.formatPrice with a
     * divisor of 100 and drawn struck through; an originPrice of 0 hides it.
     */
    public void updatePriceArea(int price, String goalPrice, BdSku sku) {
        llPriceAndEarnArea.setVisibility(View.VISIBLE);
        mLlSalePrice.setVisibility(View.VISIBLE);
        boolean hasMinPrice = !TextUtils.isEmpty(goalPrice) && goalPrice.contains("-");
        //销售价
        tvPrice.setText(BdUtils.appendPrice("", price));
        if (sku.originPrice != 0) {
            tvOriginPrice.setVisibility(View.VISIBLE);
            String oPriceTxt = "¥" + DisplayUtils.formatPrice(sku.originPrice, 100);
            // setFlags replaces all existing paint flags, so anti-aliasing is listed again
            // alongside strike-through.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginPrice.setText(oPriceTxt);
        } else {
            tvOriginPrice.setVisibility(View.GONE);
        }
        //优惠价-专享价
        if (!TextUtils.isEmpty(sku.mPreTitleSellerText)) {
            mTvPreSellerTitle.setVisibility(View.VISIBLE);
            mTvPreSellerTitle.setText(sku.mPreTitleSellerText);
        } else {
            mTvPreSellerTitle.setVisibility(View.GONE);
        }
        //优惠价-福利价
        if (!TextUtils.isEmpty(sku.mPreTitleFansText)) {
            mTvPreFansTitle.setVisibility(View.VISIBLE);
            mTvPreFansTitle.setText(sku.mPreTitleFansText);
        } else {
            mTvPreFansTitle.setVisibility(View.GONE);
        }
        //折扣
        String mDiscount = sku.mDiscount;
        if (!TextUtils.isEmpty(mDiscount)) {
            // A discount ending in the character 折 loses that last character and shows the
            // separate unit view instead. For example "8.5折" becomes "8.5" plus the unit, and
            // "8.5" shows with no unit.
            if (mDiscount.lastIndexOf("折") == mDiscount.length() - 1) {
                mDiscount = mDiscount.subSequence(0, mDiscount.length() - 1).toString();
                mTvDiscountUnit.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountUnit.setVisibility(View.GONE);
            }
            mTvDiscount.setText(mDiscount);
            mTvDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvDiscount.setVisibility(View.GONE);
            mTvDiscountUnit.setVisibility(View.GONE);
        }
        //专享价
        if (sku.mShopKeeperPrice > 0) {
            llPriceArea.setVisibility(View.VISIBLE);
            mTvShopkeeperPrice.setText(BdUtils.appendPrice("", sku.mShopKeeperPrice));
            if (hasMinPrice) {
                mTvShopkeeperMin.setVisibility(View.VISIBLE);
            } else {
                mTvShopkeeperMin.setVisibility(View.GONE);
            }
        } else {
            llPriceArea.setVisibility(View.GONE);
            mTvShopkeeperPrice.setText(BdUtils.appendPrice("", price));
            if (hasMinPrice) {
                mTvShopkeeperMin.setVisibility(View.VISIBLE);
            } else {
                mTvShopkeeperMin.setVisibility(View.GONE);
            }
        }
        //专享价icon
        mShopkeeperIcon.removeAllViews();
        if (sku.mShopKeeperIcon != null && sku.mShopKeeperIcon.size() > 0 && sku.mVipLevel != VIP_LEVEL_LIMIT) {
            //会员等级为10时不显示icon
            for (IconPromotion icon : sku.mShopKeeperIcon) {
                // Each icon gets its own ImageView sized from the icon's declared width and height
                // through BdUtils.halfToPx, with a 4dp right margin, and is loaded fit-center.
                ImageView iv = new ImageView(AppGlobals.getApplication());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = BdUtils.halfToPx(icon.mIconWidth);
                lp.height = BdUtils.halfToPx(icon.mIconHeight);
                lp.rightMargin = DisplayUtils.dp2px(ICON_MARGIN);
                lp.gravity = Gravity.CENTER_VERTICAL;
                iv.setLayoutParams(lp);
                ImageLoader.with(AppGlobals.getApplication()).load(icon.mIcon).fitCenter().into(iv);
                mShopkeeperIcon.addView(iv);
            }
        }
        //拼团
        if (sku != null && !TextUtils.isEmpty(sku.pintuanRequireText)) {
            mTvFightNum.setText(sku.pintuanRequireText);
            mTvFightNum.setVisibility(View.VISIBLE);
        } else {
            mTvFightNum.setVisibility(View.GONE);
        }
        // Same deposit and deduction rules as updatePresell, but taken from the SKU's presell
        // info, replacing what bind showed.
        if (sku.presellInfo != null && !TextUtils.isEmpty(sku.presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(sku.presellInfo.regionDepositPriceText);
        } else {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        }
        if (sku.presellInfo != null && !TextUtils.isEmpty(sku.presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(sku.presellInfo.mPromotionPriceDesc);
        } else {
            mTvDeduction.setVisibility(View.GONE);
        }
        //双佣金banner
        if (sku.doubleCommissionInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateDate(sku.doubleCommissionInfo);
        }
        //补贴banner
        if (sku.mAllowanceBannerInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateBannerInfo(sku.mAllowanceBannerInfo);
        }
        if (sku.doubleCommissionInfo == null && sku.mAllowanceBannerInfo == null) {
            mDoubleCommissionView.setVisibility(View.GONE);
        }
        // There are three states. Tips with subsidy text show a clickable subsidy row with an
        // arrow. Tips without text show only the help icon. No tips hide all three views. Both
        // click paths open the same dialog with this SKU's tips.
        if (sku.mNewShopkeeperTips != null) {
            if (!TextUtils.isEmpty(sku.mSubsidyText)) {
                mIvArrowSellerPriceSubsidyDesc.setVisibility(View.VISIBLE);
                mLlPdtSellerPriceSubsidyDesc.setVisibility(View.VISIBLE);
                mIvOnlyHelp.setVisibility(View.GONE);
                mTvSellerPriceSubsidyDesc.setText(sku.mSubsidyText);
                mLlPdtSellerPriceSubsidyDesc.setOnClickListener(v -> showVipTipsFromSubsidy(sku, v));
            } else {
                mIvArrowSellerPriceSubsidyDesc.setVisibility(View.GONE);
                mLlPdtSellerPriceSubsidyDesc.setVisibility(View.GONE);
                mIvOnlyHelp.setVisibility(View.VISIBLE);
                mIvOnlyHelp.setOnClickListener(v -> showVipTipsFromHelp(sku, v));
            }
        } else {
            mIvArrowSellerPriceSubsidyDesc.setVisibility(View.GONE);
            mLlPdtSellerPriceSubsidyDesc.setVisibility(View.GONE);
            mIvOnlyHelp.setVisibility(View.GONE);
        }
    }

    /**
     * 点击补贴说明
     */
    private void showVipTipsFromSubsidy(BdSku sku, View view) {
        // Opens the VIP tips dialog only when mIvHelp's context is a BaseActivity, since its
        // fragment manager is needed; otherwise nothing happens, not even the click event.
        Context context = mIvHelp.getContext();
        if (context instanceof BaseActivity) {
            FragmentManager fm = ((BaseActivity) context).getSupportFragmentManager();
            trackEvent("event_click", "VIP价说明点击");
            VipTipsDialog.getInstance().show(fm, sku.mNewShopkeeperTips, detail.iid);
        }
    }

    /**
     * 点击问号
     */
    private void showVipTipsFromHelp(BdSku sku, View view) {
        // Same behavior as the subsidy handler: it records the same click event and shows the same
        // dialog for detail.iid.
        Context context = mIvHelp.getContext();
        if (context instanceof BaseActivity) {
            FragmentManager fm = ((BaseActivity) context).getSupportFragmentManager();
            trackEvent("event_click", "VIP价说明点击");
            VipTipsDialog.getInstance().show(fm, sku.mNewShopkeeperTips, detail.iid);
        }
    }

    @Override
    public void showIconPromotions(Context context, List<IconPromotion> promotions) {
        // Skipped after a wrap, so the promotion icons that adjustPriceLayout hid are not filled
        // again.
        if (isPriceWrapped) {
            return;
        }
        if (mPromotionIcons != null) {
            BdUtils.setIconPromotions(promotions, mPromotionIcons);
        }
    }

    @Override
    public void onTxtInfo(PdtDetailTxtInfo txtInfo) {
        if (null == txtInfo || TextUtils.isEmpty(txtInfo.text)) {
            return;
        }
        mTvPrePromotion.setVisibility(View.VISIBLE);
        mTvPrePromotion.setText(txtInfo.text);
        // -1 serves as a "no color" marker: an empty or unparseable color string leaves the text
        // color unchanged.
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

    /**
     * Shows one price icon: notstartedIcon while gmtBegin is still in the future, startedIcon once
     * it has passed. Like showIconPromotions, it does nothing after the row has wrapped or when
     * promotionIcons or llPriceIcon is null.
     */
    public void updatePriceIcon(Context context, PromotionIcons promotionIcons, long gmtBegin) {
        if (isPriceWrapped) {
            return;
        }
        if (promotionIcons != null) {
            if (llPriceIcon == null) {
                return;
            }
            final List<IconPromotion> iconPromotions = new ArrayList<>();
            if (DateUtils2.isAfterNow(gmtBegin)) {
                iconPromotions.add(promotionIcons.notstartedIcon);
                BdUtils.setIconPromotions(iconPromotions, llPriceIcon);
            } else {
                iconPromotions.add(promotionIcons.startedIcon);
                BdUtils.setIconPromotions(iconPromotions, llPriceIcon);
            }
        }
    }

    /**
     * Sends the event with its name, the bound product id and a fixed router path, so detail must
     * already be set.
     */
    private void trackEvent(String eventId, String eventName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", eventName);
        map.put("item_id", detail.iid);
        map.put("router", "bd/product/detail");
        AnalyseTracker.getInstance().onEvent(eventId, map);
    }

    /**
     * Picks one of two colors by whether gmtBegin is still in the future. The same color goes to
     * the group-buy outline (stroke only, 2dp corners), the currency sign, the shopkeeper price,
     * its min marker and the seller title.
     */
    public void updateTextColor(long gmtBegin) {
        if (DateUtils2.isAfterNow(gmtBegin)) {
            //1EAE44
            new ShapeUtils.Builder(mTvFightNum).setCornerRadius(DisplayUtils.dp2px(2.0f)).setStrokeColor(Color.parseColor("#1EAE44")).strokeOnly().apply();
            mTvYuan.setTextColor(Color.parseColor("#1EAE44"));
            mTvShopkeeperPrice.setTextColor(Color.parseColor("#1EAE44"));
            mTvShopkeeperMin.setTextColor(Color.parseColor("#1EAE44"));
            mTvPreSellerTitle.setTextColor(Color.parseColor("#1EAE44"));
        } else {
            //E31436
            new ShapeUtils.Builder(mTvFightNum).setCornerRadius(DisplayUtils.dp2px(2.0f)).setStrokeColor(Color.parseColor("#E31436")).strokeOnly().apply();
            mTvYuan.setTextColor(Color.parseColor("#E31436"));
            mTvShopkeeperPrice.setTextColor(Color.parseColor("#E31436"));
            mTvShopkeeperMin.setTextColor(Color.parseColor("#E31436"));
            mTvPreSellerTitle.setTextColor(Color.parseColor("#E31436"));
        }
    }

    /**
     * Unlike bindPrice, this uses only the numeric mValue and ignores any region text. A null
     * model or a value of zero or less hides earn. For example, mValue 0 hides earn and mValue 200
     * shows it. The wrap check measures whatever tvPrice and tvOriginPrice currently display.
     */
    public void updateCommission(CommissionModel commission) {
        if (commission == null) {
            setEarnVisible(false);
            return;
        }

        String earnText = BdUtils.appendPrice("", commission.mValue).toString();
        if (commission.mValue <= 0) {
            setEarnVisible(false);
        } else {
            setEarnVisible(true);
            tvEarn.setText(earnText);
            tvEarnDesc.setText(commission.mDesc);
            adjustPriceLayout(tvPrice.getText().toString(), earnText, tvOriginPrice.getText().toString());
        }
    }

    /**
     * 设置商品标题
     */
    public void updateTitle(PdtDetailDynamicInfo pdtDynamicInfo) {
        if (pdtDynamicInfo == null || detail == null) {
            return;
        }
        // A non-empty dynamic title wins and the bound title is the fallback; the tag and prefix
        // icon always come from the dynamic info.
        if (!TextUtils.isEmpty(pdtDynamicInfo.title)) {
            BdUtils.setTitleWithTagAndPromotion(tvTitle, pdtDynamicInfo.title, pdtDynamicInfo.mTitleTag, pdtDynamicInfo.mPreTitleIcon);
        } else {
            BdUtils.setTitleWithTagAndPromotion(tvTitle, detail.title, pdtDynamicInfo.mTitleTag, pdtDynamicInfo.mPreTitleIcon);
        }
    }

    public void updateTips(PdtDetailDynamicInfo.Narrate narrate) {
        // A null narrate or an empty content list hides the tips view.
        if (narrate == null || narrate.mContents == null || narrate.mContents.isEmpty()) {
            mTipsView.setVisibility(View.GONE);
            return;
        }
        mTipsView.setVisibility(View.VISIBLE);
        mTipsView.updateView(narrate);
    }

    public void updateWeightInfo(List<WeightInfoItemBean> list) {
        // A null or empty list hides the weight view.
        if (list == null || list.size() == 0) {
            mWeightInfoView.setVisibility(View.GONE);
            return;
        }
        mWeightInfoView.setVisibility(View.VISIBLE);
        mWeightInfoView.updateView(list);
    }

    /**
     * 海淘信息处理
     */
    private void updateOverseaInfo(PdtOverseaInfo info) {
        // Without overseas info the whole overseas block is hidden. Tapping the tax text opens the
        // tax dialog. The country icon, overseas icon, origin and shipment text are updated only
        // when ship info is present, so otherwise they keep their previous values.
        if (info == null) {
            containerOverseaInfo.setVisibility(View.GONE);
            return;
        }
        containerOverseaInfo.setVisibility(View.VISIBLE);
        tvTaxInfo.setText(info.mTaxDesc);
        tvTaxInfo.setOnClickListener(v -> showOverseaTaxDialog(info, v));

        // 更新对应国家图标和名称
        if (info.mPdtShipInfo != null) {
            ImageLoader.with(AppGlobals.getApplication()).load(info.mPdtShipInfo.countryIcon).into(ivCountryIcon);

            //设置海淘图标
            if (!TextUtils.isEmpty(info.mOverseaIcon)) {
                mIvOverseaIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication()).load(info.mOverseaIcon).into(mIvOverseaIcon);
            } else {
                mIvOverseaIcon.setVisibility(View.GONE);
            }
            tvCountryFrom.setText(info.mPdtShipInfo.buyFrom);
            tvShippingInfo.setText(info.mPdtShipInfo.shipmentDesc);
        }
    }

    private static void showOverseaTaxDialog(PdtOverseaInfo info, View anchor) {
        // Builds the dialog on the current activity from the tax info held by the overseas model.
        new OverseaTaxInfoDialog(AppGlobals.getCurrentActivity(), info.mTaxInfo).createView().show();
    }

    @Override
    public void onPromotionsUpdate(List<PromotionsModel> promotionsList) {
        // Rebuilt from scratch on each update. An empty or null list still shows the container,
        // holding just one spacer. Otherwise a spacer is added when the first entry is non-null,
        // then one row per promotion, inflated with the bound product id, so bind must have run
        // first.
        mPromotionListContainer.removeAllViews();
        if (promotionsList == null || promotionsList.size() == 0) {
            View viewDivider = new View(AppGlobals.getCurrentActivity());
            viewDivider.setBackgroundColor(AppGlobals.getCurrentActivity().getResources().getColor(R.color.color_F8F8F8));
            viewDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BdUtils.dp2px(DIVIDER_HEIGHT)));
            mPromotionListContainer.addView(viewDivider);
            mPromotionListContainer.setVisibility(View.VISIBLE);
            return;

        }
        mPromotionListContainer.setVisibility(View.VISIBLE);
        if (promotionsList.get(0) != null) {
            View viewDivider = new View(AppGlobals.getCurrentActivity());
            viewDivider.setBackgroundColor(AppGlobals.getCurrentActivity().getResources().getColor(R.color.color_F8F8F8));
            viewDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BdUtils.dp2px(DIVIDER_HEIGHT)));
            mPromotionListContainer.addView(viewDivider);
        }
        for (PromotionsModel promotion : promotionsList) {
            View contentView = PromotionDataWrapper.create(promotion, detail.iid).inflate4(AppGlobals.getCurrentActivity(), mPromotionListContainer);
            mPromotionListContainer.addView(contentView);
        }
    }


    /**
     * 在价格、活动图标和佣金同排显示时，如果区域不够需要自动换行
     */
    private void adjustPriceLayout(String price, String commission, String originPrice) {
        // Price and commission are measured at the 19dp price size and the original price at the
        // 12dp small size. The available width is (screen - 3 x dp2px(12)) x 0.8. Example: a
        // 1080px screen with dp2px(12) = 36 gives (1080 - 108) x 0.8 = 777.6px; if the three
        // widths add up to more than that, the row wraps.
        textPaint.setTextSize(DisplayUtils.dp2px(PRICE_TEXT_SIZE));
        float priceWidth = textPaint.measureText(price);
        float commissionWidth = textPaint.measureText(commission);
        textPaint.setTextSize(DisplayUtils.dp2px(SMALL_TEXT_SIZE));
        float originPriceWidth = textPaint.measureText(originPrice);
        float imageWidth = DisplayUtils.dp2px(LABEL_TEXT_SIZE);

        float totalWidth = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - 2 * DisplayUtils.dp2px(LABEL_TEXT_SIZE) - imageWidth) * RATIO_PRICE_WIDTH;

        if (priceWidth + commissionWidth + originPriceWidth > totalWidth) {
            // 当价格宽度超过80%的时候，活动图标和佣金要换行显示
            isPriceWrapped = true;
            llPriceAndEarnArea.setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout.LayoutParams) llEarnInfoAndIcons.getLayoutParams()).topMargin = DisplayUtils.dp2px(5f);
            vPriceDivider.setVisibility(View.GONE);
            llPriceIcon.setVisibility(View.GONE);
            mPromotionIcons.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the item view's Boolean tag, the label text and the icon drawable in step for the
     * favorite and not-favorite states.
     */
    private void updateCollectionState(boolean isFavor) {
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


    @Override
    public void addCollectionSuccess(CollectionProductModel collectionProductModel) {
        // The favorite state changes only on a successful result, but the server message is shown
        // as a toast either way.
        if (collectionProductModel.isSuccess()) {
            updateCollectionState(true);
        }
        DToast.showToast(AppGlobals.getCurrentActivity(), collectionProductModel.mMessage);
    }

    @Override
    public void delCollectionSuccess(CollectionProductModel collectionProductModel) {
        // Mirrors addCollectionSuccess: on success it clears the favorite state, and it always
        // shows the returned message.
        if (collectionProductModel.isSuccess()) {
            updateCollectionState(false);
        }
        DToast.showToast(AppGlobals.getCurrentActivity(), collectionProductModel.mMessage);
    }

    /**
     * Nothing needs doing when a collection request finishes; state changes happen in the success
     * callbacks.
     */
    @Override
    public void collectionComplete() {

    }
}
