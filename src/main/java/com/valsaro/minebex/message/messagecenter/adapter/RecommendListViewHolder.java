/*
 * Binds one recommended product into a RecommendItemView; on tap it opens the item's target
 * through HBRouter and then logs a click event. The position and page track data come from the
 * caller. In MessageCenterRecommendAdapter these are the index counted from the first product and
 * the section title.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.message.R;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.Map;

public class RecommendListViewHolder extends RecyclerView.ViewHolder {
    public RecommendItemView recommendItem;

    public RecommendListViewHolder(@NonNull View itemView) {
        super(itemView);
        recommendItem = itemView.findViewById(R.id.recommend_item);
    }

    public void bind(RecommendItemInfo item, int position, String pageTrackData) {
        if(item == null){
            // A null item returns without binding or setting a listener.
            return;
        }
        recommendItem.setData(item);
        recommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(AppGlobals.getApplication(), item.mTarget);
                //埋点
                Map<String,Object> params = new HashMap<>();
                PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                if(pageInfo != null){
                    // Page info is read at click time, not at bind time. Its fields are copied
                    // first, so the event fields put afterwards win on any shared key.
                    params.putAll(pageInfo.toMap());
                }
                params.put("e_name", "消息中心_猜你喜欢商品点击");
                params.put("item_id", item.mIid);
                params.put("position", position);
                params.put("page_track_data", pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                AnalyseTracker.getInstance().trackEvent("event_click",params);
            }
        });
    }
}
