/*
 * Shows one refunded product: image, title, SKU text, quantity, unit price and a struck-through
 * original price, laid out from an inflated RelativeLayout. setItemCell takes a RefundItemCell,
 * reads the Product in its mBizData.orderItem and fills the cached child views from it.
 * ItemViewFactory creates instances and tags each with its BaseView so the binder can be found
 * from the View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundItemCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CustomImageView;

/**
 * 可以展示一个 退款商品的 信息
 */

public class RefundItemView extends RelativeLayout implements BaseView {


    private CustomImageView productIcon;
    private TextView nameView;
    private TextView skuView;
    private TextView numView;
    private TextView currentPriceView;
    private TextView oldPriceView;

    private RefundItemCell cell;

    public RefundItemView(Context context) {
        this(context, null);
    }

    public RefundItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setupStyle();
        inflate(getContext(), R.layout.aftersale_item_view, this);

        productIcon = (CustomImageView) findViewById(R.id.img_product_icon0);
        nameView = (TextView) findViewById(R.id.tv_product_name);
        skuView = (TextView) findViewById(R.id.tv_sku_info);
        numView = (TextView) findViewById(R.id.tv_product_num);
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        oldPriceView = (TextView) findViewById(R.id.tv_old_price);
    }

    private void setupStyle() {
        setBackgroundColor(Color.WHITE);


        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);

        setPadding(padding, padding, padding, padding);

    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Cells of another type, and null, leave the current contents untouched.
        if (cell instanceof RefundItemCell) {
            this.cell = (RefundItemCell) cell;
            // Without an orderItem nothing is rebound.
            if (this.cell.mBizData != null && this.cell.mBizData.orderItem != null) {

                Product product = this.cell.mBizData.orderItem;

                // The default placeholder is shown in productIcon until ImageLoader delivers the
                // image.
                ImageLoader.with(getContext()).load(product.mImage).defaultPlaceholder().into(productIcon);

                nameView.setText(product.mTitle);
                skuView.setText(product.mSkUDes);
                // Converting to a String avoids setText's int overload, which treats an int as a
                // string resource id.
                numView.setText(String.valueOf(product.mNum));
                // The unit price is derived as total fee divided by quantity before formatting.
                // For example, mTotalFee 3000 and mNum 3 pass 1000 to formatTrimmed along with
                // 100. The ￥ sign is prepended here.
                currentPriceView.setText("￥" + CommonUtils.formatTrimmed(product.mTotalFee / product.mNum, 100));
                oldPriceView.setText("￥" + CommonUtils.formatTrimmed(product.mPriceOri, 100));
                // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing
                // is set again alongside strike-through.
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class ItemViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundItemView(context);
            View convertView = view.getView();
            convertView.setTag(R.id.tag_refund_view, view);
            return convertView;
        }
    }
}
