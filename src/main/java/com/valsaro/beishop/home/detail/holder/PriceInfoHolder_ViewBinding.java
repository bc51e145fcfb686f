package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.DoubleCommissionView;
import com.valsaro.beishop.home.detail.view.PointBannerView;
import com.valsaro.beishop.home.detail.view.WeightInfoView;
import com.valsaro.beishop.home.home.view.TipsView;

public class PriceInfoHolder_ViewBinding implements Unbinder {
    private PriceInfoHolder target;

    @UiThread
    public PriceInfoHolder_ViewBinding(PriceInfoHolder target, View source) {
        this.target = target;

        target.llPriceAndEarnArea = Utils.findRequiredViewAsType(source, R.id.ll_price_and_earn_area, "field 'llPriceAndEarnArea'", LinearLayout.class);
        target.llPriceArea = Utils.findRequiredViewAsType(source, R.id.ll_price_area, "field 'llPriceArea'", LinearLayout.class);
        target.llEarnInfoAndIcons = Utils.findRequiredViewAsType(source, R.id.ll_earn_info_and_icons, "field 'llEarnInfoAndIcons'", LinearLayout.class);
        target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
        target.mLlSalePrice = Utils.findRequiredViewAsType(source, R.id.ll_sale_price, "field 'mLlSalePrice'", LinearLayout.class);
        target.mLlPdtSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.ll_pdt_seller_price_subsidy_desc, "field 'mLlPdtSellerPriceSubsidyDesc'", LinearLayout.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mTipsView'", TipsView.class);
        target.mPointBannerView = Utils.findRequiredViewAsType(source, R.id.float_for_hot_sell_rank, "field 'mPointBannerView'", PointBannerView.class);
        target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
        target.mTvDiscountUnit = Utils.findRequiredViewAsType(source, R.id.tv_discount_unit, "field 'mTvDiscountUnit'", TextView.class);
        target.mTvpreselldesc = Utils.findRequiredViewAsType(source, R.id.tv_preselldesc, "field 'mTvpreselldesc'", TextView.class);
        target.mTvpreselltime = Utils.findRequiredViewAsType(source, R.id.tv_preselltime, "field 'mTvpreselltime'", TextView.class);
        target.mTvDeduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'mTvDeduction'", TextView.class);
        target.mTvPreFansTitle = Utils.findRequiredViewAsType(source, R.id.tv_pre_fans_title, "field 'mTvPreFansTitle'", TextView.class);
        target.mTvPreSellerTitle = Utils.findRequiredViewAsType(source, R.id.tv_pre_seller_title, "field 'mTvPreSellerTitle'", TextView.class);
        target.mIvArrowSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.iv_arrow_seller_price_subsidy_desc, "field 'mIvArrowSellerPriceSubsidyDesc'", ImageView.class);
        target.mTvSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.tv_seller_price_subsidy_desc, "field 'mTvSellerPriceSubsidyDesc'", TextView.class);
        target.mLlpresellinfo = Utils.findRequiredViewAsType(source, R.id.ll_presellinfo, "field 'mLlpresellinfo'", LinearLayout.class);
        target.mTvPdtSummary = Utils.findRequiredViewAsType(source, R.id.tv_pdt_summary, "field 'mTvPdtSummary'", TextView.class);
        target.mTvPrePromotion = Utils.findRequiredViewAsType(source, R.id.tv_pre_promotion, "field 'mTvPrePromotion'", TextView.class);
        target.mPdtSummaryView = Utils.findRequiredView(source, R.id.pdt_summary_view, "field 'mPdtSummaryView'");
        target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
        target.mTvShopkeeperPrice = Utils.findRequiredViewAsType(source, R.id.tv_shopkeeper_price, "field 'mTvShopkeeperPrice'", TextView.class);
        target.mTvShopkeeperMin = Utils.findRequiredViewAsType(source, R.id.tv_shopkeeper_min, "field 'mTvShopkeeperMin'", TextView.class);
        target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'mTvYuan'", TextView.class);
        target.mShopkeeperIcon = Utils.findRequiredViewAsType(source, R.id.shopkeeper_icon, "field 'mShopkeeperIcon'", LinearLayout.class);
        target.mIvHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'mIvHelp'", ImageView.class);
        target.llPriceIcon = Utils.findRequiredViewAsType(source, R.id.ll_price_icon, "field 'llPriceIcon'", LinearLayout.class);
        target.mPromotionIcons = Utils.findRequiredViewAsType(source, R.id.tv_promotion_icons, "field 'mPromotionIcons'", LinearLayout.class);
        target.mTvFightNum = Utils.findRequiredViewAsType(source, R.id.tv_fight_num, "field 'mTvFightNum'", TextView.class);
        target.mIvOnlyHelp = Utils.findRequiredViewAsType(source, R.id.always_price_iv_help, "field 'mIvOnlyHelp'", ImageView.class);
        target.mDoubleCommissionView = Utils.findRequiredViewAsType(source, R.id.double_commission_view, "field 'mDoubleCommissionView'", DoubleCommissionView.class);
        target.containerOverseaInfo = Utils.findRequiredView(source, R.id.container_oversea_info, "field 'containerOverseaInfo'");
        target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
        target.vPriceDivider = Utils.findRequiredViewAsType(source, R.id.v_price_divider, "field 'vPriceDivider'", TextView.class);
        target.mWeightInfoView = Utils.findRequiredViewAsType(source, R.id.weight_info_view, "field 'mWeightInfoView'", WeightInfoView.class);
        target.mPromotionListContainer = Utils.findRequiredViewAsType(source, R.id.promotion_list_container, "field 'mPromotionListContainer'", LinearLayout.class);
        target.mItemView = Utils.findRequiredView(source, R.id.item_view, "field 'mItemView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPricePrefix = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix, "field 'tvPricePrefix'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
        target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
        target.mTvSaleDown = Utils.findRequiredViewAsType(source, R.id.tv_sale_down, "field 'mTvSaleDown'", TextView.class);
        target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
        target.tvPreSale = Utils.findRequiredViewAsType(source, R.id.tv_presale, "field 'tvPreSale'", TextView.class);
        target.containerService = Utils.findRequiredView(source, R.id.container_service, "field 'containerService'");
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvEarnDesc = Utils.findRequiredViewAsType(source, R.id.tv_earn_desc, "field 'tvEarnDesc'", TextView.class);
        target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
        target.tvTaxInfo = Utils.findRequiredViewAsType(source, R.id.tv_tax_info, "field 'tvTaxInfo'", TextView.class);
        target.tvShippingInfo = Utils.findRequiredViewAsType(source, R.id.tv_shipping_info, "field 'tvShippingInfo'", TextView.class);
        target.ivCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'ivCountryIcon'", ImageView.class);
        target.tvCountryFrom = Utils.findRequiredViewAsType(source, R.id.tv_country_from, "field 'tvCountryFrom'", TextView.class);
        target.tvTipsTag = Utils.findRequiredViewAsType(source, R.id.tv_tips_tag, "field 'tvTipsTag'", TextView.class);
        target.ivTipsTag = Utils.findRequiredViewAsType(source, R.id.iv_tips_tag, "field 'ivTipsTag'", ImageView.class);
        target.mTvLogo = Utils.findRequiredViewAsType(source, R.id.tv_tv_logo, "field 'mTvLogo'", LinearLayout.class);
        target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
        target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
        target.mIvDirectSupply = Utils.findRequiredViewAsType(source, R.id.iv_direct_supply, "field 'mIvDirectSupply'", ImageView.class);
        target.mTvCompensate = Utils.findRequiredViewAsType(source, R.id.tv_compensate, "field 'mTvCompensate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceInfoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llPriceAndEarnArea = null;
        target.llPriceArea = null;
        target.llEarnInfoAndIcons = null;
        target.mIvTitleIcon = null;
        target.mLlSalePrice = null;
        target.mLlPdtSellerPriceSubsidyDesc = null;
        target.mTipsView = null;
        target.mPointBannerView = null;
        target.mTvDiscount = null;
        target.mTvDiscountUnit = null;
        target.mTvpreselldesc = null;
        target.mTvpreselltime = null;
        target.mTvDeduction = null;
        target.mTvPreFansTitle = null;
        target.mTvPreSellerTitle = null;
        target.mIvArrowSellerPriceSubsidyDesc = null;
        target.mTvSellerPriceSubsidyDesc = null;
        target.mLlpresellinfo = null;
        target.mTvPdtSummary = null;
        target.mTvPrePromotion = null;
        target.mPdtSummaryView = null;
        target.mViewBottom = null;
        target.mTvShopkeeperPrice = null;
        target.mTvShopkeeperMin = null;
        target.mTvYuan = null;
        target.mShopkeeperIcon = null;
        target.mIvHelp = null;
        target.llPriceIcon = null;
        target.mPromotionIcons = null;
        target.mTvFightNum = null;
        target.mIvOnlyHelp = null;
        target.mDoubleCommissionView = null;
        target.containerOverseaInfo = null;
        target.mIvOverseaIcon = null;
        target.vPriceDivider = null;
        target.mWeightInfoView = null;
        target.mPromotionListContainer = null;
        target.mItemView = null;
        target.tvTitle = null;
        target.tvPricePrefix = null;
        target.tvPrice = null;
        target.tvOriginPrice = null;
        target.tvSale = null;
        target.mTvSaleDown = null;
        target.tvStock = null;
        target.tvPreSale = null;
        target.containerService = null;
        target.tvTip = null;
        target.tvEarnDesc = null;
        target.tvEarn = null;
        target.tvTaxInfo = null;
        target.tvShippingInfo = null;
        target.ivCountryIcon = null;
        target.tvCountryFrom = null;
        target.tvTipsTag = null;
        target.ivTipsTag = null;
        target.mTvLogo = null;
        target.mIvCollection = null;
        target.mTvCollection = null;
        target.mIvDirectSupply = null;
        target.mTvCompensate = null;
    }
}
