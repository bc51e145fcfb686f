/*
 * Shows the cells of one category block as a grid. Each cell shows a title and an image, which
 * goes into one of two image views picked by displayType. A click on a cell records tracking
 * events and then routes to the cell's target. The owning block adapter, ClassifyAdsAdapter, fills
 * the items and sets the prefix, tab and display type before the grid binds. The constructor is
 * package-private, so only classes in this package can create it.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.CategoryAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 搜索块适配器
 */
public class CategoryAdsAdapter extends ListBaseAdapter<CategoryAds> {
    /**
     * Forms the start of the click event name, so a prefix "A" and a title "B" give "A_B点击".
     */
    private String analysePrefix;
    /**
     * Sent as "tab" in each cell's click params. It is read when the click happens, so a later
     * setTab also reaches listeners that are already attached.
     */
    private String tab;

    /**
     * A value of 1 picks the circular hot image with a placeholder; any other value picks the
     * plain image.
     */
    private int displayType;

    CategoryAdsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Only swaps the backing list and does not notify observers, so ClassifyAdsAdapter sets the
     * adapter on the grid again to reload it. The list must be non-null, because addAll(null)
     * throws.
     */
    void replaceItems(List<CategoryAds> list) {
        mData.clear();
        mData.addAll(list);
    }

    public void setAnalysePrefix(String title) {
        this.analysePrefix = title;
    }

    public String getAnalysePrefix() {
        return analysePrefix;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setDisplayType(int mDisplayType) {
        this.displayType = mDisplayType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // Inflates the cell and looks up its three views only once, stores the holder as the view
        // tag, and reads it back when a cell is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_filter_classify_item, parent, false);
            holder = new CategoryViewHolder();
            holder.titleView = convertView.findViewById(R.id.item_title);
            holder.imageView = convertView.findViewById(R.id.item_img);
            holder.hotImageView = convertView.findViewById(R.id.item_hotimg);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        final CategoryAds ad = (CategoryAds) getItem(position);
        holder.titleView.setText(ad.title);
        // Replaced on every bind, so a recycled cell's listener always refers to the current ad.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("router", "bd/search/main_category");
                params.put("tab", tab);
                // The prefix and tab come from the adapter fields at click time, not at bind time.
                AnalyseTracker.getInstance().trackClick(analysePrefix + "_" + ad.title +"点击", params);

                // Only cells with a non-zero rid send the ad-click event; other cells record just
                // the plain click above and then route.
                if(ad.rid != 0) {
                    ArrayMap<String, Object> analyseParams = new ArrayMap<>();
                    analyseParams.put("target", ad.target);
                    analyseParams.put("rid", ad.rid);
                    analyseParams.put("sid", ad.sid);
                    analyseParams.put("title", ad.title);
                    analyseParams.put("e_name", ad.e_name);
                    // attach_id is added only for a non-zero iid, and is stored as a string.
                    if(ad.iid != 0) {
                        analyseParams.put("attach_id", Integer.toString(ad.iid));
                    }
                    analyseParams.put("item_track_data", ad.item_track_data);
                    // The extra infos are merged last, so any key they share with the values above
                    // replaces those values.
                    analyseParams.putAll(ad.getExtraAnalyseInfos());
                    EventTracker.getInstance().trackAdClick(null, null, analyseParams);
                }
                // Every cell routes to its target whatever the tracking outcome, with the search
                // source set to "分类页".
                Bundle bundle = new Bundle();
                bundle.putString("search_source", "分类页");
                RouterUtils.routeUrl(mActivity, ad.target, bundle);
            }
        });

        // Each branch sets the visibility of both views, because a recycled cell may still show
        // the other mode.
        if (displayType == 1) {
            holder.hotImageView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            ImageLoader.with(mActivity).load(ad.img).placeholder(R.drawable.search_img_pintuan_head).into(holder.hotImageView);
        } else {
            holder.hotImageView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(mActivity).load(ad.img).into(holder.imageView);
        }
        return convertView;
    }

    /**
     * Caches the cell's views so that findViewById runs only when a cell is first inflated.
     */
    private class CategoryViewHolder {
        TextView titleView;
        CustomImageView imageView;
        CircleImageView hotImageView;
    }
}
