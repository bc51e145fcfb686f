/*
 * Binds marketing ad entries into equal-width tiles, five across the screen, all using one
 * inflated layout. Each bind sets the title, sizes the icon to the ad's own proportions and loads
 * its image. It then reports an "ad_show" event and installs a click handler that reports
 * "ad_click" and opens the ad's target route. An entry whose title matches one fixed string also
 * registers its title view with the shared AnchorManager and, after a delay, asks it to show a
 * guide over the Activity.
 */
package com.valsaro.beishop.store.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.anchor.AnchorManager;
import com.valsaro.beishop.store.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeMarketingItemAdapter extends BaseRecyclerViewAdapter<Ads> {

    /**
     * Horizontal padding in dp, removed from the screen width before it is split into columnCount
     * tiles.
     */
    private static final float paddingDp = 12;
    private static final int columnCount = 5;
    private static final String gifSuffix = ".gif";

    public StoreHomeMarketingItemAdapter(Context context, List<Ads> adsList) {
        super(context, adsList);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every entry uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_store_home_marketing_item, parent, false);
        return new MarketingShortcutHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Ads ad = mData.get(position);
        // A null entry returns before any view is touched, so the holder is not rebound for that
        // position.
        if (ad == null) return;
        if (holder instanceof MarketingShortcutHolder) {
            MarketingShortcutHolder marketingShortcutHolder = (MarketingShortcutHolder) holder;
            marketingShortcutHolder.titleView.setText(ad.title);
            if (TextUtils.equals(ad.title, "友团小程序")) {
                // Registers the title view under the key "ad_shop"; showAnchorGuide later asks
                // AnchorManager to display the guide for the registered anchors.
                AnchorManager.getInstance().addAnchor("ad_shop", marketingShortcutHolder.titleView);
                // 在activity第一步加好锚点后，下一步就是显示指引view，需要使用anchor的View延时
                if (mContext instanceof Activity) {
                    // The Activity check is needed because showAnchorGuide casts mContext to
                    // Activity; posting through the title view runs it on the main thread.
                    marketingShortcutHolder.titleView.postDelayed(this::showAnchorGuide, 1000);
                }
            }
            // Example: a 1080 px screen with 12 dp at density 3 (36 px) gives (1080 - 36) / 5 =
            // 208.8 px per tile.
            float itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(paddingDp)) * 1.f / columnCount;
            marketingShortcutHolder.iconView.getLayoutParams().width = (int) (itemWidth);
            // Height keeps the ad image's proportions: with the 208.8 px width and an ad of width
            // 200 and height 100, the icon becomes 104 px tall after truncation to int.
            marketingShortcutHolder.iconView.getLayoutParams().height = (int) (itemWidth * (ad.height * 1.f / ad.width));
            ImageLoader.with(mContext).load(ad.img).defaultPlaceholder().into(marketingShortcutHolder.iconView);
            // Fires on every bind, so an entry scrolled out and back in reports "ad_show" again.
            trackAdShow(ad, position);
            marketingShortcutHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("e_name", ad.e_name);
                    map.put("title", ad.title);
                    map.put("rid", ad.rid);
                    map.put("sid", ad.sid);
                    // The position is the one captured at bind time, not read again when the click
                    // happens.
                    map.put("position", position);
                    map.put("target", ad.target);
                    EventTracker.getInstance().trackEvent("ad_click", map);
                    RouterUtils.tryOpenRoute(mContext, ad.target);
                }
            });
        }
    }

    private void showAnchorGuide() {
        AnchorManager.getInstance().showAnchor((Activity) mContext);
    }

    private void trackAdShow(Ads ad, int position) {
        if (ad != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", ad.e_name);
            map.put("title", ad.title);
            map.put("rid", ad.rid);
            map.put("sid", ad.sid);
            map.put("position", position);
            map.put("target", ad.target);
            EventTracker.getInstance().trackEvent("ad_show", map);
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class MarketingShortcutHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public MarketingShortcutHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_func_icon);
            titleView = itemView.findViewById(R.id.tv_func_title);
        }
    }
}
