/*
 * Lays out the hot-list card of a RecyclerView: the constructor sets the card height from the
 * screen width and login type, and bindData fills the card from a MineRecommendItemInfo. bindData
 * passes the list to buildItems, which clears the GridLayout and adds one sized HotListItemView
 * per non-null entry, each with its own route and click tracking. buildItems also sizes the top
 * background and reports one exposure event through trackListShow. BdLoginState.isBdLoginType() is
 * read at construction and again at each bind to choose the height ratio and the spacing figures.
 */
package com.valsaro.beishop.mine.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.home.model.MineRecommendItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotListTypeViewHolder extends RecyclerView.ViewHolder {
    private static final float RATIO_SMALL = 1.4929972F;
    private static final float RATIO_LARGE = 1.582633F;
    private static final int COLUMN_COUNT = 3;
    private static final float RATIO_TOP = 0.5602241F;
    private static final int SPLIT_COUNT = 2;
    private static final int ITEM_GAP_COUNT = 3;
    private GridLayout itemContainer;
    private TextView moreText;
    private LinearLayout moreButton;
    private CircleImageView titleIcon;
    private ImageView topBackground;

    private Context context;
    private static final float ITEM_PADDING = 6.0F;
    private static final float MARGIN_A = 10.5f;
    private static final float MARGIN_B = 18.5f;
    private static final float BOTTOM_MARGIN = 10.0f;
    private static final float TEXT_SIZE = 14.0F;
    private static final float TEXT_SIZE2 = 18.0F;
    private static final float ITEM_PADDING1 = DisplayUtils.dp2px(ITEM_PADDING);
    /**
     * Fixed once, when the class is initialized, from the application's screen width: half of what
     * remains after three 6dp gaps. At 720px and density 2, (720 - 12 * 3) / 2 = 342.
     */
    private static int ITEM_WIDTH = (int) ((BdUtils.getScreenWidth(AppGlobals.getApplication()) - ITEM_PADDING1 * ITEM_GAP_COUNT) / 2);

    public HotListTypeViewHolder(View itemView, Context context) {
        super(itemView);
        // The height is written into itemView's existing layout params, so they must not be null.
        // With ITEM_WIDTH 342, RATIO_LARGE gives (int) 541.26 = 541 and RATIO_SMALL gives (int)
        // 510.6 = 510.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        float ratio;
        if (BdLoginState.isBdLoginType()) {
            ratio = RATIO_LARGE;
        } else {
            ratio = RATIO_SMALL;
        }
        lp.height = (int) (ratio * ITEM_WIDTH);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        titleIcon = itemView.findViewById(R.id.iv_item_title_icon);
        moreText = itemView.findViewById(R.id.tv_more);
        moreButton = itemView.findViewById(R.id.btn_more);
        itemContainer = itemView.findViewById(R.id.gl_item_container);
        topBackground = itemView.findViewById(R.id.iv_top_background);
    }

    /**
     * Null or empty data returns before any view changes, so a rebound holder keeps showing its
     * previous card. The more-button listener is replaced on each bind and captures this bind's
     * hotListInfo.
     */
    public void bindData(MineRecommendItemInfo item) {
        if (item == null) {
            return;
        }
        final MineRecommendItemInfo.HotListInfo hotListInfo = item.mHotListInfo;
        if (hotListInfo == null || hotListInfo.mHotListItems == null || hotListInfo.mHotListItems.isEmpty()) {
            return;
        }
        buildItems(hotListInfo);
        moreText.setText(hotListInfo.mFindMoreTitle);
        ImageLoader.with(context).load(hotListInfo.mTagImage).defaultPlaceholder().into(titleIcon);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(HotListTypeViewHolder.this.context, hotListInfo.mTarget);
                EventTracker.getInstance().trackClick("个人中心_查看更多榜单", null);
            }
        });

    }

    private void buildItems(final MineRecommendItemInfo.HotListInfo hotListInfo) {
        // Clearing first keeps a rebound holder from adding the new items after the old ones.
        itemContainer.removeAllViews();
        float textSize = TEXT_SIZE;
        float mMarginA = MARGIN_A;
        if (!BdLoginState.isBdLoginType()) {
            textSize = TEXT_SIZE2;
            mMarginA = MARGIN_B;
        }
        // This uses the same formula as ITEM_WIDTH but with the context's screen width. The next
        // line removes twice textSize and one mMarginA in dp, then halves the rest. At 720px and
        // density 2 under Bd login this gives 342, then (342 - 56 - 21) / 2 = 132; otherwise it
        // gives (342 - 72 - 37) / 2 = 116. The top background later becomes (int) (342 *
        // RATIO_TOP) = 191 tall, and its cast requires a FrameLayout parent.
        int itemContainerWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(ITEM_PADDING) * ITEM_GAP_COUNT) / 2;
        // 两列布局：扣除两侧边距和列间距后平分
        int actualItemWidth = (int) (itemContainerWidth - DisplayUtils.dp2px(textSize) * 2 - DisplayUtils.dp2px(mMarginA)) / 2;
        int itemSize = hotListInfo.mHotListItems.size();
        // Exposure is tracked once per bind, before the item views are added.
        if (itemSize > 0) {
            trackListShow(hotListInfo.mPageTrackData, hotListInfo.mHotListItems);
        }
        for (int i = 0; i < itemSize; ++i) {
            // This is the index in the source list, counting skipped null entries, and it is what
            // the click event reports.
            final int position = i;
            ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(actualItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(itemLayoutParams);
            final MineRecommendItemInfo.HotListInfo.HotListItemsBean bean = hotListInfo.mHotListItems.get(i);
            if (bean == null) {
                continue;
            }
            HotListItemView itemLayout = new HotListItemView(context);
            itemLayout.bindItem(bean, actualItemWidth);
            // Odd indices get mMarginA on their left; with SPLIT_COUNT 2 that is every second
            // entry, for example indices 1 and 3 of four.
            if (i % SPLIT_COUNT == 1) {
                gridLayoutParams.leftMargin = DisplayUtils.dp2px(mMarginA);
            }
            // Each item opens its own target route and sends a click event with its position, its
            // id and both track-data strings.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(HotListTypeViewHolder.this.context, bean.mTarget);
                    Map<String, Object> args = new HashMap<>();
                    args.put("position", position);
                    args.put("item_id", bean.mItemId);
                    args.put("page_track_data", hotListInfo.mPageTrackData);
                    args.put("item_track_data", bean.mItemTrackData);
                    EventTracker.getInstance().trackClick("个人中心_个性化热销榜点击", args);
                }
            });
            gridLayoutParams.bottomMargin = DisplayUtils.dp2px(BOTTOM_MARGIN);
            itemContainer.addView(itemLayout, gridLayoutParams);
        }
        ((FrameLayout.LayoutParams) topBackground.getLayoutParams()).height = (int) (itemContainerWidth * RATIO_TOP);
        ImageLoader.with(context).load(hotListInfo.mBackgroundImg).asBackground().into(topBackground);
    }


    /**
     * Sends one list_show event whose list holds a single map: the page track data and an ids
     * string built from each non-null entry as id|trackData, joined by commas. Entries (5, "a")
     * and (7, "b") give "5|a,7|b" once the trailing comma is deleted. If every entry is null, ids
     * is an empty string.
     */
    private void trackListShow(String pageTrackData, List<MineRecommendItemInfo.HotListInfo.HotListItemsBean> items) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("e_name", "个人中心_个性化热销榜曝光");
        List<Map<String, Object>> listData = new ArrayList<>();

        Map<String, Object> itemData = new HashMap<>();
        itemData.put("track_data", pageTrackData);
        StringBuilder idBuilder = new StringBuilder();

        for (MineRecommendItemInfo.HotListInfo.HotListItemsBean bean : items) {
            if (bean == null) {
                continue;
            }
            idBuilder.append(bean.mItemId);
            idBuilder.append("|");
            idBuilder.append(bean.mItemTrackData);
            idBuilder.append(",");
        }
        if (idBuilder.length() > 0) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
        }
        itemData.put("ids", idBuilder.toString());
        listData.add(itemData);
        dataMap.put("list", listData);
        EventTracker.getInstance().trackEvent("list_show", dataMap);
    }

    private class HotListItemView extends LinearLayout {
        private Context context;
        private SquareRoundedImageView image;
        private ImageView rankIcon;
        private TextView productName;
        private TextView saleCount;

        HotListItemView(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        private void initViews() {
            // Inflating with attachToRoot true puts the layout inside this LinearLayout, so the
            // lookups below search its children.
            View itemView = LayoutInflater.from(context).inflate(R.layout.mine_list_item_mul_sub_item_more_item, this, true);
            image = itemView.findViewById(R.id.si_item_img);
            productName = itemView.findViewById(R.id.tv_product_name);
            saleCount = itemView.findViewById(R.id.tv_sale_count);
            rankIcon = itemView.findViewById(R.id.iv_rank);
        }

        /**
         * The image's params are cast to FrameLayout's, so the image must sit in a FrameLayout.
         * When there is no rank URL, the rank icon keeps its layout default.
         */
        private void bindItem(final MineRecommendItemInfo.HotListInfo.HotListItemsBean item, int width) {
            if (item == null) {
                return;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
            lp.width = width;
            image.setLayoutParams(lp);
            if (!TextUtils.isEmpty(item.mRankImg)) {
                ImageLoader.with(context).load(item.mRankImg).defaultPlaceholder().into(rankIcon);
            }
            ImageLoader.with(context).load(item.mImg).defaultPlaceholder().into(image);
            productName.setText(item.mProductName);
            saleCount.setText(item.mSaleCount);
        }
    }
}
