/*
 * Shows a vertical list of new products inside a home page module: setData hands the item list to
 * a private adapter, which inflates one row per item and fills it from that item's fields. Rows
 * reach their views through NewProductTodayViewHolder's bound fields, and every price is passed to
 * DisplayUtils.formatPrice with the same scale of 100. Earnings text appears only when
 * BdLoginState reports its login type. Tapping a row opens the item's target and records a click
 * event with the item id and its position.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductTodayModule extends BaseModule<List<HomeNewProductModel.ItemsBean>> {

    /**
     * Scale passed with today's price, the original price and the commission value alike.
     */
    private static final int PRICE_SCALE = 100;

    @BindView(R.id.recyclerview_today)
    RecyclerView recyclerViewToday;


    /**
     * Null until the first setData call, then replaced by a new instance on each call.
     */
    private NewProductAdapter adapter;

    /**
     * Fixes the module layout; that layout must contain recyclerview_today, the only view this
     * module binds.
     */
    public static NewProductTodayModule create(Context context, ViewGroup parent) {
        return new NewProductTodayModule(context, parent, R.layout.layout_module_new_product_today);
    }

    public NewProductTodayModule(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
    }

    @Override
    public void setData(List<HomeNewProductModel.ItemsBean> data) {
        super.setData(data);

        // A fresh adapter and layout manager are set on every call, so the list shows only the
        // latest data; a null list becomes an empty one inside the adapter.
        adapter = new NewProductAdapter(context, data);
        recyclerViewToday.setLayoutManager(new WrapLinearLayoutManager(context));

        recyclerViewToday.setAdapter(adapter);
    }

    public static class NewProductTodayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.iv_left_top)
        ImageView ivLeftTop;
        @BindView(R.id.tv_product_desc)
        TextView tvProductDesc;
        @BindView(R.id.tv_product_second_desc)
        public TextView tvProductSecondDesc;
        @BindView(R.id.tv_money_sign)
        TextView tvMoneySign;
        @BindView(R.id.tv_money_today)
        TextView tvMoneyToday;
        @BindView(R.id.tv_earn)
        TextView tvEarn;
        @BindView(R.id.tv_money_earn)
        TextView tvMoneyEarn;
        @BindView(R.id.iv_sale_out)
        ImageView ivSaleOut;
        @BindView(R.id.view_dash_line)
        View viewDashLine;
        @BindView(R.id.tv_money_sign_right)
        TextView tvMoneySignRight;
        @BindView(R.id.tv_money_origin)
        TextView tvMoneyOrigin;
        @BindView(R.id.view_line)
        View tvViewLine;

        public NewProductTodayViewHolder(View itemView) {
            super(itemView);
            // Fills every field above from itemView; a missing or mistyped id throws here, when
            // the row is created.
            ButterKnife.bind(this, itemView);
        }
    }

    private class NewProductAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<HomeNewProductModel.ItemsBean> items;

        public NewProductAdapter(Context context, List<HomeNewProductModel.ItemsBean> items) {
            this.context = context;
            this.items = items;
            // Replacing null with an empty list lets getItemCount and items.get run without null
            // checks.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        }

        public NewProductTodayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new NewProductTodayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_new_product_today, null, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Fills one reused row, so each optional view is set to its visible or hidden state in
         * both branches to clear what an earlier item left.
         */
        public void bindItem(NewProductTodayViewHolder holder, final int position) {
            final HomeNewProductModel.ItemsBean item = items.get(position);
            ImageLoader.with(context).load(item.mImg).defaultPlaceholder().into(holder.ivProduct);
            BdUtils.loadIconPromotion(item.mIconPromotions, holder.ivLeftTop);
            holder.tvProductDesc.setText(item.mTitle);
            // GONE removes the subtitle's space when it is null or empty; the else branch must set
            // VISIBLE again in case this holder was hidden for an earlier item.
            if (TextUtils.isEmpty(item.mSubDesc)) {
                holder.tvProductSecondDesc.setVisibility(View.GONE);
            } else {
                holder.tvProductSecondDesc.setVisibility(View.VISIBLE);
                holder.tvProductSecondDesc.setText(item.mSubDesc);
            }
            holder.tvMoneyToday.setText(DisplayUtils.formatPrice(item.mTodayPrice, PRICE_SCALE));
            // The earn label and amount appear only for the BdLoginState login type; their text is
            // set from mCommission when present and cleared otherwise.
            if (BdLoginState.isBdLoginType()) {
                holder.tvEarn.setVisibility(View.VISIBLE);
                holder.tvMoneyEarn.setVisibility(View.VISIBLE);
                if (item.mCommission != null) {
                    holder.tvEarn.setText(item.mCommission.mDesc);
                    holder.tvMoneyEarn.setText(DisplayUtils.formatPrice(item.mCommission.mValue, PRICE_SCALE));
                } else {
                    // Clearing stops a recycled row from keeping the previous item's commission
                    // text.
                    holder.tvEarn.setText(null);
                    holder.tvMoneyEarn.setText(null);
                }
            } else {
                holder.tvEarn.setVisibility(View.GONE);
                holder.tvMoneyEarn.setVisibility(View.GONE);
            }
            // Sold-out badge shows when stock is zero or below: mStock 0 shows it, mStock 3 hides
            // it.
            holder.ivSaleOut.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);
            holder.tvMoneyOrigin.setText(DisplayUtils.formatPrice(item.mPrice, PRICE_SCALE));
            // Only the last row hides its divider, and INVISIBLE keeps its space: with 5 items,
            // position 4 hides it and positions 0 to 3 show it.
            holder.tvViewLine.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            // A new listener replaces the one from this holder's previous item; it keeps the item
            // and position from this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdUtils.openTarget(context, item.mTarget);
                    // Event fields are a fixed event name, the item id and the row position at
                    // bind time.
                    Map<String, Object> map = new HashMap<>();
                    map.put("e_name", "上新tab_限时尝鲜商品点击");
                    map.put("id", item.mIid);
                    map.put("position", position);
                    EventTracker.getInstance().trackEvent("event_click", map);
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns
            // NewProductTodayViewHolder.
            bindItem((NewProductTodayViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
