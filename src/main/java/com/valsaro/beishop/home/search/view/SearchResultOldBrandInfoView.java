/*
 * Shows one brand row in search results: logo, name with an optional tag image, on-sale text with
 * an optional promotion icon, and an enter-brand button. The constructor inflates the layout and
 * binds its views with ButterKnife. updateView then fills them from a SearchBrandItem on every
 * bind, and wires the button to open the item's route and log a click event. The title tag is
 * sized only after its bitmap arrives, and changeBackground swaps the row's background from
 * atmosphere config when a URL is set.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ShadowUtil;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchBrandItem;

import java.util.HashMap;

/**
 * 搜索结果页面的品牌信息栏，展示品牌logo，品牌名称，品牌标题标签，品牌在售商品数量和进入品牌入口
 */
public class SearchResultOldBrandInfoView extends BaseSearchResultBrandView<SearchBrandItem> {

    //暴露到改变背景的方法
    private View brandContainer;
    /**
     * Filled by ButterKnife.bind in initView through the generated binding class, which is why
     * these fields are not private.
     */
    @BindView(com.valsaro.beishop.home.R.id.iv_brand_img)
    SquareRoundedImageView mLogoImgView;
    @BindView(com.valsaro.beishop.home.R.id.title_container)
    View mTitleContainer;
    @BindView(com.valsaro.beishop.home.R.id.tv_brand_title)
    TextView mTvBrandTitle;
    @BindView(com.valsaro.beishop.home.R.id.iv_title_tag)
    ImageView mIvTitleTag;
    @BindView(com.valsaro.beishop.home.R.id.tv_brand_sale_count)
    TextView mTvBrandSaleCount;
    @BindView(com.valsaro.beishop.home.R.id.tv_enter_brand)
    TextView mTvEnterBrand;

    /**
     * Kept for image loading and inflation; activity is derived from it and may be null, which
     * changeBackground checks for.
     */
    private Context context;
    private Activity activity;

    private ViewGroup rootView;
    /**
     * Set by the first updateView so the logo shadow is added only once per instance, even though
     * the view is bound again for each new item.
     */
    private boolean shadowApplied;

    public SearchResultOldBrandInfoView(Context context) {
        this(context, null);
    }

    public SearchResultOldBrandInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultOldBrandInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = BdUtils.getActivity(this.context);
        initView();
    }

    @Override
    public void initView() {
        // The layout is inflated unattached, so ButterKnife can search rootView before it is added
        // as this view's only child.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_result_old_brand_info_view, this, false);
        ButterKnife.bind(this, rootView);
        // Clears any earlier children so that calling initView again leaves one copy of the
        // layout, not two.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(rootView);
        brandContainer = rootView.findViewById(R.id.ll_brand);
    }

    @Override
    public void updateView(final SearchBrandItem item) {
        if (item == null) {
            return;
        }

        ImageLoader.with(context).load(item.mLogo).defaultPlaceholder().into(mLogoImgView);
        bindBrandTitle(item);
        // The promotion helper is used only when the icon exists and has a non-empty icon value;
        // otherwise plain text is shown, and a null value becomes an empty string.
        if (item.mIcon != null && !TextUtils.isEmpty(item.mIcon.mIcon)) {
            BdUtils.setTextWithPromotion(mTvBrandSaleCount, item.mProductsOnself, item.mIcon);
        } else {
            mTvBrandSaleCount.setText(TextUtils.isEmpty(item.mProductsOnself) ? "" : item.mProductsOnself);
        }
        // Falls back to a fixed Chinese label when the item gives no button text.
        mTvEnterBrand.setText(TextUtils.isEmpty(item.mBtnDesc) ? "进入品牌" : item.mBtnDesc);

        if (!shadowApplied) {
            shadowApplied = true;
            ShadowUtil.applyShadow(mLogoImgView, 4.0F);
        }

        // The listener is replaced on every bind and captures this item, so a recycled view always
        // routes to its current brand.
        mTvEnterBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.tryOpenRoute(activity, item.mTarget);

                HashMap<String, Object> params = new HashMap<>();
                params.put("router", "bd/search/result");
                params.put("brand_id", item.mBrandId);
                // The keyword and category fields are added only when an analyser is set; routing
                // and the event still happen without one.
                if (getAnalyser() != null) {
                    params.put("keyword", getAnalyser().getTrackItemId());
                    params.put("cat", getAnalyser().getTrackExtra());
                }
                AnalyseTracker.getInstance().trackClick("点击进入品牌_进入品牌主页点击", params);
            }
        });
    }

    private void bindBrandTitle(SearchBrandItem item) {

        if (item == null) {
            return;
        }

        // Both sizes are converted from dp to pixels, so the tag's height and the gap before it
        // scale with screen density.
        final int brandTagPaddingLeft = DisplayUtils.dp2px(6.0F);
        final int tagHeight = DisplayUtils.dp2px(14.0F);

        mTvBrandTitle.setText(item.mBrandName);
        // Measures the natural width of the full name before any compression; the tag callback
        // compares this against the container later.
        int brandTitleWidth = (int) mTvBrandTitle.getPaint().measureText(item.mBrandName);

        if (TextUtils.isEmpty(item.mTitleTagImg)) {
            mIvTitleTag.setVisibility(GONE);
        } else {
            mIvTitleTag.setVisibility(VISIBLE);
            ImageLoader.with(context).load(item.mTitleTagImg).asBitmap().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {

                }

                @Override
                public void onLoadSuccessed(View view, String s, final Object o) {
                    //按标签图片比例设置宽度，标题放不下时压缩标题宽度
                    mIvTitleTag.post(new Runnable() {
                        @Override
                        public void run() {
                            // The drawable can still be missing when the runnable runs, and
                            // without a drawable there are no dimensions to scale from.
                            if (mIvTitleTag.getDrawable() == null) {
                                return;
                            }
                            int drawableWidth = mIvTitleTag.getDrawable().getIntrinsicWidth();
                            int drawableHeight = mIvTitleTag.getDrawable().getIntrinsicHeight();
                            // Zero or negative intrinsic sizes, as with some color drawables,
                            // would make the ratio meaningless, so sizing is skipped.
                            if (drawableWidth > 0 && drawableHeight > 0) {
                                int tagWidth = (int) (1.0f * drawableWidth / drawableHeight * tagHeight);
                                mIvTitleTag.getLayoutParams().width = tagWidth;
                                mIvTitleTag.getLayoutParams().height = tagHeight;
                                mIvTitleTag.requestLayout();

                                if (brandTitleWidth + brandTagPaddingLeft + tagWidth > mTitleContainer.getWidth()) {
                                    mTvBrandTitle.getLayoutParams().width = mTitleContainer.getWidth() - tagWidth - brandTagPaddingLeft;
                                    mTvBrandTitle.requestLayout();
                                }
                            }
                        }
                    });
                    if (o != null && o instanceof Bitmap) {
                        mIvTitleTag.setImageBitmap((Bitmap) o);
                    }
                }
            }).fetch();
        }
    }

    @Override
    public void changeBackground() {
        // A background is applied only when config returns a URL for this scene key and an
        // activity could be found.
        String url = BaseAtmosphereConfig.getBackgroundUrl("scene_search_brand_background");
        if (!TextUtils.isEmpty(url) && activity != null) {
            BaseAtmosphereConfig.setBackground(brandContainer, url, activity);
        }
    }
}
