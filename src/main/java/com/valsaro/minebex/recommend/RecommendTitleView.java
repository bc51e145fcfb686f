/*
 * Shows a recommendation title with an optional ad image beside it, inflating its layout into
 * itself on construction and shortening the title to leave room when the ad is shown.
 */
package com.valsaro.minebex.recommend;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public class RecommendTitleView extends FrameLayout {

    private TextView titleView;
    private ImageView adImage;

    public RecommendTitleView(Context context) {
        this(context, null);
    }

    public RecommendTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_title_view, this);
        titleView = (TextView) findViewById(R.id.tv_recommend_title);
        adImage = (ImageView) findViewById(R.id.iv_recommend_title_ad);
    }

    public void setTitle(String title, boolean showAd) {
        if (!showAd) {
            adImage.setVisibility(GONE);
            titleView.setText(title);
        } else {
            adImage.setVisibility(VISIBLE);

            // Before the first layout the width is 0, so the text cannot be measured and is set
            // whole.
            if (titleView.getWidth() > 0) {
                TextPaint textPaint = titleView.getPaint();

                int padding = titleView.getPaddingLeft() + titleView.getPaddingRight();

                // space reserved for the ad image, three characters wide
                int adWidth = 3 * ((int) (textPaint.getTextSize()));

                // Truncates to about two lines of the text area, less the ad's space: with width
                // 300, padding 20 and text size 14, the limit is 2 × 280 − 42 = 518 pixels before
                // the ellipsis.
                String newTitle = (String) TextUtils.ellipsize(title, textPaint, 2 * (titleView.getWidth() - padding) - adWidth, TextUtils.TruncateAt.END);
                titleView.setText(newTitle);
            } else {
                titleView.setText(title);
            }
        }
    }

}
