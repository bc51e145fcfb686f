/*
 * Shows a product row with image, title and price from an AsProductCell and opens the cell's
 * target route when the row is tapped. setItemCell fills the views and replaces the row's click
 * listener on every bind. The listener reads the target from whichever cell is bound at tap time.
 * The nested Factory builds an instance and tags its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.RouterUtils;

/**
 * 商品item样式
 */
public class AsProductView extends RelativeLayout implements BaseView {

    private CustomImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private AsProductCell cell;
    private RelativeLayout container;

    public AsProductView(Context context) {
        this(context, null);
    }

    public AsProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setWhiteBackground();
        // The background is set first, and the inflated layout is then added as children of this
        // view.
        inflate(getContext(), R.layout.as_product_view, this);
        container = (RelativeLayout) findViewById(R.id.rl_product);
        iconView = (CustomImageView) findViewById(R.id.img_product_icon0);
        titleView = (TextView) findViewById(R.id.tv_product_name);
        priceView = (TextView) findViewById(R.id.tv_current_price);
    }

    private void setWhiteBackground() {
        setBackgroundColor(Color.WHITE);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsProductCell) {
            this.cell = (AsProductCell) cell;
            // Uses the loader's defaultPlaceholder option for the product image.
            ImageLoader.with(getContext()).load(this.cell.getItemImgUrl()).defaultPlaceholder().into(iconView);
            titleView.setText(this.cell.getTitle());
            priceView.setText(this.cell.getPrice());

            // The listener sits on the inner rl_product container, not on this view, and a new one
            // replaces the old on each bind.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is read from the field at tap time and handed to
                    // RouterUtils.tryOpenRoute.
                    RouterUtils.tryOpenRoute(getContext(), AsProductView.this.cell.getTarget());
                }
            });
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {

            AsProductView view = new AsProductView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }


}
