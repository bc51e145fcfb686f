/*
 * Shows a title between two images, with the title on a background whose top corners are rounded.
 * Unlike the LinearLayout-based siblings, this is a RelativeLayout, painted white before
 * as_tagtitle_view is inflated. setItemCell binds an AsTagTitleCell: it sets the text and
 * fake-bold flag, asks ImageLoader for the left and right images, and builds a new
 * GradientDrawable for the title background. The nested factory creates and self-tags the view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;

public class AsTagTitleView extends RelativeLayout implements BaseView {

    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleText;
    private AsTagTitleCell cell;

    public AsTagTitleView(Context context) {
        this(context,null);
    }

    public AsTagTitleView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * Both shorter constructors delegate here with null attrs and defStyle 0, so the white
     * background and inflation happen once per instance.
     */
    public AsTagTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The white fill is set on this RelativeLayout itself, so it shows wherever the title's
        // rounded drawable leaves space, such as its transparent corners.
        initBackground();
        inflate(getContext(), R.layout.as_tagtitle_view, this);
        titleText = (TextView) findViewById(R.id.tv_as_tagtitle);
        leftImage = (ImageView) findViewById(R.id.iv_as_tagtitle_left);
        rightImage = (ImageView) findViewById(R.id.iv_as_tagtitle_right);
    }

    private void initBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {

        // Cells of other types and null are ignored, so text, images and background stay as they
        // were.
        if (itemCell instanceof AsTagTitleCell) {
            this.cell = (AsTagTitleCell) itemCell;
            titleText.setText(cell.getTitle());
            // setFakeBoldText thickens the glyphs through the paint rather than switching to a
            // bold typeface. The cell's bold flag turns it on or off on every bind.
            titleText.getPaint().setFakeBoldText(cell.getBold());
            // Each image is loaded into its ImageView through ImageLoader with its default
            // placeholder, so the two images are fetched independently.
            ImageLoader.with(getContext()).load(cell.getLeftImg()).defaultPlaceholder().into(leftImage);
            ImageLoader.with(getContext()).load(cell.getRightImg()).defaultPlaceholder().into(rightImage);
            titleText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));

            // only the top corners are rounded
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(CommonUtils.parseColor(cell.getBackColor()));
            float r = CommonUtils.dpToPx(titleText.getContext(), 8.0F);
            // The eight values are x and y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the first two pairs get r and the last four values are 0.
            drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            // A fresh drawable is built on every bind, so one view's background never shares state
            // with a drawable from an earlier cell.
            titleText.setBackgroundDrawable(drawable);
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagTitleViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagTitleView(context);
            View contentView = baseView.getView();
            // The tag under tag_refund_view lets a holder of the View recover the BaseView and
            // call setItemCell.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
