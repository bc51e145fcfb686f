/*
 * Binds one home-feed row for a brand's "super hot" group: a brand header, up to three product
 * cards, and a top bar whose content depends on where the current time falls between the group's
 * begin and end times. bind collapses the whole row when the group info or product list is
 * missing. Otherwise it rebuilds the product cards, picks the presale, on-sale or ended state
 * through bindTimeState, fills the header and click handler, and sets the subtitle last. Timer
 * callbacks compare a bid stored as a view tag with the bid they were created for, so a recycled
 * holder ignores callbacks from an earlier binding. bindPayloads refreshes only the subtitle.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.view.CountDownView;
import com.valsaro.beishop.home.home.view.CountUpView;
import com.valsaro.beishop.home.home.view.HomeSuperHotProductView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-超级爆款团
 */
public class HomeSuperHotViewHolder extends ViewHolder {

    private RoundedImageView brandImage;
    private TextView brandName;
    private TextView brandDesc;
    private ImageView hotProductTag;
    private CountUpView countUpView;
    private TextView superHotDesc;
    private TextView brandSaleCount;
    private CountDownView countDownView;
    private LinearLayout productContainer;
    private FrameLayout topContainer;
    /**
     * Cards created by the latest bindProducts, in display order; cleared and refilled on every
     * successful bind so later status-colour updates reach only the current cards.
     */
    private List<HomeSuperHotProductView> productViews = new ArrayList<>();
    private HomeListAdapter adapter;
    private static final int MILLIS_PER_SECOND = 1000;
    private static final float leftPaddingDp = 12f; //左padding
    private static final float iconHeightDp = 30f;  //icon高度
    private static final float rightPaddingDp = 12f; //右padding
    /**
     * Fraction of screen width given to each card: on a 750 px wide screen each card is 218 px.
     */
    private static final float itemWidthRatio = 218f / 750f; //单个商品的宽度占比(屏宽)
    /**
     * Caps both the number of cards laid out and the gap count in the spacing formula
     * (MAX_PRODUCT_COUNT - 1 = 2 gaps).
     */
    private static final int MAX_PRODUCT_COUNT = 3; //一排展示3个，最多展示3个

    public HomeSuperHotViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        initViews();
    }

    private void initViews() {
        brandImage = itemView.findViewById(R.id.iv_brand_img);
        brandName = itemView.findViewById(R.id.tv_brand_name);
        brandDesc = itemView.findViewById(R.id.tv_brand_desc);
        hotProductTag = itemView.findViewById(R.id.iv_hot_product_tag);
        brandSaleCount = itemView.findViewById(R.id.tv_brand_sale_count);
        productContainer = itemView.findViewById(R.id.ll_product_container);
        topContainer = itemView.findViewById(R.id.ll_top_container);
        countUpView = itemView.findViewById(R.id.count_up_view);
        countDownView = itemView.findViewById(R.id.count_down_view);
        superHotDesc = itemView.findViewById(R.id.tv_super_hot_desc);
    }

    @Override
    public void bind(int position, Object model) {
        if (!(model instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel homeModel = (HomeProductModel) model;
        // Clears the presale marker; only showPresaleState sets it again, so a countdown that
        // finishes after the row is rebound to a non-presale item changes nothing.
        itemView.setTag(null);
        // Missing group info or an empty product list collapses the row to zero size instead of
        // showing empty content.
        if (homeModel.mSuperHotTuanInfo == null || homeModel.mProductList == null || homeModel.mProductList.isEmpty()) {
            setItemVisibility(false);
            return;
        }
        setItemVisibility(true);
        // Cards are built before the time state so that setProductsStatusColor inside
        // bindTimeState finds them in productViews.
        bindProducts(homeModel.mProductList, homeModel.bid, homeModel.mGmtBegin);

        // Without hot-sale data no timer or icon is started; the time-state methods read
        // mHotSaleItem without null checks, so this branch keeps them from running.
        if (homeModel.mHotSaleItem != null) {
            topContainer.setVisibility(View.VISIBLE);
            bindTimeState(homeModel);
        } else {
            // 无滚动信息数据 不展示
            topContainer.setVisibility(View.GONE);
        }
        brandName.setText(homeModel.mSuperHotTuanInfo.mBrandName);
        brandDesc.setText(homeModel.mSuperHotTuanInfo.mBrandDesc);
        brandSaleCount.setText(homeModel.mSuperHotTuanInfo.mProductCount);

        ImageLoader.with(context).load(homeModel.mSuperHotTuanInfo.mBrandLogo).defaultPlaceholder().into(brandImage);
        // The listener captures this binding's model and is replaced on every successful bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //入口点击
                reportEntranceClick(homeModel.bid);
                RouterUtils.openLink(context, homeModel.mJumpTarget);
            }
        });

        // Runs last, so its choice between countUpView and superHotDesc overrides the visibility
        // that showSaleState or showPresaleState set just before.
        updateSubtitle(homeModel);
    }

    private void bindTimeState(HomeProductModel homeModel) {
        // Tags the top bar with this bid; the count-up callbacks check this tag before touching
        // any view.
        topContainer.setTag(homeModel.bid);
        topContainer.setVisibility(View.VISIBLE);
        // Current time in seconds, the same unit mGmtBegin and mGmtEnd are compared in. Example:
        // begin 1000, end 2000; now 500 gives presale, 1500 gives on-sale, and exactly 2000 still
        // counts as on-sale because both comparisons are strict.
        long currentTime = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
        if (currentTime < homeModel.mGmtBegin) {
            //预热状态：活动尚未开始
            showPresaleState(homeModel);
            // false marks the cards as not yet started; the ended and on-sale branches pass true.
            setProductsStatusColor(false);
        } else if (currentTime > homeModel.mGmtEnd) {
            //活动结束
            topContainer.setVisibility(View.GONE);
            hotProductTag.setVisibility(View.GONE);
            setProductsStatusColor(true);
        } else {
            //活动中：活动开始时间到活动结束时间
            showSaleState(homeModel);
            setProductsStatusColor(true);

        }
    }

    @Override
    public void bindPayloads(int position, Object model, List payloads) {
        if (!(model instanceof HomeProductModel)) {
            return;
        }
        // Partial refresh: only the subtitle text or counter changes, while product cards and
        // running timers are left as they are.
        updateSubtitle((HomeProductModel) model);
    }

    private void updateSubtitle(HomeProductModel homeProductModel) {
        HomeProductModel.HotSaleItem hotSaleItem = homeProductModel.mHotSaleItem;
        if (hotSaleItem == null) {
            return;
        }
        // If describe is empty while showDescribe is true, superHotDesc keeps whatever visibility
        // it already had and only the counter is hidden.
        if (hotSaleItem.showDescribe) {        //true:describe，false:superHotText
            if (!TextUtils.isEmpty(hotSaleItem.describe)) {
                superHotDesc.setVisibility(View.VISIBLE);
                superHotDesc.setText(hotSaleItem.describe);
            }
            countUpView.setVisibility(View.GONE);
        } else {
            countUpView.setVisibility(View.VISIBLE);
            countUpView.setTitle(homeProductModel.superHotText).setCount(homeProductModel.soldNum);
            superHotDesc.setVisibility(View.GONE);
        }
    }

    private void showSaleState(HomeProductModel homeModel) {
        HomeProductModel.HotSaleItem hotSaleItem = homeModel.mHotSaleItem;
        // stageTime is compared in seconds like the group times: before it the hot icon is shown,
        // after it the sale icon.
        long currentTime = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
        itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_sale_bg);
        if (currentTime > hotSaleItem.stageTime) {//过了阶段性时间显示sale_icon
            bindIcon(hotSaleItem.saleIcon);
        } else {
            bindIcon(hotSaleItem.hotIcon);
        }
        countDownView.setVisibility(View.GONE);
        countUpView.setVisibility(View.VISIBLE);
        // Only live items get the title and count set here; isLive is also passed to startTimer
        // below.
        if (homeModel.isLive) {
            countUpView.setTitle(homeModel.superHotText).setCount(homeModel.soldNum);
        }
        // When startTimer returns true, a finish listener is attached; when it returns false, the
        // top bar and icon are hidden at once.
        if (countUpView.startTimer(hotSaleItem.countInfo.startCount, hotSaleItem.countInfo.endCount, homeModel.mGmtEnd, hotSaleItem.stageTime, homeModel.isLive)) {
            final String bid = homeModel.bid;
            countUpView.setOnFinishListener(new CountUpView.OnFinishListener() {
                @Override
                public void onTargetReached() {
                    // Skips the icon switch if the holder has since been rebound to a different
                    // bid.
                    if (topContainer.getTag() != null && topContainer.getTag().equals(bid)) {
                        bindIcon(homeModel.mHotSaleItem.saleIcon);
                    }
                }

                @Override
                public void onFinish() {
                    // Same bid check; on finish the bar and icon hide, but the row itself stays.
                    if (topContainer.getTag() != null && topContainer.getTag().equals(bid)) {
                        topContainer.setVisibility(View.GONE);
                        hotProductTag.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            topContainer.setVisibility(View.GONE);
            hotProductTag.setVisibility(View.GONE);
        }
    }

    private void showPresaleState(final HomeProductModel homeModel) {
        final String bid = homeModel.bid;
        topContainer.setVisibility(View.VISIBLE);
        // Marks this binding as presale for this bid; bind clears the tag, so onFinish below acts
        // only while this binding stands.
        itemView.setTag(bid);
        itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_presale_bg);
        bindIcon(homeModel.mHotSaleItem.presaleIcon);
        countUpView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        // Counts down to mGmtBegin; when it finishes, the row switches to the on-sale display in
        // place, without a full rebind.
        countDownView.startTimer(homeModel.mGmtBegin);
        countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                if (itemView.getTag() != null && itemView.getTag().equals(bid)) {
                    showSaleState(homeModel);
                    // Mirrors setProductsStatusColor(true) so the cards show the started colour
                    // once the sale opens.
                    for (HomeSuperHotProductView productView : productViews) {
                        productView.setStartStatusColor(true);
                    }
                }
            }
        });
    }

    private void bindProducts(List<HomeProductModel> list, String bid, long gmtBegin) {
        StringBuilder idBuilder = new StringBuilder();
        //清除之前的数据
        productContainer.removeAllViews();
        productViews.clear();

        // The spacing between cards is what is left of the screen after three card widths, twice
        // the left padding and the right padding, split over the two gaps. Example at 750 px wide
        // and 2 px per dp: cards 218 px, 750 - 654 - 48 - 24 = 24, so each gap is 12 px.
        int itemWidth = (int) (DisplayUtils.getScreenWidth(context) * itemWidthRatio);
        //商品之间间距
        int interval = (DisplayUtils.getScreenWidth(context) - itemWidth * MAX_PRODUCT_COUNT
                - DisplayUtils.dp2px(leftPaddingDp * 2) - DisplayUtils.dp2px(rightPaddingDp)) / (MAX_PRODUCT_COUNT - 1);

        // Shows at most MAX_PRODUCT_COUNT items; any extra items are neither shown nor reported.
        for (int i = 0; i < (list.size() > MAX_PRODUCT_COUNT ? MAX_PRODUCT_COUNT : list.size()); i++) {
            HomeProductModel model = list.get(i);
            // Builds entries of the form id|trackData, each followed by a comma, for the exposure
            // event.
            idBuilder.append(model.mIId).append("|").append(model.item_track_data).append(",");
            HomeSuperHotProductView productView = new HomeSuperHotProductView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only cards after the first get the gap as left margin, so the first card sits at the
            // container's edge.
            if (i != 0) {
                layoutParams.leftMargin = interval;
            }
            productViews.add(productView);
            productView.setItemWidth(itemWidth);
            productView.updateView(model, bid, gmtBegin);
            productContainer.addView(productView, layoutParams);
        }
        // One list_show event per bind, covering exactly the cards just built.
        reportListShow(idBuilder.toString(), bid);
    }

    /**
     * 设置产品状态颜色
     */
    private void setProductsStatusColor(boolean isBegin) {
        for (HomeSuperHotProductView productView : productViews) {
            productView.setStartStatusColor(isBegin);
        }
    }


    /**
     * A null icon hides the tag view. Otherwise the height is set to 30 dp and the width follows
     * the icon's width-to-height ratio: an icon declared 60 by 30 is drawn twice as wide as it is
     * tall. When mIconWidth is 0, the current size is kept.
     */
    private void bindIcon(IconPromotion iconPromotion) {
        if (iconPromotion == null) {
            hotProductTag.setVisibility(View.GONE);
            return;
        }
        hotProductTag.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hotProductTag.getLayoutParams();
        if (params != null && iconPromotion.mIconWidth != 0) {
            params.height = DisplayUtils.dp2px(iconHeightDp);
            params.width = (int) (params.height * (iconPromotion.mIconWidth / iconPromotion.mIconHeight * 1.0));
        }
        hotProductTag.setLayoutParams(params);

        ImageLoader.with(context).defaultPlaceholder().load(iconPromotion.mIcon).into(hotProductTag);
    }

    // 报list_show埋点
    private void reportListShow(String ids, String mBId) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/mart/home");
        params.put("bid", mBId);
        params.put("e_name", "首页_超级爆款团爆款");

        PageToStringHelpClass ptshc = new PageToStringHelpClass();
        ptshc.ids = ids;
        // track_data carries the adapter's source name, while the per-item track data already sits
        // inside ids.
        ptshc.track_data = adapter.getSourceName();
        List<PageToStringHelpClass> list = new ArrayList<>();
        list.add(ptshc);
        params.put("list", list);
        EventTracker.getInstance().trackEvent("list_show", params);
    }


    private void reportEntranceClick(String bid) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/mart/home");
        params.put("bid", bid);
        AnalyseTracker.getInstance().trackClick("首页_超级爆款团_团入口点击", params);
    }

    /**
     * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT; setItemVisibility restores this
     * height when the row is shown again.
     */
    private int itemHeight = -2;

    /**
     * Hiding sets the row GONE and also sets its size to zero, so the RecyclerView leaves no blank
     * gap; showing restores wrap-content height and full width.
     */
    public void setItemVisibility(boolean isVisible) {
        RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            itemLp.height = itemHeight; // 还原view高度
            itemLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            itemLp.height = 0; // 缩减view高度
            itemLp.width = 0;
        }
        itemView.setLayoutParams(itemLp);
    }
}
