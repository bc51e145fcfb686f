/*
 * Shows category icon entries, cutting the list down to a whole multiple of five. Each bound row
 * shows the model's title and image. A tap first records a click event built from the model and
 * the tab given at construction, then opens the model's target through an Ads wrapper. isEmpty
 * relies on the trimmed count, so a list of fewer than five entries counts as empty.
 */
package com.valsaro.beishop.home.home.adapter;

import android.app.Activity;
import android.net.Uri;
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
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.CategoryAdModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 新首页分类icons adapter
 */

public class CatIconsAdapter extends BaseRecyclerViewAdapter<CategoryAdModel> {

    /**
     * Tab name supplied by the caller. Every click event uses it in its name, its "tab" field and
     * its search source.
     */
    private String tab;

    public CatIconsAdapter(Activity context, String tab) {
        // Starts with no data, and rows appear only once the base adapter's data list is filled.
        super(context,null);
        this.tab = tab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_cat_icons_item,parent,false);
        return new FunctionHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryAdModel model = mData.get(position);
        // A null model skips binding, so a recycled row keeps its previous title, icon and
        // listener.
        if (model == null) return;
        if (holder instanceof FunctionHolder){
            FunctionHolder functionHolder = (FunctionHolder) holder;
            functionHolder.titleView.setText(model.title);
            ImageLoader.with(mContext).load(model.img).defaultPlaceholder().into(functionHolder.iconView);

            // Only the target is copied into the Ads object, so that is all the router call
            // receives from this model.
            final Ads ads = new Ads();
            ads.target = model.target;
            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is tracked before the target is opened, using the position
                    // captured at bind time.
                    trackClick(model,position);
                    RouterUtils.openAdTarget(mContext,ads);
                }
            });
        }
    }

    @Override
    public int getDataItemCount() {
        // 只展示5的整数倍个
        return mData == null ? 0 : mData.size()/5*5;
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView titleView;

        public FunctionHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_func_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_func_title);
        }
    }

    /**
     * True whenever fewer than five entries exist, not only when the list is empty.
     */
    public boolean isEmpty() {
        return getDataItemCount() == 0;
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    public void trackClick(CategoryAdModel model, int position){
        Map<String,Object> eventMap = new HashMap<>();
        eventMap.put("router","bd/mart/home");
        eventMap.put("tab",tab);
        eventMap.put("target",model.target);
        eventMap.put("title",model.title);
        eventMap.put("sid",model.sid);
        eventMap.put("rid",model.rid);
        eventMap.put("search_source",String.format(Locale.CHINA,"首页_%s",tab)); //搜索来源之：首页_tab
        // When the target is set, it is parsed as a URI, and its item_track_data and cat_ids query
        // parameters are copied into the event if they are present. An empty target skips both.
        if(!TextUtils.isEmpty(model.target)){
            Uri uri = Uri.parse(model.target);
            String itemTrackData = uri.getQueryParameter("item_track_data");
            if(!TextUtils.isEmpty(itemTrackData)) {
                eventMap.put("item_track_data", itemTrackData);
            }
            String cat = uri.getQueryParameter("cat_ids");
            if (!TextUtils.isEmpty(cat)){
                eventMap.put("cat",cat); //分类id
            }
        }
        eventMap.put("position", position);
        // The event name joins the tab and the title with underscores and adds a click suffix. The
        // position is the one the row had when it was bound.
        EventTracker.getInstance().trackClick(null, String.format(Locale.CHINA,"%s_%s_点击",tab,model.title),eventMap);
    }
}
