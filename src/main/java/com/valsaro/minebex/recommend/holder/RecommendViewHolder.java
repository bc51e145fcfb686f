/*
 * Holds the views of a two-column recommendation row: a header, then a left item and a right item,
 * each with thumbnail, tag, title, prices and counts. The constructor fills the plain fields with
 * DisplayUtils.findView and strikes through both original-price texts. It sizes both thumbnails as
 * squares half the screen wide, then calls ButterKnife.bind to fill the @BindView fields.
 */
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
import com.valsaro.minebex.utils.DisplayUtils;

public class RecommendViewHolder{

    public View headerView;
    public TextView tvTitle;

    public View leftItem;
    public ImageView ivThumbLeft;
    public TextView tvThumbLeftTag;
    public RecommendTitleView leftRecommendTitle;
    public @BindView(R.id.left_buyers_count) TextView leftBuyersCount;
    public @BindView(R.id.left_find_similar) TextView leftFindSimilar;
    public @BindView(R.id.left_icon_promotions) LinearLayout leftIconPromotions;
    public @BindView(R.id.tv_sell_count_left) TextView mSellCountLeft;
    public TextView tvPriceLeft;
    public TextView tvOriPriceLeft;
    public TextView tvCountLeft;
    public @BindView(R.id.left_sold_and_similar_panel) View leftSoldAndSimilarPanel;

    public View rightItem;
    public ImageView ivThumb;
    public TextView tvThumbTag;
    public RecommendTitleView rightRecommendTitle;
    public @BindView(R.id.right_buyers_count) TextView rightBuyersCount;
    public @BindView(R.id.right_find_similar) TextView rightFindSimilar;
    public @BindView(R.id.right_icon_promotions) LinearLayout rightIconPromotions;
    public @BindView(R.id.tv_sell_count_right) TextView mSellCountRight;
    public TextView tvPrice;
    public TextView tvOriPrice;
    public TextView tvCount;
    public @BindView(R.id.right_sold_and_similar_panel) View rightSoldAndSimilarPanel;

    public RecommendViewHolder(View contentView) {
        headerView = DisplayUtils.findView(contentView, R.id.header);
        tvTitle = DisplayUtils.findView(contentView, R.id.tv_title);

        leftItem = DisplayUtils.findView(contentView, R.id.left_item);
        ivThumbLeft = DisplayUtils.findView(contentView, R.id.siv_thumb_left);
        tvThumbLeftTag = DisplayUtils.findView(contentView, R.id.siv_thumb_left_tag);
        leftRecommendTitle = DisplayUtils.findView(contentView, R.id.left_recommend_title);
        tvPriceLeft = DisplayUtils.findView(contentView, R.id.tv_price_left);
        tvOriPriceLeft = DisplayUtils.findView(contentView, R.id.tv_ori_price_left);
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay set on
        // the original-price text.
        tvOriPriceLeft.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCountLeft = DisplayUtils.findView(contentView, R.id.tv_count_left);

        rightItem = DisplayUtils.findView(contentView, R.id.right_item);
        ivThumb = DisplayUtils.findView(contentView, R.id.siv_thumb);
        tvThumbTag = DisplayUtils.findView(contentView, R.id.siv_thumb_tag);
        rightRecommendTitle = DisplayUtils.findView(contentView, R.id.right_recommend_title);
        tvPrice = DisplayUtils.findView(contentView, R.id.tv_price);
        tvOriPrice = DisplayUtils.findView(contentView, R.id.tv_ori_price);
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCount = DisplayUtils.findView(contentView, R.id.tv_count);

        // Each thumbnail is square and takes half the screen minus a 1dp gap. For example, on a
        // 1080px screen where 1dp is 3px, (1080 - 3) / 2 = 538 by integer division.
        int width = (DisplayUtils.getScreenWidth(contentView.getContext()) -
                DisplayUtils.dp2px(contentView.getContext(), 1.0f)) / 2;
        ivThumbLeft.getLayoutParams().width = width;
        ivThumbLeft.getLayoutParams().height = width;

        ivThumb.getLayoutParams().width = width;
        ivThumb.getLayoutParams().height = width;
        // Runs after the manual lookups, and fills only the fields marked @BindView.
        ButterKnife.bind(this, contentView);
    }

}
