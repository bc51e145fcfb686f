/*
 * Feeds a list of similar-product cards from a list of product records. Each card shows image,
 * title and price, and its width is computed once so three and a half cards span the screen.
 * Tapping a card opens the product's route, then sends a click-tracking event carrying the row
 * position, the product's ids and tracking data, and the post id and page tracking data given at
 * construction. The first and last cards get outer margins; all others have their margins reset to
 * zero.
 */
package com.valsaro.beishop.discovery.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlikeProductAdapter extends BaseRecyclerViewAdapter<PostDetailResult.ProductInfo> {

    /**
     * Card width in pixels, fixed at construction; the square image side in onBindItemViewHolder
     * is derived from it.
     */
    private int itemWidth;
    private String postId;
    private String pageTrackData;

    public AlikeProductAdapter(Context context, List<PostDetailResult.ProductInfo> data, String postId, String pageTrackData) {
        super(context, data);
        // Screen width less 6dp, split into 3.5 cards and truncated; e.g. a 1080 px screen at 3x
        // density gives (1080 - 18) / 3.5 = 303.4, so 303 px.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(mContext) - BdUtils.dp2px(6.0F)) * 1.0 / 3.5);
        this.postId = postId;
        this.pageTrackData = pageTrackData;
    }

    /**
     * Same setup as the Context constructor; the width calculation reads mContext, so the base
     * constructor must have set it by this point.
     */
    public AlikeProductAdapter(Fragment fragment, List<PostDetailResult.ProductInfo> data, String postId, String pageTrackData) {
        super(fragment, data);
        itemWidth = (int) ((DisplayUtils.getScreenWidth(mContext) - BdUtils.dp2px(6.0F)) * 1.0 / 3.5);
        this.postId = postId;
        this.pageTrackData = pageTrackData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AlikeProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.disc_alike_product_adapter_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type check guards only the card setup; the margin logic below runs for any holder.
        if (holder instanceof AlikeProductViewHolder) {
            AlikeProductViewHolder viewHolder = (AlikeProductViewHolder) holder;
            final PostDetailResult.ProductInfo productInfo = mData.get(position);
            ImageLoader.with(mContext).load(productInfo.img).defaultPlaceholder().error().into(viewHolder.ivProduct);
            viewHolder.tvPrice.setPrice(productInfo.price);
            viewHolder.llContainer.getLayoutParams().width = itemWidth;
            // The image is a square 6dp narrower than the card; with the 303 px example and 18 px
            // for 6dp it is 285 x 285.
            viewHolder.ivProduct.getLayoutParams().width = itemWidth - BdUtils.dp2px(6.0F);
            viewHolder.ivProduct.getLayoutParams().height = itemWidth - BdUtils.dp2px(6.0F);
            viewHolder.tvName.setText(productInfo.title);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is attempted first, then the click is tracked; position and
                    // productInfo are the final values captured when this card was bound.
                    RouterUtils.tryOpenRoute(mContext, productInfo.target);

                    Map paramsMap = new HashMap<>();
                    paramsMap.put("router", "bd/discovery/detail");
                    paramsMap.put("postion", String.valueOf(position));
                    paramsMap.put("post_id", postId);
                    paramsMap.put("iid", String.valueOf(productInfo.iid));
                    paramsMap.put("item_track_data", productInfo.itemTrackData);
                    paramsMap.put("page_track_data", pageTrackData);
                    EventTracker.getInstance().trackEvent("发现社区内容详情页_相似好物点击", paramsMap);
                }
            });
        }

        // Margins are set on every bind, including the all-zero case, because a recycled view
        // keeps whatever margins an earlier position gave it. With a single item, position 0
        // matches first, so only the 9dp left margin is applied.
        if (position == 0) {
            BdUtils.setViewMargins(holder.itemView, BdUtils.dp2px(9.0F), 0, 0, 0);
        } else if (position == getDataItemCount() - 1) {
            BdUtils.setViewMargins(holder.itemView, BdUtils.dp2px(0.0F), 0, BdUtils.dp2px(9.0F), 0);
        } else {
            BdUtils.setViewMargins(holder.itemView, 0, 0, 0, 0);
        }
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as empty, so the adapter shows no cards instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // All cards share one layout, so a single view type is enough.
        return 0;
    }

    public static class AlikeProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product)
        SelectableRoundedImageView ivProduct;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        PriceTextView tvPrice;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        public AlikeProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
