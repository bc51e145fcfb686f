/*
 * Draws a blank strip with rounded bottom corners in the background color from an
 * AsTagBottomBlankCell. Each bind builds a new GradientDrawable with square top corners and 8 dp
 * bottom corners and sets it on the inner image view. The nested Factory builds an instance and
 * tags its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 底部圆角空白
 */

public class AsTagBottomBlankView extends LinearLayout implements BaseView {

    private ImageView blankImage;
    private AsTagBottomBlankCell cell;

    public AsTagBottomBlankView(Context context) {
        this(context, null);
    }

    public AsTagBottomBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagBottomBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVertical();
        inflate(getContext(), R.layout.as_tag_bottom_blank, this);
        blankImage = (ImageView) findViewById(R.id.iv_tag_bottom_blank);
    }

    private void setVertical() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsTagBottomBlankCell) {
            this.cell = (AsTagBottomBlankCell) cell;

            // back color
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(CommonUtils.parseColor(this.cell.getBackColor()));
            // 8 dp converted to pixels, e.g. 24 px at density 3.
            float radius = CommonUtils.dpToPx(getContext(),8);
            // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the bottom
            // two are rounded.
            drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
            // The drawable becomes the image view's background, not its image content;
            // setBackgroundDrawable is the older form of setBackground.
            blankImage.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            AsTagBottomBlankView view = new AsTagBottomBlankView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }
}
