/*
 * Shows Ads as icons with a single view type. Each bind sets the container width to a quarter of
 * the screen width minus a fixed margin. A tap opens the ad's target and reports the click with
 * its position through analyseAdClick.
 */
package com.valsaro.beishop.mine.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

public class MineGirlIconListAdapter extends PageRecyclerViewAdapter<Ads> {
    /**
     * Example: 1080px screen at density 3 makes 24dp = 72px, so each container is (1080 − 72) / 4
     * = 252px; integer division drops any remainder.
     */
    private static final int HORIZONTAL_MARGIN_DP = 24; // 每个item宽度为(屏幕宽度 - 24dp) / 4
    private static final int COLUMN_COUNT = 4;

    public MineGirlIconListAdapter(Fragment f) {
        // Starts with a null list; getDataItemCount calls mData.size() directly, so mData must be
        // set before the list is counted.
        super(f, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GirlIconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_item_girl_icon, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GirlIconViewHolder girlIconViewHolder = (GirlIconViewHolder) holder;
        // 重新设定容器宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) girlIconViewHolder.container.getLayoutParams();
        // Recomputed on every bind, so widths follow the screen width at the time each row is
        // bound.
        layoutParams.width = (DisplayUtils.getScreenWidth(mContext) - BdUtils.dp2px(HORIZONTAL_MARGIN_DP)) / COLUMN_COUNT;
        girlIconViewHolder.container.setLayoutParams(layoutParams);
        // Final so the click listener can capture this entry.
        final Ads ads = mData.get(position);
        ImageLoader.with(mContext).load(ads.img).defaultPlaceholder().into(girlIconViewHolder.iconView);
        girlIconViewHolder.textView.setText(ads.title);
        girlIconViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(mContext, ads.target);
                // The route is tried first, then the click is reported with the position captured
                // at bind time.
                analyseAdClick(position, "个人中心_大促icon点击");
            }
        });
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every entry uses the same layout, so one view type is enough.
        return 0;
    }

    private static class GirlIconViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView textView;

        GirlIconViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
            iconView = itemView.findViewById(R.id.iv_icon_img);
            textView = itemView.findViewById(R.id.tv_icon_text);
        }
    }
}
