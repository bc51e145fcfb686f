/*
 * Shows a titled header above a horizontal strip of brand cards sized so three fit across the
 * screen, and reports clicks and exposure to AnalyseTracker. updateView resets the exposure
 * counters, gives the items to the inner adapter and fills the header. As cards are bound, the
 * adapter raises mMaxPosition to the highest position bound so far. analyseListShow, called from
 * outside, reports items 0 to mMaxPosition in one list_show event and stores mMaxPosition in
 * mLastReportedPosition, so it stays silent until a card further right has been bound.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.BrandAdModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌闪购，今日上新
 */
public class MekeupTodayView extends LinearLayout {

    /**
     * Left gap in dp before every card after the first, applied by iconItemDecoration and also
     * subtracted once per column when card width is computed.
     */
    private static final float ITEM_GAP_DP = 10;

    /**
     * Left gap in dp before the first card; bind also adds it to the image container's height.
     */
    private static final float FIRST_ITEM_GAP_DP = 6;

    /**
     * Total horizontal space in dp taken from the screen width before the rest is split among the
     * columns.
     */
    private static final float PADDING_DP = 30;

    /**
     * 商品图片高度，另加的部分
     */
    private static final float EXTRA_HEIGHT_DP = 60;

    /**
     * 卡片列表最多显示几个
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * Context from the constructor, used to inflate layouts, load images and open links.
     */
    private Context mContext;

    private RecyclerView mRvItemList;
    private TodayItemAdapter mAdapter;

    private ImageView mIcon;
    private TextView mTitle;

    /**
     * 记录已经到的最后一个item的位置
     */
    private int mMaxPosition = 0;

    /**
     * 记录已经上报了几个商品的展示，上报一次完整的就刷新一次
     */
    private int mLastReportedPosition = 0;

    /**
     * Tab name from the last updateView call, written into the tab and e_name fields of both
     * tracking events.
     */
    private String mTabName;

    public MekeupTodayView(Context context) {
        this(context, null);
    }

    public MekeupTodayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MekeupTodayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation happens in the constructor, so the child views exist before updateView is ever
        // called.
        initViews();
    }

    private void initViews() {
        // With a non-null root the inflated layout is attached to this LinearLayout and the
        // returned view is this view, so findViewById searches its new children.
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_make_ads_today_view, this);
        mIcon = rootView.findViewById(R.id.iv_title_icon);
        mTitle = rootView.findViewById(R.id.tv_title);

        mRvItemList = rootView.findViewById(R.id.rv_item_list);
        mAdapter = new TodayItemAdapter();
        LinearLayoutManager manager = new WrapLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvItemList.setLayoutManager(manager);
        mRvItemList.setAdapter(mAdapter);
        // The decoration adds left gaps that the width calculation in bind has already reserved
        // room for.
        mRvItemList.addItemDecoration(iconItemDecoration);
    }

    /**
     * The adapter copies this list, so model.mItems must not be null or the copy fails.
     */
    public void updateView(BrandAdModel model, String tabName) {
        // Both counters restart at 0 for the new data, so the new list is reported from position 0
        // instead of being compared with the old list's positions.
        mMaxPosition = 0;
        mLastReportedPosition = 0;
        mAdapter.setItems(model.mItems);
        ImageLoader.with(mContext).load(model.mTitleIcon)
                .defaultPlaceholder()
                .into(mIcon);
        mTitle.setText(model.mTitle);

        mTabName = tabName;
    }

    private void trackItemClick(BrandAdModel.Item item, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("trace_id", item.mTraceId);
        params.put("brand_id", item.mBrandId);
        params.put("router", "bd/mart/home");
        params.put("e_name", "首页_" + mTabName + "tab_品牌闪购点击");
        params.put("tab", mTabName);
        params.put("position", position);
        AnalyseTracker.getInstance().track("event_click", params);
    }

    public void analyseListShow() {
        // Nothing is reported before items are set, since the adapter starts with an empty list.
        if (mAdapter == null || mAdapter.mItems == null || mAdapter.mItems.isEmpty()) {
            return;
        }
        if (mRvItemList != null) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRvItemList.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // findLastVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no child is
            // laid out, which blocks the report; otherwise the range reported comes from
            // mMaxPosition, not from this value.
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            StringBuilder traceId = new StringBuilder();
            StringBuilder brandId = new StringBuilder();
            // Reports only when binding has gone past the last report: after cards 0 to 4 are
            // bound, mMaxPosition is 4 and mLastReportedPosition 0, so items 0 to 4 are sent; a
            // second call with no new binding sees 4 < 4 and does nothing.
            if (lastPosition != -1 && mLastReportedPosition < mMaxPosition) {
                // The range restarts at 0 each time, so every report lists all items seen so far,
                // not only the new ones; null items are skipped.
                for (int i = 0; i <= mMaxPosition; i++) {
                    if (mAdapter.mItems.get(i) != null) {
                        traceId.append(mAdapter.mItems.get(i).mTraceId);
                        traceId.append(",");
                        brandId.append(mAdapter.mItems.get(i).mBrandId);
                        brandId.append(",");
                    }
                }

                Map<String, Object> map = new HashMap<>();
                // Each id was followed by a comma, so dropping the last character removes the
                // trailing one, e.g. "a,b," becomes "a,b".
                map.put("trace_id", traceId.deleteCharAt(traceId.length() - 1).toString());
                map.put("brand_id", brandId.deleteCharAt(brandId.length() - 1).toString());
                map.put("router", "bd/mart/home");
                map.put("e_name", "首页_" + mTabName + "tab_品牌闪购曝光");
                map.put("tab", mTabName);
                AnalyseTracker.getInstance().track("list_show", map);

                // Remembering the covered position means later calls report again only after a
                // further card has been bound.
                mLastReportedPosition = mMaxPosition;
            }
        }
    }

    private class TodayItemAdapter extends RecyclerView.Adapter {

        /**
         * Always a list the adapter created itself, first in the constructor and then as a copy in
         * setItems, so clearing it never touches the caller's list.
         */
        private List<BrandAdModel.Item> mItems;

        TodayItemAdapter() {
            // mItems has no initializer, so it is null here and this always creates the empty
            // starting list; getItemCount returns 0 until setItems runs.
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((TodayItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * clear() runs on the previously held list before the reference is swapped for a copy of
         * the new one.
         */
        void setItems(List<BrandAdModel.Item> items) {
            mItems.clear();
            mItems = new ArrayList<>(items);
            // A full data-set change rebinds the visible cards, which raises mMaxPosition again
            // through bindItemHolder.
            notifyDataSetChanged();
        }

        public TodayItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_make_ads_today_view_item, parent, false);
            return new TodayItemHolder(view);
        }

        public void bindItemHolder(TodayItemHolder holder, int position) {
            holder.bind(mItems.get(position), position);

            // 在怼数据的时候记录一下最大位置
            if (mMaxPosition < position) {
                // Only ever increases; a card scrolled back into view at a lower position leaves
                // the maximum unchanged.
                mMaxPosition = position;
            }
        }
    }

    private class TodayItemHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;
        /**
         * 品牌 logo
         */
        private RoundedImageView mBrandImage;
        private TextView mTitleView;
        private TextView mDescView;
        private FrameLayout mContainer;

        TodayItemHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_item_img);
            mTitleView = itemView.findViewById(R.id.tv_title);
            mDescView = itemView.findViewById(R.id.tv_desc);
            mBrandImage = itemView.findViewById(R.id.iv_item_brand);
            mContainer = itemView.findViewById(R.id.fl_container);
        }

        public void bind(BrandAdModel.Item item, int position) {
            // A null item is left unbound, so a recycled holder keeps the previous item's images,
            // texts and click listener.
            if (item == null) {
                return;
            }

            // 重新设置宽高
            int screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());

            // Screen width minus padding, three gaps and the first gap, split three ways: with a
            // 1080 px screen and dp2px giving 90, 30 and 18 px for 30, 10 and 6 dp, width is (1080
            // - 90 - 90 - 18) / 3 = 294 px.
            int itemWidth = (screenWidth - DisplayUtils.dp2px(PADDING_DP) - DisplayUtils
                    .dp2px(ITEM_GAP_DP) * (COLUMN_COUNT) - DisplayUtils.dp2px(FIRST_ITEM_GAP_DP)) / COLUMN_COUNT;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            // The card is the square width plus EXTRA_HEIGHT_DP; with the numbers above and 180 px
            // for 60 dp, the height is 474 px.
            layoutParams.height = itemWidth + DisplayUtils.dp2px(EXTRA_HEIGHT_DP);

            ViewGroup.LayoutParams imgParams = mImage.getLayoutParams();
            imgParams.width = itemWidth;
            imgParams.height = itemWidth;

            // The cast requires the container's parent in the item layout to be a LinearLayout;
            // its height is the square plus the first-item gap, 294 + 18 = 312 px in the example.
            LinearLayout.LayoutParams imgContainerParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            imgContainerParams.width = itemWidth;
            imgContainerParams.height = itemWidth + DisplayUtils.dp2px(FIRST_ITEM_GAP_DP);

            ImageLoader.with(mContext).load(item.mImg).defaultPlaceholder().into(mImage);
            ImageLoader.with(mContext).load(item.mBrandImg).defaultPlaceholder().into(mBrandImage);
            mTitleView.setText(item.mTitle);
            mDescView.setText(item.mDesc);

            // A new listener is set on every bind, so a click uses this item and position and not
            // those of an earlier bind of the recycled view.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openLink(mContext, item.mTarget);
                    trackItemClick(item, position);
                }
            });

        }
    }

    /**
     * 第一个 item 左边距 6dp，其余 item 左边距 10dp
     */
    RecyclerView.ItemDecoration iconItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition gives -1 for a view no longer in the adapter, which falls
            // into the 10 dp branch.
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0) {
                outRect.left = DisplayUtils.dp2px(FIRST_ITEM_GAP_DP);
            } else {
                outRect.left = DisplayUtils.dp2px(ITEM_GAP_DP);
            }
        }
    };
}
