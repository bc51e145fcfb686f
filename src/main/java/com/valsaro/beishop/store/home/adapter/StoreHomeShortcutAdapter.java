/*
 * Lays out shortcut entries as equal-width tiles that together fill one screen width, each with a
 * title and an icon. GIF icons load through Glide and all others through ImageLoader. Tapping a
 * tile tracks a click named after its title and opens its target route. A tile with tip text shows
 * a ShortcutBubblePopup shortly after it is bound.
 */
package com.valsaro.beishop.store.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;
import com.valsaro.beishop.store.home.view.ShortcutBubblePopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeShortcutAdapter extends BaseRecyclerViewAdapter<StoreHomeModelV2.ShortcutListBean> {
    private static final int paddingDp = 12;
    private static final String gifSuffix = ".gif";
    /**
     * Delay in milliseconds between binding a tile and showing its bubble.
     */
    private static final int tipDelayMs = 200;

    public StoreHomeShortcutAdapter(Context context, List<StoreHomeModelV2.ShortcutListBean> list) {
        super(context, list);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_store_home_bottom_func_item, parent, false);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Integer division spreads the width over all entries: 1080 px, 12 dp at density 3 (36 px)
        // and 4 shortcuts give (1080 - 36) / 4 = 261 px per tile. Holders are created only when
        // the item count is above zero, so mData.size() is not zero here.
        params.width = (BdUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(paddingDp)) / mData.size();
        rootView.setLayoutParams(params);
        return new ShortcutHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHomeModelV2.ShortcutListBean shortcut = mData.get(position);
        if (holder instanceof ShortcutHolder) {
            ShortcutHolder shortcutHolder = (ShortcutHolder) holder;
            shortcutHolder.titleView.setText(shortcut.mTitle);
            // The suffix match is case-sensitive, so an icon ending in ".GIF" goes through
            // ImageLoader; mIcon must not be null.
            if (shortcut.mIcon.endsWith(gifSuffix)) {
                Glide.with(mContext).asGif().load(shortcut.mIcon).into(shortcutHolder.iconView);
            } else {
                ImageLoader.with(mContext).load(shortcut.mIcon).defaultPlaceholder().into(shortcutHolder.iconView);
            }
            shortcutHolder.itemView.setOnClickListener(view -> onItemClick(position, shortcut, view));
            if (!TextUtils.isEmpty(shortcut.mTipText)) {
                // A bubble is scheduled on every bind of a tile that has tip text.
                shortcutHolder.itemView.postDelayed(() -> showTip(position, shortcut, shortcutHolder), tipDelayMs);
            }
        }
    }

    private void onItemClick(int position, StoreHomeModelV2.ShortcutListBean shortcut, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/shop/home");
        // Tracked positions are one-based: the first tile reports 1.
        map.put("position", position + 1);
        AnalyseTracker.getInstance().trackClick("我的店_" + shortcut.mTitle, map);
        RouterUtils.tryOpenRoute(mContext, shortcut.mTarget);
    }

    private void showTip(int position, StoreHomeModelV2.ShortcutListBean shortcut, ShortcutHolder shortcutHolder) {
        // Only the last tile gets reverse set to true; with 4 shortcuts, that is position 3.
        boolean reverse = (position + 1 == mData.size());
        new ShortcutBubblePopup(mContext, shortcut.mTipText, shortcut.mTarget, reverse).show(shortcutHolder.itemView);
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ShortcutHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public ShortcutHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_func_icon);
            titleView = itemView.findViewById(R.id.tv_func_title);
        }
    }
}
