/*
 * Shows a horizontally scrolling list of brands under a title and a clickable description, and
 * reports views and clicks to AnalyseTracker. updateView is the only entry point. It decides
 * visibility, refills the inner BrandAdapter and sends one exposure event, after which each
 * BrandViewHolder binds a logo, an optional description image, texts and a click handler. Brand
 * clicks and description clicks both open a route through RouterUtils and send event_click with
 * the same router value, while the exposure uses target_show.
 */
package com.valsaro.beishop.home.home.view.concern;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrequentBrandView extends LinearLayout {

    /**
     * Header description text; updateView makes it the click target that opens the list-level
     * route.
     */
    private TextView descView;
    private Context context;
    /**
     * Created once in initViews and reused; each updateView call clears and refills it rather than
     * replacing it.
     */
    private BrandAdapter adapter;
    private TextView titleView;

    public FrequentBrandView(Context context) {
        this(context, null);
    }

    public FrequentBrandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FrequentBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The adapter must exist before it is set on the RecyclerView at the end. Inflating with this
     * view as root attaches the layout here and returns this view itself, so the findViewById
     * calls search the newly inflated children.
     */
    private void initViews() {
        adapter = new BrandAdapter(context);
        View containerView = LayoutInflater.from(context).inflate(R.layout.home_concern_brand_frequent_list, this);
        descView = containerView.findViewById(R.id.tv_brand_desc);
        titleView = containerView.findViewById(R.id.tv_title);
        RecyclerView recyclerView = containerView.findViewById(R.id.rv_brand_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The view is hidden unless data holds at least three brands: null data, a null list and lists
     * of size 0, 1 or 2 all give GONE and leave the adapter's old items in place. Otherwise the
     * adapter is emptied before appending so items from an earlier call don't remain, and each
     * call that gets this far sends one exposure event.
     */
    public void updateView(HomeConcernList.FrequentBrands data) {
        if (data == null || data.mBrandList == null || data.mBrandList.isEmpty()
                || data.mBrandList.size() <= 2) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adapter.clear();
        titleView.setText(data.mTitle);
        descView.setText(data.mTitleDesc);
        adapter.append(data.mBrandList);
        adapter.notifyDataSetChanged();
        trackBrandShow();
        // Replaces any earlier listener, so a click always routes with the data from the latest
        // call.
        descView.setOnClickListener(v -> {
            onDescClick(data, v);
        });
    }

    private void onDescClick(HomeConcernList.FrequentBrands data, View v) {
        RouterUtils.tryOpenRoute(context, data.mTarget);
        trackViewAllClick();
    }

    /**
     * Backed by a list that starts empty; items arrive only through updateView's append, and
     * mContext is the context handed to the superclass.
     */
    private class BrandAdapter extends PageRecyclerViewAdapter<HomeConcernList.FrequentBrands.BrandList> {

        BrandAdapter(Context context) {
            super(context, new ArrayList<>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new BrandViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.home_concern_brand_frequent_list_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only BrandViewHolder instances are bound; any other holder type from the base
            // adapter is left untouched.
            if (holder instanceof BrandViewHolder) {
                ((BrandViewHolder) holder).bind((HomeConcernList.FrequentBrands.BrandList) getItem(position), position);
            }
        }
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {

        private ImageView descImage;
        private SquareRoundedImageView logoView;
        private TextView descView;
        private TextView nameView;

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            descImage = itemView.findViewById(R.id.iv_desc);
            logoView = itemView.findViewById(R.id.iv_brand_logo);
            descView = itemView.findViewById(R.id.tv_brand_desc);
            nameView = itemView.findViewById(R.id.tv_brand_name);
        }

        /**
         * Null data returns before any view is touched, so the holder keeps whatever it showed
         * before. The description image is hidden when its URL is null or empty and loaded
         * otherwise. The click listener captures the position of this bind for tracking.
         */
        public void bind(HomeConcernList.FrequentBrands.BrandList data, int position) {
            if (data == null) {
                return;
            }
            ImageLoader.with(context)
                    .load(data.mLogo)
                    .into(logoView);
            if (TextUtils.isEmpty(data.mDescImg)) {
                descImage.setVisibility(GONE);
            } else {
                descImage.setVisibility(VISIBLE);
                ImageLoader.with(context)
                        .load(data.mDescImg)
                        .original()
                        .into(descImage);
            }
            descView.setText(data.mDesc);
            nameView.setText(data.mName);
            itemView.setOnClickListener(v -> {
                onItemClick(data, position, v);
            });
        }

        /**
         * Tracks first and routes second, sending the brand id and the position captured when the
         * item was bound.
         */
        private void onItemClick(HomeConcernList.FrequentBrands.BrandList data, int position, View v) {
            trackBrandClick(data.mBid, position);
            RouterUtils.tryOpenRoute(context, data.mTarget);
        }
    }

    /**
     * Example: a click on the third card with brand id 42 sends brand_id 42 and position 2,
     * because adapter positions start at 0.
     */
    private void trackBrandClick(int brandId, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "我关注的品牌_品牌点击");
        params.put("router", "bd/mart/home");
        params.put("brand_id", brandId);
        params.put("position", position);
        AnalyseTracker.getInstance().track("event_click", params);
    }

    private void trackBrandShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "我关注的品牌_曝光");
        params.put("router", "bd/mart/home");
        AnalyseTracker.getInstance().track("target_show", params);
    }

    private void trackViewAllClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "我关注的品牌_查看全部点击");
        params.put("router", "bd/mart/home");
        AnalyseTracker.getInstance().track("event_click", params);
    }
}
