/*
 * Feeds recommendation rows into a two-column list, each row a wrapper holding a left and a right
 * product, with a title shown only on the first row. replaceData copies a new RecommendData into
 * the adapter's own instance, and appendData adds rows for paging; neither calls
 * notifyDataSetChanged here. Each product card gets a click listener. It logs a click event with
 * the recommendation and page track data, then opens the product's target route, or
 * TradeRouter.openPintuanItem when no target is set.
 */
package com.valsaro.minebex.recommend.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.recommend.adapter.base.FooterAdapter;
import com.valsaro.minebex.recommend.holder.RecommendItemHolder2;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.Map;

public class RecommendAdapter extends FooterAdapter<RecommendData> {
    /**
     * Filled by copying, so the caller's RecommendData object is not kept by the adapter.
     */
    private RecommendData data = new RecommendData();
    private Activity activity;
    /**
     * Optional extras; only a "tab" value is read, and it is added to click events when present.
     */
    private Map params;
    private Item2PageGetter pageGetter;

    public RecommendAdapter(Activity activity) {
        this(activity, null);
    }

    public RecommendAdapter(Activity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void replaceData(RecommendData mData) {
        // Title, recommendation id and page track data are overwritten, while the rows are cleared
        // and refilled in place.
        data.items.clear();
        data.title = mData.title;
        data.recomId = mData.recomId;
        data.pageTrackData = mData.pageTrackData;
        data.items.addAll(mData.items);
    }

    @Override
    public void appendData(RecommendData mData) {
        // A null, item-less or empty page is ignored; the title and ids from the last replaceData
        // stay.
        if (mData != null && mData.items != null && mData.items.size() > 0) {
            data.items.addAll(mData.items);
        }
    }

    /** Maps a product to the page it was shown in, for the click's page track data. */
    public void setPageGetter(Item2PageGetter pageGetter) {
        this.pageGetter = pageGetter;
    }

    /** The page track data of info: its page as the page getter gives it, else that of the shown recommendations. */
    private Object getPageTrackData(RecommendItemInfo info) {
        return pageGetter != null ? pageGetter.getPage(info) : data.pageTrackData;
    }

    @Override
    public int getCount() {
        return data.items.size();
    }

    @Override
    public Object getItem(int position) {
        return data.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    private View buildItemView(int position, View convertView, ViewGroup parent) {
        RecommendItemHolder2 holder;

        // A recycled view without a holder tag cannot be reused, so a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cart_recommend_list_item, parent, false);
            holder = new RecommendItemHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendItemHolder2) convertView.getTag();
        }

        // Only row 0 shows the header and title; other rows must hide it explicitly because a
        // recycled view may have been row 0.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.titleText.setText(data.title);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        RecommendData.RecommendWrapper wrapper = data.items.get(position);

        // Both cards share the row position, but the event records each card's own info.position.
        holder.leftItem.setData(wrapper.left);
        holder.leftItem.setOnProductClickListener(new ItemClickListener(position));

        holder.rightItem.setData(wrapper.right);
        holder.rightItem.setOnProductClickListener(new ItemClickListener(position));

        return convertView;
    }

    private class ItemClickListener implements RecommendItemView.OnProductClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onProductClick(RecommendItemInfo info) {
            // Clicks on c2c products do nothing: no event and no navigation.
            if (TextUtils.equals("c2c", info.mEventType)) {
                return;
            }

            //埋点
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("item_id", info.mIid);
            eventMap.put("recom_id", data.recomId);
            eventMap.put("position", info.position);
            eventMap.put("isPrivilege", info.is_clud_card_new_member ? 1 : 0);
            // With a page getter set, the product's own page data replaces the list-wide
            // pageTrackData.
            eventMap.put("page_track_data", getPageTrackData(info));
            eventMap.put("item_track_data", info.analyseIdTrackData());
            if (params != null && params.get("tab") != null) {
                eventMap.put("tab", params.get("tab"));
            }
            EventTracker.getInstance().trackEvent(null, "推荐商品_点击", eventMap);

            // A non-empty target route takes precedence over opening the item by id and type.
            if (!TextUtils.isEmpty(info.mTarget)) {
                HBRouter.open(activity, info.mTarget);
            } else {
                TradeRouter.openPintuanItem(activity, info.mIid, info.mPintuanType);
            }
        }
    }
}
