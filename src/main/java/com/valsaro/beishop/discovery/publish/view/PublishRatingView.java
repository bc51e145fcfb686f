/*
 * A five-star rating row: tapping a star selects it and every star before it, stores its 1-based
 * value, marks the view as rated and shows the description mapped to that value. Descriptions come
 * from setRatingData keyed by star value, and updateViewByRatingValue applies a stored value only
 * when a description exists for it. Until a star is chosen, getRatingStar returns -1 and isRated
 * is false.
 */
package com.valsaro.beishop.discovery.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;

import java.util.HashMap;

/**
 * 帖子点评界面的点评星星控件
 */
public class PublishRatingView extends LinearLayout implements View.OnClickListener{
    @BindView(R2.id.iv_star_1)
    ImageView mIvStar1;
    @BindView(R2.id.iv_star_2)
    ImageView mIvStar2;
    @BindView(R2.id.iv_star_3)
    ImageView mIvStar3;
    @BindView(R2.id.iv_star_4)
    ImageView mIvStar4;
    @BindView(R2.id.iv_star_5)
    ImageView mIvStar5;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    private View[] starViews;
    //用户是否已经点评过
    private boolean rated;
    //用户点评的星星数值，默认为-1
    private int ratingValue = INVALID_STAR_VALUE;
    public static final int INVALID_STAR_VALUE = -1;
    private final HashMap<Integer, String> descriptions = new HashMap<>();

    /**
     * A null or empty map keeps the current descriptions instead of clearing them.
     */
    public void setRatingData(HashMap<Integer, String> data){
        if(data != null && !data.isEmpty()){
            descriptions.clear();
            descriptions.putAll(data);
        }
    }

    public PublishRatingView(Context context) {
        this(context, null);
    }

    public PublishRatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View inflate =  inflate(getContext(), R.layout.publish_view_rating_layout, this);
        ButterKnife.bind(this, inflate);
        mIvStar1.setOnClickListener(this);
        mIvStar2.setOnClickListener(this);
        mIvStar3.setOnClickListener(this);
        mIvStar4.setOnClickListener(this);
        mIvStar5.setOnClickListener(this);
        // Array order matches star value, so index i is star i + 1.
        starViews = new View[]{
                mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5
        };

    }

    /**
     * 获得用户点评的星星数值
     */
    public int getRatingStar() {
        return ratingValue;
    }

    /**
     * 获得是否点评过
     */
    public boolean isRated() {
        return rated;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView){
            selectStar((ImageView) v);
        }
    }

    /**
     * 更换点评星星的选中状态
     */
    public void updateViewByRatingValue(int starValue) {
        // Values without a description or outside 1 to 5 are ignored and leave the current
        // selection unchanged.
        if(descriptions != null && descriptions.containsKey(starValue)){
            if (starValue > 0 && starValue <= starViews.length){
                selectStar((ImageView) starViews[starValue - 1]);
            }
        }
    }

    /**
     * Selects stars up to and including the tapped one and deselects the rest; e.g. tapping the
     * third star selects stars 1 to 3, sets ratingValue to 3 and shows description 3.
     */
    private void selectStar(ImageView starView) {
        if (starView == null) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < starViews.length; i++) {
            starViews[i].setSelected(!found);
            if (starViews[i] == starView) {
                found = true;
                setStarDescByPosition(i + 1);
                rated = true;
                ratingValue = i + 1;
            }
        }
    }

    private void setStarDescByPosition(int position){
        // Without a description for the value, the previous text stays.
        if(descriptions != null && descriptions.containsKey(position)) {
            mTvDesc.setText(descriptions.get(position));
        }
    }

}
