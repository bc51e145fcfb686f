/*
 * Fills a fixed block of five ad slots, one large and four small, from a list of Ads. fillAllAds
 * hides the block unless at least five ads are given, then binds the first five in order.
 * bindAdItem sets each slot's title, subtitle and image and makes a tap open that ad through
 * RouterUtils.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;

import java.util.List;

/**
 * @description 新场景view
 */
public class HomeBlockAdsView extends RelativeLayout {

    private LinearLayout mBigItem;
    private LinearLayout mItem1;
    private LinearLayout mItem2;
    private LinearLayout mItem3;
    private LinearLayout mItem4;

    public HomeBlockAdsView(Context context) {
        super(context);
        initViews();
    }

    public HomeBlockAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeBlockAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view, so the five item containers are found among its children.
        View view = inflate(getContext(), R.layout.ms_home_ads_seckill, this);
        mBigItem = (LinearLayout) view.findViewById(R.id.view_item_big);
        mItem1 = (LinearLayout) view.findViewById(R.id.view_item1);
        mItem2 = (LinearLayout) view.findViewById(R.id.view_item2);
        mItem3 = (LinearLayout) view.findViewById(R.id.view_item3);
        mItem4 = (LinearLayout) view.findViewById(R.id.view_item4);

    }

    public void fillAllAds(List<Ads> ads) {
        // Fewer than five ads hides the whole block; ads after the fifth are ignored.
        if (ads == null || ads.size() < 5) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Index 0 always goes to the large slot and indexes 1 to 4 go to the small slots in order.
        bindAdItem(mBigItem, ads.get(0));
        bindAdItem(mItem1, ads.get(1));
        bindAdItem(mItem2, ads.get(2));
        bindAdItem(mItem3, ads.get(3));
        bindAdItem(mItem4, ads.get(4));
    }

    private void bindAdItem(LinearLayout item, final Ads ads) {
        // A null slot or null ad leaves that slot's previous content and click handler unchanged.
        if (null == item || null == ads) {
            return;
        }
        // Each slot layout must hold tv_title, tv_sub_title and iv_product; lookups are scoped to
        // the slot, so the same ids repeat across slots.
        TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
        tvTitle.setText(ads.title);
        TextView tvSubTitle = (TextView) item.findViewById(R.id.tv_sub_title);
        tvSubTitle.setText(ads.subTitle);
        ImageView ivImg = (ImageView) item.findViewById(R.id.iv_product);

        ImageLoader.with(getContext())
                .load(ads.img)
                .into(ivImg);

        // The click opens the ad bound in this call, and binding again replaces the listener.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openAd(getContext(), ads);
            }
        });
    }

}
