/*
 * Turns a list of mixed items into tappable TextView labels and lays them out in wrapping rows of
 * equal height. setActivity must be called before initView, because the activity is used both to
 * size the labels and to inflate them, and setLableOnClick must be called before any label is
 * tapped. initView rebuilds the children from the inherited items list, getItemView styles each
 * label by item type, and onMeasure reserves the height of every row.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.DensityUtils;
import com.valsaro.minebex.views.WrapLabelLayout;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchCommonWord;
import com.valsaro.beishop.home.search.model.SearchHotLabelItem;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;

/**
 * 搜索框，推荐标签等自定义的布局
 */
public class SearchCommonLableLayout extends WrapLabelLayout {
    private Activity activity;
    private int labelHeight;
    private LableClick clickListener;

    public SearchCommonLableLayout(Context context) {
        this(context, null);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMargin(0.0F, 12.0F, 12.0F, 0.0F);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void initView() {
        // Computed here and read by onMeasure, so measuring before initView gives every label an
        // exact height of 0.
        labelHeight = DensityUtils.dp2px(activity, 28.0F);
        removeAllViews();
        for (Object item : items) {
            addView(getItemView(item));
        }
    }

    @Override
    public View getItemView(final Object item) {
        TextView label = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_label_recommend_word, null);
        // Suggestions keep the layout's default look, common words always get the accent color
        // with the outlined background, and ads get that look only when their type is "1". Any
        // other item gives a label that is neither styled here nor given text or a click handler.
        if (item instanceof SearchSuggestItem) {
            label.setText(((SearchSuggestItem) item).mKey);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof SearchCommonWord) {
            label.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            label.setBackgroundDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            label.setText(((SearchCommonWord) item).mKey);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof Ads) {
            Ads ads = (Ads) item;
            label.setText(ads.title);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLabelClick(item);
                }
            });
            String type = ads.mType;
            // A SearchHotLabelItem reaches this check only as an Ads item, and it takes its color
            // type from mColorType instead of mType; for example, mColorType "1" with mType "0"
            // gets the accent style.
            if (item instanceof SearchHotLabelItem) {
                type = ((SearchHotLabelItem) item).mColorType; // 热搜词使用自己的颜色类型
            }
            if ("1".equals(type)) {
                label.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                label.setBackgroundDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            }
        }

        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: sizeWidth is 300, each label is 100 wide, and marginLeft plus
        // marginRight is 12. The first label opens row one and leaves lineWidth at 112. The second
        // fits (112 + 100 = 212), making it 224. The third would reach 324, so a new row adds its
        // height plus marginTop and marginBotton, and lineWidth restarts at 112.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = sizeWidth;
        int lineWidth = 0;

        int widthSize = MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST);
        int heightSize = MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY);
        int totalHeight = 0;
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            child.measure(widthSize, heightSize);
            // The first child opens the first row, which adds only its height, with no vertical
            // margins.
            if (i == 0) {
                totalHeight += child.getMeasuredHeight();
                lineWidth = 0;
            } else {
                if (lineWidth + child.getMeasuredWidth() > sizeWidth) {// 如果当前行的rect宽度加上后一个,就换行
                    totalHeight += +child.getMeasuredHeight() + marginTop + marginBotton;
                    lineWidth = 0;
                }
            }
            lineWidth += child.getMeasuredWidth() + marginRight + marginLeft;

        }
        // The width is always the full given size whatever the spec mode, and with no children the
        // height is 0.
        setMeasuredDimension(sizeWidth, totalHeight);
    }

    public void setLableOnClick(LableClick listener) {
        this.clickListener = listener;
    }

    public interface LableClick {
        void onLabelClick(Object object);
    }
}
