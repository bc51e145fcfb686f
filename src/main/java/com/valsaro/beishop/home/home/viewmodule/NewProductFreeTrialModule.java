/*
 * Shows the new-product free-trial block of the home page: a title, subtitle and "more" link from
 * FreeTrialBlock, plus a horizontal row of trial items. bindData passes the items and the block to
 * TrialAdapter, which appends one tip cell after the items, and then fills the header texts. Item
 * cells, the tip cell and the "more" link all open their target through TrialClickListener, which
 * logs a click event first. bindData expects data, its mItems and its mFreeTrialBlock to be
 * non-null.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductFreeTrialModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-新品上市-新品试用模块
 */
public class NewProductFreeTrialModule extends BaseModule<HomeNewProductFreeTrialModel> {

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.rv_product)
    RecyclerView recyclerView;

    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //子标题
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;


    private TrialAdapter adapter;

    /**
     * The constructor is private, so instances come from create. recyclerView must already be
     * bound when super returns, because it is configured immediately after.
     */
    private NewProductFreeTrialModule(Context context, ViewGroup container, int layoutId) {
        super(context, container, layoutId);
        adapter = new TrialAdapter();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RightSpaceDecoration());

    }

    public static NewProductFreeTrialModule create(Context context, ViewGroup container) {
        return new NewProductFreeTrialModule(context, container, R.layout.layout_module_new_product_free_trial);
    }

    @Override
    public void bindData(HomeNewProductFreeTrialModel data) {
        super.bindData(data);
        // A null mItems throws inside setData before bindBlock runs. A null mFreeTrialBlock passes
        // setData but then throws in bindBlock.
        adapter.setData(data.mItems, data.mFreeTrialBlock);
        bindBlock(data.mFreeTrialBlock);
    }

    private void bindBlock(HomeNewProductFreeTrialModel.FreeTrialBlock freeTrialBlock){
        tvTitle.setText(freeTrialBlock.mTitle);
        tvSubTitle.setText(freeTrialBlock.mSubTitle);
        tvMore.setText(freeTrialBlock.mViewMoreText);
        // Type 1 is TYPE_VIEW_MORE, for which onClick adds neither item id nor position, so the
        // two zeros are never reported.
        tvMore.setOnClickListener(new TrialClickListener(0,0, 1, freeTrialBlock.mTarget));
    }

    /**
     * Applies the given visibility to the module's view field; for example, View.GONE removes it
     * from layout.
     */
    public void setContentVisibility(int visibility) {
        view.setVisibility(visibility);
    }


    private class RightSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds 12dp to the right of every cell, the tip cell included, and nothing on the
            // other sides.
            outRect.set(0, 0, DisplayUtils.dp2px(12.0F), 0);
        }
    }

    private class TrialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_TIP = 1;
        private List<HomeNewProductFreeTrialModel.ItemBean> items = new ArrayList<>();
        private HomeNewProductFreeTrialModel.FreeTrialBlock block;

        /**
         * Throws on a null items list. The block is stored before notifyDataSetChanged, so the tip
         * cell binds with the new block.
         */
        void setData(List<HomeNewProductFreeTrialModel.ItemBean> items, HomeNewProductFreeTrialModel.FreeTrialBlock block) {
            this.block = block;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                return new FreeTrialViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_new_product_free_trial_item,
                        parent,
                        false));
            } else {
                return new TipBarHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_new_product_free_trial_item_last,
                        parent,
                        false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FreeTrialViewHolder) {
                ((FreeTrialViewHolder) holder).bind(items.get(position), position);
            } else if (holder instanceof TipBarHolder) {
                ((TipBarHolder) holder).bind(block);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The slot just past the last item is the tip cell. For example, with 3 items,
            // positions 0 to 2 are items and position 3 is the tip.
            if (items.size() == position) {
                return VIEW_TYPE_TIP;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // one extra slot for the trailing tip bar when there are items
            if (items.size() == 0) {
                return 0;
            } else {
                // For example, 3 items give a count of 4.
                return items.size() + 1;
            }
        }
    }

    public class TipBarHolder extends RecyclerView.ViewHolder {
        private TextView tvTip;

        TipBarHolder(@NonNull View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_tip);
        }

        /**
         * Shows the same view-more text and target as the header's "more" link; a null block
         * throws here.
         */
        void bind(HomeNewProductFreeTrialModel.FreeTrialBlock block) {
            tvTip.setText(block.mViewMoreText);
            tvTip.setOnClickListener(new TrialClickListener(0,0, 1, block.mTarget));
        }
    }

    public class FreeTrialViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_title)
        TextView tvItemTitle;
        @BindView(R.id.iv_item_img)
        ImageView ivItemImg;
        @BindView(R.id.tv_apply)
        TextView tvApply;

        FreeTrialViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(HomeNewProductFreeTrialModel.ItemBean item, int position) {
            // An empty mImg skips loading, so a recycled cell keeps its previous picture.
            if (!TextUtils.isEmpty(item.mImg)) {
                com.valsaro.minebex.imageloader.ImageLoader.with(context).load(item.mImg).
                        defaultPlaceholder().into(ivItemImg);
            }
            // The title is mTitlePrefix, then a yen sign, then mOriginPrice passed through
            // DisplayUtils.formatPrice with 100 as the second argument.
            tvItemTitle.setText(item.mTitlePrefix + "¥" + DisplayUtils.formatPrice(item.mOriginPrice, 100));
            // The whole cell is clickable and reports as TYPE_ITEM with the item's id and its
            // adapter position at bind time.
            itemView.setOnClickListener(new TrialClickListener(item.mIid,position, 0, item.mTarget));
        }

    }

    /**
     * One listener class serves item cells, the tip cell and the header link. type chooses the
     * event name and whether item id and position are logged.
     */
    private class TrialClickListener implements View.OnClickListener {

        static final int TYPE_ITEM = 0;
        static final int TYPE_VIEW_MORE = 1;

        private int type;
        private String target;
        private int itemId;
        private int position;

        TrialClickListener(int itemId, int position,int type, String target) {
            this.itemId = itemId;
            this.position = position;
            this.type = type;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<>();
            map.put("router", "bd/mart/home");
            map.put("tab", "新品");
            String event;
            if (type == TYPE_ITEM) {
                map.put("position", String.valueOf(position));
                map.put("item_id", String.valueOf(itemId));
                event = "上新tab_试用商品点击";
            } else if (TYPE_VIEW_MORE == type) {
                event = "上新tab_查看更多试用点击";
            } else {
                event = "上新tab_试用商品点击";
            }
            EventTracker.getInstance().trackClick(event, map);
            // Routes from the application object rather than the current activity, and uses target
            // exactly as stored in the model.
            RouterUtils.tryOpenRoute(AppGlobals.getApplication(), target);
        }
    }
}
