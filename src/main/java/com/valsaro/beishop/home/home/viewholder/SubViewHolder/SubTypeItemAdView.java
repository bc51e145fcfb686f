/*
 * Shows one advertisement image in the two-column area. The constructor stores the ad data,
 * stretches the image to fill the view's bounds, loads the ad's image into itself, and makes a tap
 * open the ad's target route.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;

/**
 * 双列私有
 * 单个广告切片
 */
public class SubTypeItemAdView extends AppCompatImageView {

    private DoubleSubTypeModel.AdInfo adInfo;
    private HomeListAdapter adapter;
    private Context context;

    public SubTypeItemAdView(Context context, HomeListAdapter adapter, DoubleSubTypeModel.AdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
        this.adapter = adapter;
        this.context = context;
        initViews();
        bindData();
    }

    private void initViews() {
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * This runs from the constructor after initViews, so the scale type is already set when the
     * image arrives. adInfo must be non-null here.
     */
    private void bindData() {
        ImageLoader.with(context).load(adInfo.mImage).into(this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(context, adInfo.mTarget);
            }
        });
    }
}
