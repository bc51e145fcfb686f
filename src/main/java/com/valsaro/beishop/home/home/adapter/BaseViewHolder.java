package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Holder of the new-products lists: inflates its layout, binds its annotated views and shows one
 * item at a time.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(Context context, @LayoutRes int layoutRes) {
        // Inflated against a throwaway parent so the root keeps the size its layout gives it.
        super(LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false));
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(int position, T data);

    /**
     * Clips the view to rounded corners of the given radius in pixels, on API 21 and up. Older
     * versions keep square corners.
     */
    protected void doViewRadius(View view, final int radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
