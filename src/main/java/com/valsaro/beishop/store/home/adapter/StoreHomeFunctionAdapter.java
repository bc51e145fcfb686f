/*
 * Binds the store home's bottom function strip. Each Ads entry becomes an icon tile a quarter of
 * the screen width wide, minus a 12dp margin, with a title and a click handler. GIF URLs load
 * through Glide as animations, and other URLs load through ImageLoader. A click sends an ad-click
 * event with the router, rid, title, target and row position, then opens the ad's target through
 * RouterUtils.
 */
package com.valsaro.beishop.store.home.adapter;

import android.app.Activity;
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
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺首页底部功能区
 */
public class StoreHomeFunctionAdapter extends BaseRecyclerViewAdapter<Ads> {

    public StoreHomeFunctionAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 每个图标宽度 = (屏宽 - 12dp) / 4
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_store_home_bottom_func_item, parent, false);
        // Because the view was inflated with the parent and attachToRoot false, it already has
        // layout params from that parent, so params is not null here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For example, on a 1080px screen at 3x density, 12dp is 36px, so the width is (1080 − 36)
        // / 4 = 261px; integer division drops any remainder.
        int offset = DisplayUtils.dp2px(12.0F);
        int availableWidth = BdUtils.getScreenWidth(mContext) - offset;
        int itemWidth = availableWidth / 4;
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Ads ads = mData.get(position);
        if (holder instanceof FunctionHolder) {
            FunctionHolder functionHolder = (FunctionHolder) holder;
            // A null entry or an entry with no image skips the whole bind, so neither the title
            // nor the click handler is set for that row.
            if (functionHolder != null && functionHolder.icon!=null && functionHolder.title!=null &&functionHolder.itemView!=null&&ads != null && !TextUtils.isEmpty(ads.img)) {
                functionHolder.title.setText(ads.title);
                // The suffix check is case-sensitive, so a URL ending in ".GIF" goes through
                // ImageLoader.
                if (ads.img.endsWith(".gif")) {
                    Glide.with(mContext).asGif().load(ads.img).into(functionHolder.icon);
                } else {
                    ImageLoader.with(mContext).load(ads.img).defaultPlaceholder().into(functionHolder.icon);
                }
                functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh map is built on each click because analyseAdClick adds the
                        // position to the map it receives.
                        Map analyseMap = new HashMap<>();
                        analyseMap.put("router", "bd/shop/home");
                        analyseMap.put("rid", ads.rid);
                        analyseMap.put("title", ads.title);
                        analyseMap.put("target",ads.target);
                        analyseAdClick(position, "icon", analyseMap);
                        RouterUtils.openAdTarget(mContext, ads);
                    }
                });
            }
        }
    }

    @Override
    public int getDataItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Records an ad click on the row at position: "ad_click" with e_name, the position and map.
     */
    private static void analyseAdClick(int position, String eventName, Map eventMap) {
        // The caller's map is changed in place before it is passed to the tracker.
        eventMap.put("position", position);
        EventTracker.getInstance().trackAdClick(null, eventName, eventMap);
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public FunctionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_func_icon);
            title = itemView.findViewById(R.id.tv_func_title);
        }
    }
}
