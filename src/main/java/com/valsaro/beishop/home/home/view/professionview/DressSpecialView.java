/*
 * Shows ad images in a four-column grid, where tapping an image opens the ad's link and records an
 * ad_click event with its position. The constructor inflates the layout and sets up a RecyclerView
 * with a GridLayoutManager, the spacing decoration and an inner adapter. upDateBlockView passes
 * the ad list to that adapter and records a single ad_show event. The view holder fixes each
 * item's size from the screen width, while the decoration spreads the horizontal gaps across the
 * columns. The grid, the decoration, the item width and the item count all share columnCount.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DressSpecialView extends FrameLayout {

    private RecyclerView recyclerView;
    private DressBlockAdapter adapter;
    private Context context;


    private final int columnCount = 4;

    public DressSpecialView(Context context) {
        this(context, null);
    }

    public DressSpecialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DressSpecialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.home_dress_block_view, this);
        recyclerView = view.findViewById(R.id.rv_block);
        adapter = new DressBlockAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public void upDateBlockView(List<Ads> list) {
        adapter.setData(list);
        // Only the first ad in the list is reported as shown, at position 0.
        trackEvent(list.get(0), "ad_show", 0);
    }

    private void trackEvent(Ads ads, String eventName, int position) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bd/mart/home");
        // Position is added only for clicks; show events are sent without it.
        if (eventName.equals("ad_click")) {
            args.put("position", position);
        }
        args.put("e_name", ads.e_name);
        args.put("tab", "服饰");
        args.put("rid", ads.rid);
        args.put("sid", ads.sid);
        args.put("title", ads.title);
        args.put("target", ads.target);
        EventTracker.getInstance().trackEvent(eventName, args);
    }

    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = DisplayUtils.dp2px(12.0f);
            // Column index taken from the adapter position, from 0 to 3.
            int itemPosition = parent.getChildAdapterPosition(view) % columnCount;
            int offset = DisplayUtils.dp2px(6.0f);
            // Every gap between neighbours and both outer edges come out at about offset. With
            // offset = 18px: column 0 gets left 18 and right 4, column 1 gets 14 and 9, column 2
            // gets 9 and 13, and column 3 gets 5 and 18 (integer division).
            outRect.left = offset - itemPosition * offset / columnCount;
            outRect.right = (itemPosition + 1) * offset / columnCount;
        }
    };

    private class DressBlockViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public DressBlockViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_img);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Each item is a quarter of the screen width minus 30dp, and its height keeps a
            // 320:340 ratio; for example, a 1080px screen with 30dp = 90px gives items of 247 by
            // 232.
            double widthRatio = ((double) (DisplayUtils.getScreenWidth(getContext())
                    - DisplayUtils.dp2px(30.0f)) * 1.0 / columnCount);
            layoutParams.width = (int) widthRatio;
            layoutParams.height = (int) (widthRatio * (320.0 / 340));
            itemView.setLayoutParams(layoutParams);
        }

        public void bindData(final Ads ads, final int position) {
            ImageLoader.with(context).load(ads.img).asBackground().into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openLink(context, ads.target);
                    trackEvent(ads, "ad_click", position);
                }
            });
        }
    }

    private class DressBlockAdapter extends RecyclerView.Adapter {
        private List<Ads> ads;

        DressBlockAdapter() {
            if (ads == null) {
                ads = new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((DressBlockViewHolder) holder, position);
        }

        public DressBlockViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new DressBlockViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_dress_block_toufu_item, parent, false));
        }

        public void bindItemViewHolder(DressBlockViewHolder viewHolder, int position) {
            viewHolder.bindData(ads.get(position), position);
        }

        @Override
        public int getItemCount() {
            if (ads == null) {
                return 0;
            }
            // only whole rows are shown
            return ads.size() / columnCount * columnCount;
        }

        /**
         * The adapter keeps the caller's list itself rather than a copy, and the next setData
         * clears that earlier list in place before swapping in the new one.
         */
        void setData(List<Ads> data) {
            ads.clear();
            ads = data;
            notifyDataSetChanged();
        }
    }
}
