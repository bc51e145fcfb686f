/*
 * Shows the category page as a list of blocks. Each row has a title, an optional expand link on
 * the right and a nested GridView of category cells driven by CategoryAdsAdapter. The block's own
 * mBlockType sets the grid's display mode, and the tab given to this adapter is passed down to the
 * grid cells. The displayType of this adapter is only reported in the expand link's click event.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.ClassifyAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyAdsAdapter extends ListBaseAdapter<ClassifyAds> {
    /**
     * Holds only the adapter that getView created most recently; recycled rows reuse the adapter
     * already set on their own grid.
     */
    private CategoryAdsAdapter categoryAdapter;

    private String tab;

    /**
     * Does not change the grid's mode; it is only sent as "position" in the expand link's click
     * event.
     */
    private int displayType = 0;

    public ClassifyAdsAdapter(Activity activity, List<ClassifyAds> list) {
        super(activity, list);
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setDisplayType(int mDisplayType) {
        this.displayType = mDisplayType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item_classy_search, parent, false);
            holder = new ClassifyViewHolder();

            holder.titleView = convertView.findViewById(R.id.gridTitle);
            holder.rightTitleView = convertView.findViewById(R.id.tv_title_right);
            holder.rightContainer = convertView.findViewById(R.id.ll_right);
            holder.arrowView = convertView.findViewById(R.id.iv_right_arrow);
            holder.gridView = convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }

        final ClassifyAds item = (ClassifyAds) getItem(position);
        final String blockName = item.block_name;
        // The block's own type, not displayType, decides how the nested grid shows its cells.
        int mBlockType = item.mBlockType;
        holder.titleView.setText(blockName);

        // When there is no expand text the whole right-side link is hidden, and no listener or
        // color is set on it.
        if (TextUtils.isEmpty(item.expandDesc)) {
            holder.rightContainer.setVisibility(View.GONE);
        } else {
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightTitleView.setText(item.expandDesc);
            holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdUtils.openTarget(mActivity, item.target);
                    Map<String, Object> analysis = new HashMap<>();
                    String clickName = "搜索分类页_" + item.expandDesc + "_点击";
                    analysis.put("e_name", clickName);
                    analysis.put("position", displayType);
                    analysis.put("tab", tab + "->" + blockName);
                    EventTracker.getInstance().trackEvent("event_click", analysis);
                }
            });
            // A color is applied only when the value is non-empty and starts with "#". In that
            // case the arrow also switches to the red drawable.
            if (!TextUtils.isEmpty(item.expandColor) && item.expandColor.startsWith("#")) {
                holder.rightTitleView.setTextColor(Color.parseColor(item.expandColor));
                // Context.getDrawable(int) exists only from API 21, so older devices set the same
                // resource through setImageResource.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    holder.arrowView.setImageDrawable(AppGlobals.getApplication().getDrawable(R.drawable.pdtdetail_arrow_right_red));
                } else {
                    holder.arrowView.setImageResource(R.drawable.pdtdetail_arrow_right_red);
                }
            }
        }

        // A newly inflated row gets its own CategoryAdsAdapter. A recycled row keeps the adapter
        // on its grid, which is refilled with this block's cells and settings.
        if (holder.gridView.getAdapter() == null) {
            categoryAdapter = new CategoryAdsAdapter(mActivity);
            categoryAdapter.replaceItems(item.subdivisionCategorys);
            categoryAdapter.setAnalysePrefix(blockName);
            categoryAdapter.setTab(tab);
            categoryAdapter.setDisplayType(mBlockType);
            holder.gridView.setAdapter(categoryAdapter);
        } else {
            CategoryAdsAdapter adapter = (CategoryAdsAdapter) holder.gridView.getAdapter();
            adapter.replaceItems(item.subdivisionCategorys);
            adapter.setAnalysePrefix(blockName);
            adapter.setTab(tab);
            adapter.setDisplayType(mBlockType);
            // The same adapter is set again so the grid rebuilds its cells, because replaceItems
            // only swaps the list and does not notify.
            holder.gridView.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * Caches the row's views. The grid keeps its adapter across reuse, which getView depends on.
     */
    private class ClassifyViewHolder {
        TextView titleView;
        TextView rightTitleView;
        LinearLayout rightContainer;
        ImageView arrowView;
        GridView gridView;
    }
}
