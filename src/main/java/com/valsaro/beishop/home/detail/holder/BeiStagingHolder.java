/*
 * Shows a row of staging promotion info with a tag and a description, and forwards taps on the row
 * to an IProductDetailStag callback. The click listener is set once in createViewInternal and
 * reads the listener field at tap time, so taps call the callback given to the latest two-argument
 * bind. The one-argument bind does nothing, so content comes only from bind with a
 * PromotionIconsModel.
 */
package com.valsaro.beishop.home.detail.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;

public class BeiStagingHolder extends Holder<Object> {
    private View rootView;
    private TextView tagView;
    private TextView descView;
    private BeiStagingHolder.IProductDetailStag listener;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        this.rootView = inflater.inflate(R.layout.layout_staging, parent, false);
        this.tagView = (TextView)this.rootView.findViewById(R.id.tv_tag);
        this.descView = (TextView)this.rootView.findViewById(R.id.tv_desc);
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BeiStagingHolder.this.listener != null) {
                    BeiStagingHolder.this.listener.onDetailStag();
                }

            }
        });
        return this.rootView;
    }

    public void bind(PromotionIconsModel data, BeiStagingHolder.IProductDetailStag listener) {
        // The listener is stored before the view checks, so it takes effect even when the tag or
        // description view is missing.
        this.listener = listener;
        if(this.tagView != null) {
            this.tagView.setText(data.text);
            // Color.parseColor throws IllegalArgumentException if data.color is not a color string
            // it can parse.
            this.tagView.setTextColor(Color.parseColor(data.color));
        }

        if(this.descView != null) {
            this.descView.setText(data.desc);
        }
    }

    @Override
    public void bind(Object data) {
    }

    /**
     * Nothing in this class makes the row visible again after hide.
     */
    public void hide() {
        if(this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
        }

    }

    public interface IProductDetailStag {
        void onDetailStag();
    }



}
