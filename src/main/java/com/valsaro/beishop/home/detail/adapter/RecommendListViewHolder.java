/*
 * Binds one recommended product into a RecommendItemView and turns a tap on that product into a
 * route open plus a click analytics event. create builds the holder around a new view. bind must
 * run for each position so that the click listener captures that position and the page track data.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.Map;

public class RecommendListViewHolder extends RecyclerView.ViewHolder{

    private RecommendItemView recommendItemView;

    public RecommendListViewHolder(RecommendItemView recommendItemView) {
        super(recommendItemView);
        this.recommendItemView = recommendItemView;
    }

    /**
     * The click listener is replaced on every bind, so a recycled view reports the position and
     * page track data of its latest bind.
     */
    public void bind(final RecommendItemInfo info, Context context, final int position, final String pageTrackData){
        recommendItemView.setData(info);
        recommendItemView.setOnProductClickListener(new RecommendItemView.OnProductClickListener() {
            @Override
            public void onProductClick(RecommendItemInfo item) {
                // A null item from the view is ignored, so neither navigation nor tracking
                // happens.
                if (item == null) {
                    return;
                }
                // The route is opened with the application context before the event is built and
                // sent.
                RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mTarget);
                Map<String, Object> map = new HashMap<>();
                // Current page fields go in first, so the event keys put below override any page
                // key with the same name. With no current page, the event carries only those keys.
                PageInfo page = AnalyseManager.getInstance().getCurrentPageInfo();
                if (page != null) {
                    map.putAll(page.toMap());
                }
                map.put("e_name", "商详_大家都在买_商品点击");
                map.put("item_id", item.mIid);
                map.put("position", position);
                map.put("page_track_data", pageTrackData);
                map.put("item_track_data", item.mItemTrackData);
                AnalyseTracker.getInstance().track("event_click", map);
            }
        });
    }

    public static RecommendListViewHolder create(Context context){
        return new RecommendListViewHolder(new RecommendItemView(context));
    }

}
