package com.valsaro.minebex.recommend.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.recommend.RecommendTitleView;
import com.valsaro.minebex.utils.ViewUtils;

public class RecommendViewHolder{

    public View headerView;
    public TextView tvTitle;

    public View leftItem;
    public ImageView ivThumbLeft;
    public TextView tvThumbLeftTag;
    public RecommendTitleView leftRecommendTitle;
    public @BindView TextView leftBuyersCount;
    public @BindView TextView leftFindSimilar;
    public @BindView LinearLayout leftIconPromotions;
    public @BindView TextView mSellCountLeft;
    public TextView tvPriceLeft;
    public TextView tvOriPriceLeft;
    public TextView tvCountLeft;
    public @BindView View leftSoldAndSimilarPanel;

    public View rightItem;
    public ImageView ivThumb;
    public TextView tvThumbTag;
    public RecommendTitleView rightRecommendTitle;
    public @BindView TextView rightBuyersCount;
    public @BindView TextView rightFindSimilar;
    public @BindView LinearLayout rightIconPromotions;
    public @BindView TextView mSellCountRight;
    public TextView tvPrice;
    public TextView tvOriPrice;
    public TextView tvCount;
    public @BindView View rightSoldAndSimilarPanel;

    public RecommendViewHolder(View contentView) {
        headerView = ViewUtils.findView(contentView, R.id.header);
        tvTitle = ViewUtils.findView(contentView, R.id.tv_title);

        leftItem = ViewUtils.findView(contentView, R.id.left_item);
        ivThumbLeft = ViewUtils.findView(contentView, R.id.siv_thumb_left);
        tvThumbLeftTag = ViewUtils.findView(contentView, R.id.siv_thumb_left_tag);
        leftRecommendTitle = ViewUtils.findView(contentView, R.id.left_recommend_title);
        tvPriceLeft = ViewUtils.findView(contentView, R.id.tv_price_left);
        tvOriPriceLeft = ViewUtils.findView(contentView, R.id.tv_ori_price_left);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through on the original price.
        tvOriPriceLeft.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCountLeft = ViewUtils.findView(contentView, R.id.tv_count_left);

        rightItem = ViewUtils.findView(contentView, R.id.right_item);
        ivThumb = ViewUtils.findView(contentView, R.id.siv_thumb);
        tvThumbTag = ViewUtils.findView(contentView, R.id.siv_thumb_tag);
        rightRecommendTitle = ViewUtils.findView(contentView, R.id.right_recommend_title);
        tvPrice = ViewUtils.findView(contentView, R.id.tv_price);
        tvOriPrice = ViewUtils.findView(contentView, R.id.tv_ori_price);
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCount = ViewUtils.findView(contentView, R.id.tv_count);

        // Each thumbnail is a square half of the screen width less 1dp. For example, with a 1080px
        // screen at density 3: (1080 - 3) / 2 = 538px, using integer division.
        int width = (ViewUtils.getScreenWidth(contentView.getContext()) -
                ViewUtils.dp2px(contentView.getContext(), 1.0f)) / 2;
        // This assumes the thumbnail views already have layout params from their inflated layout.
        ivThumbLeft.getLayoutParams().width = width;
        ivThumbLeft.getLayoutParams().height = width;

        ivThumb.getLayoutParams().width = width;
        ivThumb.getLayoutParams().height = width;
        // Runs last, after the manual lookups and sizing, to fill the @BindView fields.
        ButterKnife.bind(this, contentView);
    }

}
