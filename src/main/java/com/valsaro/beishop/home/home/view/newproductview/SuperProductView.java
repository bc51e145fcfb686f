package com.valsaro.beishop.home.home.view.newproductview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

/**
 * One page of the super new-product pager: the product's image with its status badge, title,
 * description, price and the shop owner's commission. A click opens the product's target.
 */
public class SuperProductView extends FrameLayout {

    private final ImageView imageView;
    private final ImageView statusView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView priceView;
    private final TextView commissionView;
    private final LinearLayout iconContainer;

    public SuperProductView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_super_product_view, this, true);
        imageView = findViewById(R.id.iv_super_product_img);
        statusView = findViewById(R.id.iv_super_product_status);
        titleView = findViewById(R.id.tv_super_product_title);
        descView = findViewById(R.id.tv_super_product_desc);
        priceView = findViewById(R.id.tv_super_product_price);
        commissionView = findViewById(R.id.tv_super_product_commission);
        iconContainer = findViewById(R.id.ll_super_product_icons);
    }

    public void updateView(final HomeNewProductModel.SuperNewProductModel item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(item.mImg).into(imageView);
        if (TextUtils.isEmpty(item.mStatusImg)) {
            statusView.setVisibility(GONE);
        } else {
            statusView.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(item.mStatusImg).into(statusView);
        }
        titleView.setText(item.mTitle);
        descView.setText(item.mDesc);
        priceView.setText(BdUtils.appendPrice("\u00A5", item.mPrice));
        if (item.mCommission == null || item.mCommission.mValue <= 0) {
            commissionView.setVisibility(GONE);
        } else {
            commissionView.setVisibility(VISIBLE);
            commissionView.setText(BdUtils.appendPrice(item.mCommission.mDesc == null ? "" : item.mCommission.mDesc, item.mCommission.mValue));
        }
        BdUtils.setIconPromotions(item.mShopkeeperIcons, iconContainer);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.mTarget)) {
                    RouterUtils.tryOpenRoute(getContext(), item.mTarget);
                }
            }
        });
    }
}
