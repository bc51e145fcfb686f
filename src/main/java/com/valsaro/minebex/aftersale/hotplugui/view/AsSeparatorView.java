/*
 * Draws a horizontal separator line whose height, side margins and color come from an
 * AsSeparatorCell. setItemCell rewrites the separator's layout params on every bind, and sets its
 * background only when a color is given. The nested Factory builds an instance and tags its root
 * with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsSeparatorCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NumberParser;

/**
 * 退款退货 - separator View
 */
public class AsSeparatorView extends RelativeLayout implements BaseView {

    private View separatorView;
    private AsSeparatorCell cell;

    public AsSeparatorView(Context context) {
        this(context, null);
    }

    public AsSeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setWhiteBackground();
        inflate(getContext(), R.layout.as_separator_view, this);
        // setItemCell casts this view's layout params to FrameLayout.LayoutParams, so its parent
        // in the layout must be a FrameLayout, or the cast throws ClassCastException.
        separatorView = findViewById(R.id.view_separator);
    }

    private void setWhiteBackground() {
        setBackgroundColor(Color.WHITE);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsSeparatorCell) {
            this.cell = (AsSeparatorCell) cell;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) separatorView.getLayoutParams();
            float height = this.cell.getHeight();
            // A height of exactly 1 maps to a fixed 2 pixels; any other value is treated as dp,
            // e.g. 4 becomes about 12 px on a density-3 screen.
            if (height == 1.0f) {
                layoutParams.height = 2;
            } else {
                layoutParams.height = DisplayUtils.dp2px(separatorView.getContext(), height);
            }
            // The parsed margins are passed to setMargins as pixel values with no dp conversion.
            int marginLeft = NumberParser.parseIntOrZero(this.cell.getLeftMargin());
            int marginRight = NumberParser.parseIntOrZero(this.cell.getRightMargin());

            layoutParams.setMargins(marginLeft, 0, marginRight, 0);
            separatorView.setLayoutParams(layoutParams);
            String color = this.cell.getColor();
            // An empty or null color leaves the separator's current background as it is.
            if (!TextUtils.isEmpty(color)) {
                // Accepts colors with or without the leading hash, e.g. ff0000 becomes #ff0000;
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                if (color.charAt(0) != '#') {
                    color = '#' + color;
                }
                separatorView.setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {

            AsSeparatorView view = new AsSeparatorView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }

}
