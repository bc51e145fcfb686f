/*
 * A RecyclerView adapter for a list of recommended items, each of which shows a title, a
 * fixed-size square image, a price and, in some cases, a row of shopkeeper icons. Whether the
 * icons appear depends on the same condition that switches the price to the shopkeeper price;
 * otherwise the regular price is shown and the icon row is hidden. Every bind rebuilds the icon
 * row from scratch and also sets the edge padding and click handler. A click sends a trackClick
 * event named by the constructor's type, carrying the shared tracking strings and the item's own
 * data, and then opens item.target through HBRouter.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 详情猜你喜欢adapter
 */
public class GuessYouLikeAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

    /**
     * This right margin is added after every shopkeeper icon, including the last one.
     */
    public static final float ICON_MARGIN_DP = 4.f;
    /**
     * The size is computed once at construction and reused for every item's image container.
     */
    private int itemWidth = 0;
    private String type;
    private String fItemId;
    private String pageTrackData;

    public GuessYouLikeAdapter(Context context, List<RecomItemModel> list, String type, String pageTrackData, String fItemId) {
        super(context, list);
        this.type = type;
        this.fItemId = fItemId;
        this.pageTrackData = pageTrackData;
        // Uses the Context overload of dp2px, so 100dp becomes 300px on a screen with density 3.
        this.itemWidth = DisplayUtils.dp2px(context, 100.f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pdtdetail_guess_you_like_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final RecomItemModel item = mData.get(position);

        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.title.setColorText(new BitmapQueryFactoryImpl(mContext), null, item.title);
        } else {
            viewHolder.title.setColorText(new BitmapQueryFactoryImpl(mContext), null, "");
        }
        // New params are built on every bind to make the container an itemWidth square. This
        // replaces any params from the layout and requires the container's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        viewHolder.imageContainer.setLayoutParams(layoutParams);

        ImageLoader.with(mContext).load(item.img).centerCrop().defaultPlaceholder()
                .into(viewHolder.image);

        //符合条件且此商品有店主价时展示店主价
        if (BdLoginState.isBdOrLoggedOut() && item.mShopKeeperPrice > 0) {
            viewHolder.price.setPrice(item.mShopKeeperPrice);
            viewHolder.shopkeeperIcons.setVisibility(View.VISIBLE);

            // The row is cleared before adding icons, since a recycled holder would otherwise keep
            // the previous item's icons and add more.
            viewHolder.shopkeeperIcons.removeAllViews();
            // A null or empty icon list leaves the row visible but empty.
            if (item.mShopkeeperIcons != null && item.mShopkeeperIcons.size() > 0) {
                for (IconPromotion iconPromotion : item.mShopkeeperIcons) {
                    ImageView image = new ImageView(mContext);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    //角标宽高
                    params.width = BdUtils.halfToPx(iconPromotion.mIconWidth);
                    params.height = BdUtils.halfToPx(iconPromotion.mIconHeight);
                    params.rightMargin = DisplayUtils.dp2px(ICON_MARGIN_DP);
                    image.setLayoutParams(params);
                    // Each icon is loaded with noCache, so rebinding the same item requests the
                    // image again.
                    ImageLoader.with(mContext).load(iconPromotion.mIcon).noCache().into(image);
                    viewHolder.shopkeeperIcons.addView(image);
                }
            }
        } else {

            viewHolder.price.setPrice(item.price);
            // Only the visibility is reset here; icons from an earlier bind stay in the hidden row
            // until the next shopkeeper-price bind clears them.
            viewHolder.shopkeeperIcons.setVisibility(View.GONE);
        }

        // The first item gets 12dp on the left, the last gets 6dp left and 12dp right, and the
        // others get 6dp left. A single item matches position 0 and gets no right padding.
        if (position == 0) {
            viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(12.f), 0, 0, 0);
        } else if (position == mData.size() - 1) {
            viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(6.f), 0, DisplayUtils.dp2px(12.f), 0);
        } else {
            viewHolder.itemContainer.setPadding(DisplayUtils.dp2px(6.f), 0, 0, 0);
        }

        viewHolder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is stored as an int, and the tab key is always set to the same
                // fixed value.
                Map<String, Object> args = new HashMap<>();
                args.put("router", "bd/product/detail");
                args.put("item_id", item.iid);
                args.put("f_item_id", fItemId);
                args.put("page_track_data", pageTrackData);
                args.put("item_track_data", item.itemTrackData);
                args.put("position", position);
                args.put("tab", "详情");
                // type is passed as the event name, so every click from one adapter instance is
                // reported under the same event.
                AnalyseTracker.getInstance().trackClick(type, args);
                Bundle bundle = new Bundle();
                bundle.putInt("iid", item.iid);
                // Navigation depends only on item.target.
                HBRouter.open(mContext, item.target);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataItemCount() {
        // This assumes mData is never null.
        return mData.size();
    }

    /**
     * A null or empty list is ignored and the current items stay shown; otherwise the contents are
     * replaced in place and the whole list is redrawn.
     */
    public void replaceItems(List<RecomItemModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of pdtdetail_guess_you_like_item using explicit casts, so a view of a
     * different type under one of these ids fails when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout imageContainer;
        IconPromotionView promotionView;
        private SquareImageView image;
        private ColorTextView title;
        private PriceTextView price;

        private LinearLayout itemContainer;
        private LinearLayout shopkeeperIcons;
        private View root;

        public ViewHolder(View itemView) {
            super(itemView);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_iv_container);
            promotionView = (IconPromotionView) itemView.findViewById(R.id.icon_promotion_view);
            image = (SquareImageView) itemView.findViewById(R.id.iv_ptd_image);
            title = (ColorTextView) itemView.findViewById(R.id.tv_best_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            shopkeeperIcons = (LinearLayout) itemView.findViewById(R.id.ll_shopkeeper_icon);
            root = itemView;
        }
    }
}
