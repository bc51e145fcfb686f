/*
 * Pages a list of MineRecommendItemInfo through PageRecyclerViewAdapter and renders each entry as
 * a hot-list block or a product tile, chosen by the entry's mStyleType. Product tiles get their
 * height from one of two fixed ratios applied to a width computed once from the screen width. A
 * product tap records a click event and then opens either the item's own target or a product route
 * built from its id.
 */
package com.valsaro.beishop.mine.home.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.home.model.MineRecommendItemInfo;
import com.valsaro.beishop.mine.home.viewholder.HotListTypeViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAdapter extends PageRecyclerViewAdapter<MineRecommendItemInfo> {
    // 商品条目的高宽比
    public static final float HEIGHT_RATIO_WIDE = 1.582633F;
    /**
     * Each RecommendViewHolder takes WIDE when BdLoginState.isBdLoginType() is true at creation,
     * NARROW otherwise.
     */
    public static final float HEIGHT_RATIO_NARROW = 1.4929972F;

    private static final int COLUMN_COUNT = 3;

    private static final int VIEW_TYPE_RECOMMEND = 0; // 推荐
    private static final int VIEW_TYPE_HOT_LIST = 1; // 热门榜单

    private static final float ITEM_SPACING = DisplayUtils.dp2px(6f); // 图片之间间距
    /**
     * Computed once, when the class loads, as (screenWidth − 3 × spacing) / 2. Example: 1080px
     * screen with 6dp = 18px gives (1080 − 54) / 2 = 513, so tiles are 811px tall with WIDE and
     * 765px with NARROW.
     */
    private static int itemWidth = (int) ((BdUtils.getScreenWidth(AppGlobals.getApplication()) - ITEM_SPACING * COLUMN_COUNT) / 2);

    private Object mExtraData;

    public MineAdapter(Fragment f, List<MineRecommendItemInfo> list) {
        super(f, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any other type, including an mStyleType that is neither 0 nor 1, gets the recommend
        // layout and a RecommendViewHolder.
        if (viewType == VIEW_TYPE_HOT_LIST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mine_list_item_mul_sub_item_more, parent, false);
            return new HotListTypeViewHolder(view, mContext);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_recycler_recommend, parent, false);
            return new RecommendViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry maps to VIEW_TYPE_RECOMMEND, so setData can receive null here.
        MineRecommendItemInfo data = mData.get(position);
        if (holder instanceof HotListTypeViewHolder) {
            ((HotListTypeViewHolder) holder).bindData(data);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            recommendViewHolder.recommendView.setData(data);
            // A new listener on each bind captures the position at bind time; that value is sent
            // in the click event.
            recommendViewHolder.recommendView.setOnProductClickListener(new ProductClickListener(position));
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Null entries count as recommend. Otherwise mStyleType is returned as is, so unexpected
        // values reach onCreateItemViewHolder and fall back to the recommend layout.
        if (mData.get(position) == null) {
            return VIEW_TYPE_RECOMMEND;
        }
        return mData.get(position).mStyleType;
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendItemView recommendView;

        RecommendViewHolder(View itemView) {
            super(itemView);
            float heightRatio = BdLoginState.isBdLoginType() ? HEIGHT_RATIO_WIDE : HEIGHT_RATIO_NARROW;
            // The login type is read when the holder is created, so holders made earlier keep
            // their old height after it changes.
            itemView.getLayoutParams().height = (int) (itemWidth * heightRatio);
            recommendView = itemView.findViewById(R.id.mine_recommend_item);
        }
    }

    /**
     * Only mExtraData is reset; mData is left as it is before the refresh.
     */
    public void clearData() {
        this.mExtraData = null;
        this.notifyDataSetChanged();
    }

    public class ProductClickListener implements RecommendItemView.OnProductClickListener {

        private int position;

        public ProductClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onProductClick(RecommendItemInfo info) {
            // Items whose mEventType is "c2c" are skipped entirely: no event and no navigation.
            // TextUtils.equals also accepts a null mEventType.
            if (!TextUtils.equals("c2c", info.mEventType)) {
                Map<String, Object> param = new HashMap<>();
                param.put("item_id", info.mIid);
                param.put("page_track_data", getPage(info));
                param.put("item_track_data", info.analyseIdTrackData());
                param.put("position", position);
                EventTracker.getInstance().trackClickEvent(null, "个人中心_猜你喜欢商品点击", param);
                // An explicit target wins. Otherwise the product route is opened with iid
                // converted to a string and the pintuan type in the bundle.
                if (!TextUtils.isEmpty(info.mTarget)) {
                    HBRouter.open(mContext, info.mTarget);
                } else {
                    Bundle args = new Bundle();
                    args.putString("iid", Integer.toString(info.mIid));
                    args.putString("pintuan_type", info.mPintuanType);
                    HBRouter.open(mContext, "minebex://" + MinebexConfig.productUrl, args);
                }
            }
        }
    }
}
