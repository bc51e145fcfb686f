/*
 * Shows a brand block in search results: the title with an optional tag image, the first coupon
 * tag, the seller count, the logo and an enter-brand button. When a brand image is present, it
 * also shows a banner and a horizontal product strip. updateView binds all of these from one
 * SearchBrandItem. It rewires the banner and button clicks, which open the item's route and send
 * click tracking, and sends an exposure event on each call. The layout is inflated once in
 * initView, its views are bound with ButterKnife, and every later bind changes those same views in
 * place. A static item decoration is shared by every instance's product list.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ShadowUtil;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.search.adapter.SearchResultBrandInfoPdtAdapter;
import com.valsaro.beishop.home.search.model.SearchBrandItem;
import com.valsaro.beishop.home.search.model.SearchResultBrandPdtItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页面-品牌区域
 */
public class SearchResultNewBrandInfoView extends BaseSearchResultBrandView<SearchBrandItem> {
    @BindView(R2.id.container_banner)
    View mContainerBanner;
    @BindView(R2.id.iv_banner)
    RoundedImageView mIvBanner; // 品牌的banner
    @BindView(R2.id.tv_banner_desc)
    TextView mTvBannerDesc; // 品牌banner文本描述
    @BindView(R2.id.tv_enter_brand)
    TextView mTvEnterBrand; // 进入品牌
    @BindView(R2.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R2.id.ll_title_container)
    View mTitleContainer;
    @BindView(R2.id.tv_icon_promotion)
    TextView mTvIconPromotion;
    @BindView(R2.id.tv_brand_title)
    TextView mTvBrandTitle;
    @BindView(R2.id.iv_title_tag)
    ImageView mIvTitleTag;
    @BindView(R2.id.tv_brand_sale)
    TextView mTvBrandSaleCount;

    @BindView(R2.id.iv_brand_logo)
    SquareRoundedImageView mLogoImgView;

    private ViewGroup contentView;
    private Context context;
    private Activity activity;

    /**
     * The product strip is shown only with at least this many products; for example, 3 products
     * hide it.
     */
    private static final int MIN_PRODUCT_COUNT = 4;

    public SearchResultNewBrandInfoView(Context context) {
        this(context, null);
    }

    public SearchResultNewBrandInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultNewBrandInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The activity is resolved once here, and the banner and button clicks pass it to
        // RouterUtils.
        this.activity = BdUtils.getActivity(this.context);
        initView();
    }

    /**
     * The layout is inflated without attaching and then added by hand. Removing existing children
     * first keeps a repeated call from stacking two copies of the layout.
     */
    @Override
    public void initView() {
        // View转换
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_result_new_brand_info_view, this, false);
        ButterKnife.bind(this, contentView);

        // UI设置
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(contentView);
    }

    @Override
    public void changeBackground() {
       // 无需处理
    }

    @Override
    public void updateView(SearchBrandItem item) {
        // With a null item nothing changes, so the view keeps whatever was bound before.
        if (item == null)
            return;

        final SearchBrandItem brandItem = item;

        bindBrandTitle(brandItem);
        bindCouponTag(brandItem);
        mTvBrandSaleCount.setText(brandItem.mSellerCount);

        // An empty button text falls back to the default label.
        mTvEnterBrand.setText(TextUtils.isEmpty(brandItem.mBtnDesc) ? "进入品牌" : brandItem.mBtnDesc);
        ImageLoader.with(context).load(brandItem.mLogo).defaultPlaceholder().into(mLogoImgView);
        // The logo shadow is applied once per view instance; without the flag, every rebind would
        // apply it again.
        if (!logoShadowApplied) {
            logoShadowApplied = true;
            ShadowUtil.applyShadow(mLogoImgView, 4.0f);
        }

        // Both the banner and the product strip depend on mBrandImg, so without a brand image the
        // strip stays hidden even with enough products.
        if (TextUtils.isEmpty(brandItem.mBrandImg)) {
            mContainerBanner.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
        } else {
            setBrandImg(brandItem);

            setProductList(brandItem);

            // Runs after both visibilities are set, because the margin is chosen from them.
            updateBannerMargin();
        }

        // The listener is replaced on every bind so it captures the current item's route and id.
        mTvEnterBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(activity, brandItem.mTarget);

                HashMap<String, Object> ddParams = new HashMap<>();
                ddParams.put("router", "bd/search/result");
                if(getAnalyser() != null) {
                    ddParams.put("tab", getAnalyser().getTrackPageName());
                }
                ddParams.put("id", brandItem.mBrandId);
                AnalyseTracker.getInstance().trackClick("品专>进入品牌>点击", ddParams);
            }
        });

        // The exposure event is sent on every updateView call, so binding the same item again
        // sends another event.
        HashMap<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        if(getAnalyser() != null) {
            params.put("tab", getAnalyser().getTrackPageName());
        }
        params.put("id", brandItem.mBrandId);
        params.put("其它", brandItem.mBrandName);
        params.put("e_name" , "品专>入口曝光");
        AnalyseTracker.getInstance().trackEvent("target_show", params);
    }

    /**
     * 设置品牌名称，品牌图标
     */
    private void bindBrandTitle(SearchBrandItem brandItem) {
        if (brandItem == null) {
            return;
        }

        // The tag is scaled to 14 dp tall, keeping its aspect ratio, with a 6 dp gap from the
        // title. The title is narrowed when title, gap and tag together exceed the container
        // width.
        final int dp6 = DisplayUtils.dp2px(6.0f);
        final int dp14 = DisplayUtils.dp2px(14.0f);
        final SearchBrandItem item = brandItem;

        // 设置品牌名称
        mTvBrandTitle.setText(item.mBrandName);
        // Measured from the text itself, so this is the full unclipped width, not the laid-out
        // width.
        final int titleWidth = (int) mTvBrandTitle.getPaint().measureText(item.mBrandName);

        if (TextUtils.isEmpty(item.mTitleTagImg)) {
            mIvTitleTag.setVisibility(GONE);
        } else {
            mIvTitleTag.setVisibility(VISIBLE);
            ImageLoader.with(context).load(item.mTitleTagImg).asBitmap().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object cover) {
                    // Posted so the runnable runs after setImageBitmap below has set the drawable
                    // whose size it reads.
                    mIvTitleTag.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIvTitleTag.getDrawable() == null) {
                                return;
                            }
                            final int tagWidth = mIvTitleTag.getDrawable().getIntrinsicWidth();
                            final int tagHeight = mIvTitleTag.getDrawable().getIntrinsicHeight();
                            if (tagWidth <= 0 || tagHeight <= 0) {
                                return;
                            }

                            // For example, a 120x40 tag with dp14 = 42 px gives 126. With a 500 px
                            // title, dp6 = 18 and a 600 px container, 644 > 600, so the title
                            // width becomes 600 - 126 - 18 = 456.
                            int newWidth = (int) (tagWidth * 1f / tagHeight * dp14);
                            // 已有宽度>container宽度，则需要更改布局
                            if (titleWidth + dp6 + newWidth  > mTitleContainer.getWidth()) {
                                mTvBrandTitle.getLayoutParams().width = mTitleContainer.getWidth() - newWidth - dp6;
                            }

                            mIvTitleTag.getLayoutParams().width = newWidth;
                            mIvTitleTag.getLayoutParams().height = dp14;
                            mIvTitleTag.requestLayout();

                        }
                    });

                    if (cover != null && cover instanceof Bitmap) {
                        mIvTitleTag.setImageBitmap((Bitmap) cover);
                    }
                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                }
            }).start();
        }
    }

    /**
     * The banner's bottom margin is 6 dp when the product strip is visible and 12 dp when it is
     * hidden; nothing changes while the banner itself is gone.
     */
    private void updateBannerMargin() {
        if (mContainerBanner.getVisibility() == GONE) {
            return;
        }

        MarginLayoutParams layoutParams = (MarginLayoutParams) mContainerBanner.getLayoutParams();
        if (mRecyclerView.getVisibility() == GONE) {
            layoutParams.bottomMargin = DisplayUtils.dp2px(12.0f);
        } else {
            layoutParams.bottomMargin = DisplayUtils.dp2px(6.0f);
        }
    }

    /**
     * 设置品牌tag
     */
    private void bindCouponTag(SearchBrandItem brandItem) {
        // Only the first coupon tag is shown. The tag is hidden when the list is empty, its first
        // entry is null, or that entry's text is empty.
        if (brandItem.couponTagInfos == null || brandItem.couponTagInfos.size() == 0) {
            mTvIconPromotion.setVisibility(GONE);
            return;
        }

        SearchBrandItem.CouponTagInfo couponTagInfo = brandItem.couponTagInfos.get(0);
        if (couponTagInfo == null || TextUtils.isEmpty(couponTagInfo.text)) {
            mTvIconPromotion.setVisibility(GONE);
            return;
        }

        mTvIconPromotion.setVisibility(VISIBLE);
        mTvIconPromotion.setText(couponTagInfo.text);

        if (!TextUtils.isEmpty(couponTagInfo.color)) {
            // A missing '#' is prepended, so "FF5000" becomes "#FF5000". This writes back into the
            // item, so later binds see the prefixed value.
            if (couponTagInfo.color.charAt(0) != '#') {
                couponTagInfo.color = "#" + couponTagInfo.color;
            }

            // If parsing fails, the text keeps the color it already had.
            try {
                mTvIconPromotion.setTextColor(Color.parseColor(couponTagInfo.color));
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * 设置品牌图片
     */
    private void setBrandImg(SearchBrandItem brandItem) {
        if (TextUtils.isEmpty(brandItem.mBrandImg)) {
            mContainerBanner.setVisibility(GONE);
        } else {
            mContainerBanner.setVisibility(VISIBLE);
            // 重新适配尺寸
            int imageWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(12.0f) * 2;
            mIvBanner.getLayoutParams().width = imageWidth;
            mIvBanner.getLayoutParams().height = (int) (imageWidth / 3.5f);
            ImageLoader.with(context).defaultPlaceholder().load(brandItem.mBrandImg).into(mIvBanner);

            if (TextUtils.isEmpty(brandItem.mBrandImgInfo)) {
                mTvBannerDesc.setVisibility(GONE);
            } else {
                mTvBannerDesc.setVisibility(VISIBLE);
                mTvBannerDesc.setText(brandItem.mBrandImgInfo);
            }

            final SearchBrandItem brand = brandItem;
            // The banner opens the same route as the enter button, but its click event also
            // carries the brand name.
            mIvBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(activity, brand.mTarget);
                    HashMap<String, Object> ddParams = new HashMap<>();
                    ddParams.put("router", "bd/search/result");
                    if(getAnalyser() != null) {
                        ddParams.put("tab", getAnalyser().getTrackPageName());
                    }
                    ddParams.put("id", brand.mBrandId);
                    ddParams.put("其它", brand.mBrandName);
                    AnalyseTracker.getInstance().trackClick("品专>海报图>点击", ddParams);

                }
            });
        }
    }

    /**
     * 设置品牌的商品列表
     */
    private void setProductList(SearchBrandItem brandItem) {
        final List<SearchResultBrandPdtItem> searchResultBrandPdtItems = brandItem.mBrandPdts;
        if (searchResultBrandPdtItems == null || searchResultBrandPdtItems.size() < MIN_PRODUCT_COUNT) {
            mRecyclerView.setVisibility(GONE);
        } else {
            mRecyclerView.setVisibility(VISIBLE);
            // A new adapter and layout manager are created on every bind that shows the strip.
            SearchResultBrandInfoPdtAdapter adapter = new SearchResultBrandInfoPdtAdapter(AppGlobals.getApplication(), searchResultBrandPdtItems);
            adapter.setBrandParams(brandItem.mBrandId, brandItem.mBrandName, getAnalyser());
            mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(context, WrapLinearLayoutManager.HORIZONTAL, false));
            // The decoration is removed before it is added, so repeated binds do not stack the
            // item offsets.
            mRecyclerView.removeItemDecoration(productItemDecoration);
            mRecyclerView.addItemDecoration(productItemDecoration);
            mRecyclerView.setAdapter(adapter);
        }
    }
    /**
     * One static decoration serves all instances. It adds a 6.5 dp left gap before every item
     * whose adapter position is above 0, so neither the first item nor a view without a position
     * gets a gap.
     */
    private static final RecyclerView.ItemDecoration productItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            int divideWidth = DisplayUtils.dp2px(6.5f);
            if (position > 0) {
                outRect.left = divideWidth;
            }
        }
    };

    /**
     * Starts false for each instance and is set on the first bind that applies the logo shadow.
     */
    private boolean logoShadowApplied;
}
