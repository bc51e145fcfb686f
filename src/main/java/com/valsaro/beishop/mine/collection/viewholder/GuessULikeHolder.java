/*
 * Shows one recommended product in a RecommendItemView and handles clicks on it. bind passes the
 * item to the view and installs a click listener. On a click, the listener opens the product's
 * target, or a product-detail scheme URL when the target is empty, and then records an event_click
 * tracking event. create builds the view in code instead of inflating a layout. GuessULikeResult
 * is the Gson-mapped shape of a recommendation page response.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 猜你喜欢
 */
public class GuessULikeHolder extends RecyclerView.ViewHolder {
    private RecommendItemView recommendView;

    public GuessULikeHolder(RecommendItemView itemView) {
        super(itemView);
        this.recommendView = itemView;
    }

    /**
     * The listener is installed again on every bind, so a reused holder sends clicks to the item
     * it was most recently bound to.
     */
    public void bind(RecommendItemInfo item, Context context, int position) {
        this.recommendView.setData(item);
        this.recommendView.setOnProductClickListener(new RecommendItemView.OnProductClickListener() {
            @Override
            public void onProductClick(RecommendItemInfo info) {
                if (info == null) {
                    return;
                }
                // The fallback URL takes its iid from the item passed to bind, while the id
                // tracked below comes from the clicked info.
                if (!TextUtils.isEmpty(info.mTarget)) {
                    HBRouter.open(AppGlobals.getApplication(), info.mTarget);
                } else {
                    HBRouter.open(AppGlobals.getApplication(), BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + item.mIid);
                }
                trackClick("APP收藏_商品列表_点击猜你喜欢", info.mIid + "");
            }
        });
    }

    public static GuessULikeHolder create(Context context, ViewGroup parent) {
        RecommendItemView itemView  = new RecommendItemView(context);
        return new GuessULikeHolder(itemView);
    }

    /**
     * Every event from this holder carries a fixed tab value, plus e_name and item_id, under the
     * event_click key.
     */
    private void trackClick(String name,String recomId){
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("tab","商品");
        eventMap.put("e_name", name);
        eventMap.put("item_id", recomId);
        EventTracker.getInstance().trackEvent("event_click", eventMap);
    }

    public static class GuessULikeResult {
        @SerializedName("is_success")
        public boolean isSuccess;
        @SerializedName("recom_title")
        public String recomTitle;
        @SerializedName("has_more")
        public boolean hasMore;
        @SerializedName("page_num")
        public int pageNum;
        @SerializedName("page_track_data")
        public String pageTrackData = "";
        @SerializedName("recom_items")
        public List<RecommendItemInfo> recomItems;
    }

}
