/*
 * Binds home entry icons from Ads models, each row showing a title, an icon and a click handler.
 * The title color comes from the model's hex string when it is well formed, and the icon and row
 * heights are recomputed on every bind from fixed design sizes. A tap records a click event with
 * the model's name, rid, position and target, then opens the target through the router.
 */
package com.valsaro.beishop.home.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新首页的功能入口
 */

public class HomeIconsAdapter extends BaseRecyclerViewAdapter<Ads> {
    /**
     * ICON_HEIGHT and ITEM_HEIGHT are sizes on a design DESIGN_WIDTH wide, and all three are
     * passed to DisplayUtils.scaleByScreenWidth.
     */
    public static final int ICON_HEIGHT = 104;
    public static final int ITEM_HEIGHT = 192;
    public static final int DESIGN_WIDTH = 750;

    public HomeIconsAdapter(Activity context) {
        // Starts with no data, and rows show only once the base list is filled.
        super(context, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_new_icons_item, parent, false);
        return new FunctionHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The model is used without a null check, so the data must not hold null entries.
        final Ads ads = mData.get(position);
        if (holder instanceof FunctionHolder) {
            FunctionHolder functionHolder = (FunctionHolder) holder;
            functionHolder.titleView.setText(ads.title);
            if(!TextUtils.isEmpty(ads.mTitleColor)) {
                String colorValue = ads.mTitleColor;
                // A missing leading hash is added, so "FF6600" becomes "#FF6600".
                if (!colorValue.startsWith("#"))
                    colorValue = "#" + colorValue;
                // Only lengths 7 and 9 reach Color.parseColor, matching #RRGGBB and #AARRGGBB.
                // Other lengths, parse failures and empty values all fall back to color_555555.
                if (colorValue.length() == 7 || colorValue.length() == 9) {
                    try {
                        functionHolder.titleView.setTextColor(Color.parseColor(colorValue));
                    } catch (IllegalArgumentException e) {
                        functionHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    }
                } else
                    functionHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_555555));

            } else {
                functionHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            }

            // The icon height is written straight into the current layout params, before the image
            // starts loading.
            functionHolder.iconView.getLayoutParams().height = DisplayUtils.scaleByScreenWidth(DESIGN_WIDTH, ICON_HEIGHT);
            // The webp URL is used only when it is present and ImageLoader.webpEnabled is on. It
            // goes straight to Glide, without the default placeholder that the other path uses.
            if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
                Glide.with(mContext).load(ads.webpUrl).into(functionHolder.iconView);
            } else {
                ImageLoader.with(mContext).load(ads.img).defaultPlaceholder().into(functionHolder.iconView);
            }

            // The whole row's height is recomputed the same way on every bind, from ITEM_HEIGHT.
            functionHolder.itemView.getLayoutParams().height = DisplayUtils.scaleByScreenWidth(DESIGN_WIDTH, ITEM_HEIGHT);
            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The router name is fixed, and the event label is the model's e_name.
                    trackClick("bd/mart/home", ads.e_name, ads.rid, position, ads.target);
                    RouterUtils.openAdTarget(mContext, ads);
                }
            });
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public FunctionHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_func_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_func_title);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    public void trackClick(String router, String ename, int rid, int pos, String target) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", router);
        eventMap.put("rid", rid);
        eventMap.put("position", pos);
        eventMap.put("target", target);
        // Sent with a null first argument, the given name as the event label, and the map built
        // above.
        EventTracker.getInstance().onClick(null, ename, eventMap);
    }
}
