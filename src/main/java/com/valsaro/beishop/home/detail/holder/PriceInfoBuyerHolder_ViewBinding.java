package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * The ids are the ones the holder's @BindView numbers stand for; public.xml keeps each name at that
 * number.
 */
public class PriceInfoBuyerHolder_ViewBinding implements Unbinder {
    private PriceInfoBuyerHolder target;

    @UiThread
    public PriceInfoBuyerHolder_ViewBinding(PriceInfoBuyerHolder target, View source) {
        this.target = target;

        target.llOriginPriceAndSaleInfo = Utils.findRequiredViewAsType(source, R.id.ll_origin_price_and_sale_info, "field 'llOriginPriceAndSaleInfo'", LinearLayout.class);
        target.llPriceArea = Utils.findRequiredViewAsType(source, R.id.ll_price_area, "field 'llPriceArea'", LinearLayout.class);
        target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'mTvYuan'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
        target.llPriceIcon = Utils.findRequiredViewAsType(source, R.id.ll_price_icon, "field 'llPriceIcon'", LinearLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.mShopkeeperIcon = Utils.findRequiredViewAsType(source, R.id.shopkeeper_icon, "field 'mShopkeeperIcon'", LinearLayout.class);
        target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
        target.tvShippingInfo = Utils.findRequiredViewAsType(source, R.id.tv_shipping_info, "field 'tvShippingInfo'", TextView.class);
        target.containerService = Utils.findRequiredView(source, R.id.container_service, "field 'containerService'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPreSale = Utils.findRequiredViewAsType(source, R.id.tv_presale, "field 'tvPreSale'", TextView.class);
        target.tvStockInfo = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStockInfo'", TextView.class);
        target.containerOverseaInfo = Utils.findRequiredView(source, R.id.container_oversea_info, "field 'containerOverseaInfo'");
        target.mDoubleCommissionView = Utils.findRequiredViewAsType(source, R.id.double_commission_view, "field 'mDoubleCommissionView'", DoubleCommissionView.class);
        target.ivTipsTag = Utils.findRequiredViewAsType(source, R.id.iv_tips_tag, "field 'ivTipsTag'", ImageView.class);
        target.mPointBannerView = Utils.findRequiredViewAsType(source, R.id.float_for_hot_sell_rank, "field 'mPointBannerView'", PointBannerView.class);
        target.mTvpreselltime = Utils.findRequiredViewAsType(source, R.id.tv_preselltime, "field 'mTvpreselltime'", TextView.class);
        target.mTvDeduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'mTvDeduction'", TextView.class);
        target.mTvpreselldesc = Utils.findRequiredViewAsType(source, R.id.tv_preselldesc, "field 'mTvpreselldesc'", TextView.class);
        target.mTvPreFansTitle = Utils.findRequiredViewAsType(source, R.id.tv_pre_fans_title, "field 'mTvPreFansTitle'", TextView.class);
        target.mTvPrePromotion = Utils.findRequiredViewAsType(source, R.id.tv_pre_promotion, "field 'mTvPrePromotion'", TextView.class);
        target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
        target.mTvPriceMin = Utils.findRequiredViewAsType(source, R.id.tv_price_min, "field 'mTvPriceMin'", TextView.class);
        target.mTvFightNum = Utils.findRequiredViewAsType(source, R.id.tv_fight_num, "field 'mTvFightNum'", TextView.class);
        target.tvGrowth = Utils.findRequiredViewAsType(source, R.id.tv_growth, "field 'tvGrowth'", TextView.class);
        target.vPriceDivider = Utils.findRequiredView(source, R.id.v_price_divider, "field 'vPriceDivider'");
        target.ivCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'ivCountryIcon'", ImageView.class);
        target.tvCountryFrom = Utils.findRequiredViewAsType(source, R.id.tv_country_from, "field 'tvCountryFrom'", TextView.class);
        target.tvTaxInfo = Utils.findRequiredViewAsType(source, R.id.tv_tax_info, "field 'tvTaxInfo'", TextView.class);
        target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
        target.mItemView = Utils.findRequiredView(source, R.id.item_view, "field 'mItemView'");
        target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
        target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
        target.mPromotionIcons = Utils.findRequiredViewAsType(source, R.id.tv_promotion_icons, "field 'mPromotionIcons'", LinearLayout.class);
        target.mPromotionListContainer = Utils.findRequiredViewAsType(source, R.id.promotion_list_container, "field 'mPromotionListContainer'", LinearLayout.class);
        target.mTvCompensate = Utils.findRequiredViewAsType(source, R.id.tv_compensate, "field 'mTvCompensate'", TextView.class);
        target.mRedPackagePrice = Utils.findRequiredViewAsType(source, R.id.tv_red_package_price, "field 'mRedPackagePrice'", TextView.class);
        target.mRedPackagePriceSpecial = Utils.findRequiredViewAsType(source, R.id.tv_red_package_price_special, "field 'mRedPackagePriceSpecial'", TextView.class);
        target.mTvSaveMoney = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'mTvSaveMoney'", TextView.class);
        target.mRlRedPackageContainer = Utils.findRequiredViewAsType(source, R.id.rl_red_package_container, "field 'mRlRedPackageContainer'", RelativeLayout.class);
        target.mRlRedRight = Utils.findRequiredViewAsType(source, R.id.rl_red_right, "field 'mRlRedRight'", RelativeLayout.class);
        target.mPdtSummaryView = Utils.findRequiredView(source, R.id.pdt_summary_view, "field 'mPdtSummaryView'");
        target.mTvPdtSummary = Utils.findRequiredViewAsType(source, R.id.tv_pdt_summary, "field 'mTvPdtSummary'", TextView.class);
        target.mIvDirectSupply = Utils.findRequiredViewAsType(source, R.id.iv_direct_supply, "field 'mIvDirectSupply'", ImageView.class);
        target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
        target.mLlRedPackageIcon = Utils.findRequiredViewAsType(source, R.id.ll_red_package_icon, "field 'mLlRedPackageIcon'", LinearLayout.class);
        target.tvTipsTag = Utils.findRequiredViewAsType(source, R.id.tv_tips_tag, "field 'tvTipsTag'", TextView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mTipsView'", TipsView.class);
        target.mWeightInfoView = Utils.findRequiredViewAsType(source, R.id.weight_info_view, "field 'mWeightInfoView'", WeightInfoView.class);
        target.mLlUpgradeVip = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_vip, "field 'mLlUpgradeVip'", LinearLayout.class);
        target.mIvUpgradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_arrow, "field 'mIvUpgradeArrow'", ImageView.class);
        target.mTvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'mTvUpgradeTitle'", TextView.class);
        target.mTvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'mTvUpgradeDesc'", TextView.class);
        target.mIvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mIvVipIcon'", ImageView.class);
        target.mLlpresellinfo = Utils.findRequiredViewAsType(source, R.id.ll_presellinfo, "field 'mLlpresellinfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceInfoBuyerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llOriginPriceAndSaleInfo = null;
        target.llPriceArea = null;
        target.mTvYuan = null;
        target.tvPrice = null;
        target.tvOriginPrice = null;
        target.llPriceIcon = null;
        target.tvTip = null;
        target.mShopkeeperIcon = null;
        target.tvSale = null;
        target.tvShippingInfo = null;
        target.containerService = null;
        target.tvTitle = null;
        target.tvPreSale = null;
        target.tvStockInfo = null;
        target.containerOverseaInfo = null;
        target.mDoubleCommissionView = null;
        target.ivTipsTag = null;
        target.mPointBannerView = null;
        target.mTvpreselltime = null;
        target.mTvDeduction = null;
        target.mTvpreselldesc = null;
        target.mTvPreFansTitle = null;
        target.mTvPrePromotion = null;
        target.mViewBottom = null;
        target.mTvPriceMin = null;
        target.mTvFightNum = null;
        target.tvGrowth = null;
        target.vPriceDivider = null;
        target.ivCountryIcon = null;
        target.tvCountryFrom = null;
        target.tvTaxInfo = null;
        target.mIvOverseaIcon = null;
        target.mItemView = null;
        target.mIvCollection = null;
        target.mTvCollection = null;
        target.mPromotionIcons = null;
        target.mPromotionListContainer = null;
        target.mTvCompensate = null;
        target.mRedPackagePrice = null;
        target.mRedPackagePriceSpecial = null;
        target.mTvSaveMoney = null;
        target.mRlRedPackageContainer = null;
        target.mRlRedRight = null;
        target.mPdtSummaryView = null;
        target.mTvPdtSummary = null;
        target.mIvDirectSupply = null;
        target.mIvTitleIcon = null;
        target.mLlRedPackageIcon = null;
        target.tvTipsTag = null;
        target.mTipsView = null;
        target.mWeightInfoView = null;
        target.mLlUpgradeVip = null;
        target.mIvUpgradeArrow = null;
        target.mTvUpgradeTitle = null;
        target.mTvUpgradeDesc = null;
        target.mIvVipIcon = null;
        target.mLlpresellinfo = null;
    }
}
