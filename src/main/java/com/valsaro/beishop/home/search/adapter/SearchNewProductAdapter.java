/*
 * Feeds a strip of new-product cards from search results, followed by one tip bar cell at the end.
 * getDataItemCount adds one to the data size, and getDataItemViewType gives the last index to the
 * tip bar, so mData is read only below its size. The tip bar holder is remembered when it is
 * bound, and setTipText and setTipArrowRotation write into it; before that bind they do nothing.
 * Tapping a card opens its jump target and reports the click to the hosting SearchResultFragment.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import java.util.List;

public class SearchNewProductAdapter extends BaseRecyclerViewAdapter {

    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_TIP_BAR = 1;

    /**
     * Set when the last cell is bound and then used by the tip setters; it refers to whichever tip
     * bar holder was bound most recently.
     */
    private TipBarHolder tipBarHolder;

    public SearchNewProductAdapter(Fragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_PRODUCT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bd_search_new_product_adapter_item, parent, false);
            holder = new SearchNewProductHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bd_search_new_product_adapter_tipbar, parent, false);
            holder = new TipBarHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchNewProductHolder) {
            SearchNewProductHolder productHolder = (SearchNewProductHolder) holder;
            final SearchResultItem item = (SearchResultItem) mData.get(position);
            ImageLoader.with(AppGlobals.getApplication()).load(item.mImage).defaultPlaceholder().defaultPlaceholder().into(productHolder.productImage);
            // Shows the shopkeeper price when it is positive, otherwise the regular price.
            if (item.mShopKeeperPrice > 0) {
                productHolder.price.setPrice(item.mShopKeeperPrice);
            } else {
                productHolder.price.setPrice(item.mPrice);
            }
            // Sizes each card so three and a half fit across the screen minus 6dp. On a 1080px
            // screen where 6dp is 18px, (1080 - 18) / 3.5 = 303.4, which is cast to 303px.
            productHolder.container.getLayoutParams().width = (int) ((DisplayUtils.getScreenWidth(mContext) - BdUtils.dp2px(6)) * 1.0 / 3.5);
            productHolder.priceDesc.setText(item.mPriceDesc);
            productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's route first, then casts the hosting fragment to
                    // SearchResultFragment, so the adapter must be built with one; position is the
                    // value captured at bind time.
                    RouterUtils.tryOpenRoute(mContext, item.mJumpTarget);
                    ((SearchResultFragment) fragment).analyseNewProductItemClick(position, item);
                }
            });
        } else if (holder instanceof TipBarHolder) {
            tipBarHolder = (TipBarHolder) holder;
        }
        // The first cell gets a 9dp left margin, and the last cell (the tip bar) gets 9dp left and
        // 12dp right. All others are reset to zero because holders are recycled. With three
        // products the tip bar is index 3. With an empty list the tip bar alone is index 0 and
        // takes the first branch.
        if (position == 0) {
            BdUtils.setViewMargins(holder.itemView, BdUtils.dp2px(9), 0, 0, 0);
        } else if (position == getDataItemCount() - 1) {
            BdUtils.setViewMargins(holder.itemView, BdUtils.dp2px(9), 0, BdUtils.dp2px(12), 0);
        } else {
            BdUtils.setViewMargins(holder.itemView, 0, 0, 0, 0);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // With n results the indices run from 0 to n, and only index n is the tip bar.
        return (getDataItemCount() - 1 == position) ? TYPE_TIP_BAR : TYPE_PRODUCT;
    }

    // one extra slot at the end for the tip bar
    @Override
    public int getDataItemCount() {
        // A null list yields no cells at all, not even the tip bar.
        return mData == null ? 0 : mData.size() + 1;
    }

    public void setTipText(String tip) {
        if (tipBarHolder == null) {
            return;
        }
        tipBarHolder.tipText.setText(tip);
    }

    public void setTipArrowRotation(int rotation) {
        if (tipBarHolder == null) {
            return;
        }
        tipBarHolder.arrow.setRotation(rotation);
    }

    public static class TipBarHolder extends RecyclerView.ViewHolder {
        private TextView tipText;
        public ImageView arrow;

        public TipBarHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tv_tip);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public static class SearchNewProductHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public PriceTextView price;
        private LinearLayout container;
        private TextView priceDesc;

        public SearchNewProductHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            price = itemView.findViewById(R.id.tv_price);
            container = itemView.findViewById(R.id.ll_container);
            priceDesc = itemView.findViewById(R.id.tv_price_desc);
        }
    }

}
