/*
 * Shows products similar to a cart item as a two-column grid of square cards, each of which opens
 * the product detail page when tapped. The paging base class supplies mContext and mData and calls
 * the create and bind hooks. Binding looks up the model by position, skips null entries and hands
 * the rest to bindItem. bindItem fills in the image, title, prices and a sold-out marker, then
 * attaches a click handler that opens the page and logs the click.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFindSimilarAdapter extends PageRecyclerViewAdapter<RecomItemModel> {

    /**
     * Gap between the two cards, converted from dp to pixels once when the class loads.
     */
    private static final int ITEM_MARGIN = DisplayUtils.dp2px(4.0f);
    /**
     * Half the screen width after one gap is removed, so two square cards and the gap together
     * span the screen. For example, on a 1080 px screen where the gap comes to 12 px, each card is
     * (1080 - 12) / 2 = 534 px. Being static final, it is computed once from the application
     * context and is not recomputed later.
     */
    private static final int ITEM_WIDTH = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - ITEM_MARGIN) / 2;

    public CartFindSimilarAdapter(Context ctx, List<RecomItemModel> list) {
        super(ctx, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_cart_find_similar_list_item_double, parent, false);
        SimilarItemViewHolder holder = new SimilarItemViewHolder(view);

        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other kind are left unbound.
        if (!(holder instanceof SimilarItemViewHolder)) {
            return;
        }

        SimilarItemViewHolder itemViewHolder = (SimilarItemViewHolder) holder;

        final RecomItemModel item = mData.get(position);
        // A null entry is skipped without binding anything.
        if (item == null) {
            return;
        }
        bindItem(itemViewHolder, item);

    }

    private void bindItem(SimilarItemViewHolder holder, final RecomItemModel item) {
        ImageLoader.with(mContext).load(item.img).centerCrop().error().into(holder.image);

        // Width and height are both set to ITEM_WIDTH so the image is square and matches the
        // column width. This runs on every bind because holders are reused.
        holder.image.getLayoutParams().width = ITEM_WIDTH;
        holder.image.getLayoutParams().height = ITEM_WIDTH;

        holder.title.setText(item.title);
        holder.price.setPrice(item.price);
        holder.originPrice.setOrigiPrice(item.originPrice);
        // stock starts at 0, so a value whose conversion throws counts as out of stock and the
        // sold-out overlay is shown.
        int stock = 0;
        try {
            stock = Integer.valueOf(item.stock);
        } catch (Exception e) {
            //ignore
        }
        holder.saleOutView.setVisibility(stock > 0 ? View.GONE : View.VISIBLE);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the product-detail scheme URL and appends the item's iid as a decimal
                // query parameter, e.g. iid 12345 gives "...?iid=12345".
                HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d", BdUtils.buildSchemeUrl("bd/product/detail"), item.iid));

                // The click event carries the router path and the clicked item's iid under "iids".
                Map args = new HashMap<>();
                args.put("router", "bd/trade/similar_products");
                args.put("iids", item.iid);
                EventTracker.getInstance().onClick("购物车找相似>商品点击", args);
            }
        });
    }

    private static class SimilarItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView image;
        private TextView title;
        private PriceTextView price;
        private PriceTextView originPrice;
        private View saleOutView;

        public SimilarItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.image = itemView.findViewById(R.id.iv_product_img);
            this.title = itemView.findViewById(R.id.tv_title);
            this.price = itemView.findViewById(R.id.tv_price);
            this.originPrice = itemView.findViewById(R.id.tv_origin_price);
            this.saleOutView = itemView.findViewById(R.id.iv_sale_out);
        }
    }
}
