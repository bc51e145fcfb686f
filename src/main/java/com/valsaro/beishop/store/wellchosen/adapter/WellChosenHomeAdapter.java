/*
 * Binds the fragment's WellChosenProductModel list into three row kinds: the empty placeholder,
 * the plain product row and the product-with-date row. getDataItemViewType takes the kind from the
 * model's isEmptyViewType flag or else its mStyleType. onCreateItemViewHolder inflates the
 * matching layout, and onBindItemViewHolder dispatches to the matching bind method. Both product
 * binders fill the image, title, sales count, prices, sold-out state and first promotion icon, and
 * they attach one shared click listener that reads the model back from the view tag. The
 * placeholder's button calls the OnReloadDataListener that the fragment installs.
 */
package com.valsaro.beishop.store.wellchosen.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.wellchosen.model.WellChosenProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WellChosenHomeAdapter extends PageRecyclerViewAdapter<WellChosenProductModel> {

    /**
     * TYPE_EMPTY is set only locally through isEmptyViewType, while TYPE_NORMAL and TYPE_DATE_HEAD
     * are compared against the model's mStyleType. Any other style value falls to the default
     * branch in onCreateItemViewHolder and gets the plain product layout.
     */
    private final static int TYPE_EMPTY = -1;
    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_DATE_HEAD = 2;

    /**
     * May be null, and in that case clicking the placeholder's button does nothing.
     */
    private OnReloadDataListener mReloadListener;

    public interface OnReloadDataListener{
        void onReloadData();
    }

    public WellChosenHomeAdapter(Fragment fragment) {
        super(fragment, null);
    }

    public void setOnReloadDataListener(OnReloadDataListener listener) {
        mReloadListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_EMPTY:{
                return new EmptyViewHolder(inflater.inflate(R.layout.wellchosen_list_empty_item, parent, false));
            }
            case TYPE_DATE_HEAD:{
                return new ProductWithDateViewHolder(inflater.inflate(R.layout.wellchosen_list_item2, parent, false));
            }
            default:
                return new ProductViewHolder(inflater.inflate(R.layout.wellchosen_list_item, parent, false));
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        WellChosenProductModel data = getItem(position);
        // The placeholder flag takes precedence over whatever mStyleType the model carries.
        if (data != null && data.isEmptyViewType) {
            return TYPE_EMPTY;
        }
        return getItem(position).mStyleType;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position with the same rule that chose the holder, so
        // each cast below matches the holder created for that type.
        int viewType = getDataItemViewType(position);
        switch (viewType) {
            case TYPE_EMPTY:{
                bindEmptyViewHolder((EmptyViewHolder) holder);
                break;
            }
            case TYPE_NORMAL:{
                bindProductViewHolder((ProductViewHolder) holder, position);
                break;
            }
            case TYPE_DATE_HEAD:{
                bindProductWithDateViewHolder((ProductWithDateViewHolder) holder, position);
                break;
            }
        }
    }

    /**
     * Every visual state is set on both branches because holders are recycled and would otherwise
     * keep the previous row's visibility, text or background.
     */
    private void bindProductViewHolder(ProductViewHolder holder, int position) {
        WellChosenProductModel item = getItem(position);

        //商品图
        ImageLoader.with(mContext)
                .load(item.mRectImg)
                .productStyle()
                .into(holder.ivProductImg);
        //标题
        BdUtils.setTextWithPromotion(holder.tvTitle, item.mTitle, item.mTitleIcon);
        //卖出件数
        if (item.mSaleCount != null) {
            holder.tvSellCount.setVisibility(View.VISIBLE);
            holder.tvSellCount.setText(item.mSaleCount);
        } else {
            holder.tvSellCount.setVisibility(View.GONE);
        }
        //价钱
        holder.tvPrice.setPrice(item.mPrice);
        // The original price gets a currency prefix and a strike-through. The flag is OR-ed in, so
        // binding the same recycled view again is harmless.
        holder.tvOriginPrice.setText("￥" + DisplayUtils.formatPrice(item.mOriPrice));
        holder.tvOriginPrice.getPaint().setAntiAlias(true);//抗锯齿
        holder.tvOriginPrice.setPaintFlags(holder.tvOriginPrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        //买光图
        holder.ivSaleOut.setVisibility(item.mStock > 0 ? View.GONE : View.VISIBLE);
        //购买按钮
        if (item.mStock <= 0) {
            // Stock of zero or less marks the item sold out: the overlay is shown and the buy
            // button gets the "over" background. Both checks split on the same boundary, so they
            // always agree.
            holder.tvBuy.setBackgroundResource(R.drawable.shape_buy_btn_bg_over);
        } else {
            holder.tvBuy.setBackgroundResource(R.drawable.shape_buy_btn_bg);
        }
        bindIconPromotion(item.mIconPromotions, holder.ivPromotion);

        // Tagging both views with the model lets the single shared listener find the item, so
        // tapping the buy button and tapping the row behave the same.
        holder.tvBuy.setTag(item);
        holder.itemView.setTag(item);
        holder.tvBuy.setOnClickListener(mItemClickListener);
        holder.itemView.setOnClickListener(mItemClickListener);
    }

    /**
     * Logs an analytics event with the item id, then tries the item's own mJumpTarget route. If
     * the target is empty or RouterUtils cannot open it, the listener falls back to the
     * product-detail scheme. For example, iid 123 and sale count "5" give
     * "…?iid=123&seller_count=5", and a null sale count is formatted by %s as "null".
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WellChosenProductModel item = (WellChosenProductModel) v.getTag();

            trackProductClick("店家精选页商品点击", item.mIId);

            if(!TextUtils.isEmpty(item.mJumpTarget) && RouterUtils.tryOpenRoute(mContext, item.mJumpTarget)){
                return;
            }
            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s",
                    BdUtils.buildSchemeUrl("bd/product/detail"), item.mIId, item.mSaleCount));
        }
    };

    /**
     * Wraps the id in a one-entry map and passes it to the base class's analyse.
     */
    private void trackProductClick(String eventTag, int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        analyse(0, eventTag, map);
    }


    /**
     * Mirrors bindProductViewHolder, except that it loads mImg instead of mRectImg into a square
     * image that is not resized.
     */
    private void bindProductWithDateViewHolder(ProductWithDateViewHolder holderDateHead, int position) {

        WellChosenProductModel item = getItem(position);

        //头图
        ImageLoader.with(mContext)
                .load(item.mImg)
                .productStyle()
                .into(holderDateHead.ivImage);
        //标题
        BdUtils.setTextWithPromotion(holderDateHead.tvTitle, item.mTitle, item.mTitleIcon);
        //卖出件数
        if (item.mSaleCount != null) {
            holderDateHead.tvSaleCount.setVisibility(View.VISIBLE);
            holderDateHead.tvSaleCount.setText(item.mSaleCount);
        } else {
            holderDateHead.tvSaleCount.setVisibility(View.GONE);
        }
        //价钱
        holderDateHead.tvPrice.setPrice(item.mPrice);
        holderDateHead.tvOriginPrice.setText("￥" + DisplayUtils.formatPrice(item.mOriPrice));
        holderDateHead.tvOriginPrice.getPaint().setAntiAlias(true);//抗锯齿
        holderDateHead.tvOriginPrice.setPaintFlags(holderDateHead.tvOriginPrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        //买光图
        holderDateHead.ivSaleOut.setVisibility(item.mStock > 0 ? View.GONE : View.VISIBLE);
        //购买按钮
        if (item.mStock <= 0) {
            holderDateHead.tvBuy.setBackgroundResource(R.drawable.shape_buy_btn_bg_over);
        } else {
            holderDateHead.tvBuy.setBackgroundResource(R.drawable.shape_buy_btn_bg);
        }
        bindIconPromotion(item.mIconPromotions, holderDateHead.ivPromotion);

        holderDateHead.tvBuy.setTag(item);
        holderDateHead.itemView.setTag(item);
        holderDateHead.tvBuy.setOnClickListener(mItemClickListener);
        holderDateHead.itemView.setOnClickListener(mItemClickListener);
    }


    /**
     * Shows a fixed message on the placeholder. Its button switches the view to the fetching state
     * before asking the listener to reload, and only when a listener is set.
     */
    private void bindEmptyViewHolder(EmptyViewHolder emptyHolder) {
        emptyHolder.emptyView.resetAsEmpty("店主暂无商品上架", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener != null) {
                    emptyHolder.emptyView.resetAsFetching();
                    mReloadListener.onReloadData();
                }
            }
        });
    }

    /**
     * Holds only the EmptyView that bindEmptyViewHolder resets on every bind.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder{
        EmptyView emptyView;

        public EmptyViewHolder(View view) {
            super(view);
            emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        }
    }

    /**
     * The product image is resized once when the holder is created, not on each bind, so every
     * reused row keeps the same size.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivProductImg;//商品图
        private ImageView ivPromotion;//促销图
        private ImageView ivSaleOut;//买光图
        private TextView tvTitle;//标题
        private TextView tvSellCount;//卖出件数
        private PriceTextView tvPrice;//价钱
        private TextView tvOriginPrice;//原价
        private TextView tvBuy;//购买按钮

        public ProductViewHolder(View itemView) {
            super(itemView);
            ivProductImg = (ImageView) itemView.findViewById(R.id.iv_product_img);
            ivPromotion = (ImageView) itemView.findViewById(R.id.iv_promotion);
            ivSaleOut = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);
            tvPrice = (PriceTextView) itemView.findViewById(R.id.tv_price);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            tvBuy = (TextView) itemView.findViewById(R.id.tv_buy);

            adjustImageSize(ivProductImg);
        }

    }

    /**
     * Holder for the TYPE_DATE_HEAD layout; its square image view sizes itself instead of being
     * adjusted.
     */
    private static class ProductWithDateViewHolder extends RecyclerView.ViewHolder {

        SquareImageView ivImage;//商品图
        ImageView ivSaleOut;//卖光图
        ImageView ivPromotion;//角标图
        PriceTextView tvPrice;
        TextView tvTitle;//标题
        TextView tvSaleCount;//销量
        TextView tvOriginPrice;//原价
        TextView tvBuy;//购买按钮
        View containerDateHead;
        View vDateHeadDivider;
        TextView tvDateHead;//日期

        public ProductWithDateViewHolder(View itemView) {
            super(itemView);
            ivImage = (SquareImageView) itemView.findViewById(R.id.iv_image);
            ivSaleOut = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            ivPromotion = (ImageView) itemView.findViewById(R.id.iv_promotion);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSaleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
            tvPrice = (PriceTextView) itemView.findViewById(R.id.tv_price);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            tvBuy = (TextView) itemView.findViewById(R.id.tv_buy);
            containerDateHead = itemView.findViewById(R.id.container_date_head);
            vDateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
            tvDateHead = (TextView) itemView.findViewById(R.id.tv_date_head);
        }

    }

    /**
     * Sets the width to the screen width and the height to a 750:350 ratio. For a 1080 px screen,
     * 1080 × 350 / 750 = 504.
     */
    private static void adjustImageSize(ImageView iv) {
        if (iv == null) {
            return;
        }
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        //按 750px * 350px 的宽高比计算高度
        lp.height = (int)(lp.width * 350f / 750f);
    }

    /**
     * Only the first promotion is shown, and a null or empty list hides the icon. The icon's size
     * comes from the promotion's width and height passed through BdUtils.halfToPx. The new
     * RelativeLayout params replace the XML ones and so carry none of their positioning rules. The
     * image is loaded through the fragment, not mContext.
     */
    private void bindIconPromotion(List<IconPromotion> iconPromotionList, ImageView iv) {
        if (iconPromotionList != null && !iconPromotionList.isEmpty()) {
            iv.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotionList.get(0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth), BdUtils.halfToPx(iconPromotion.mIconHeight));
            iv.setLayoutParams(lp);
            ImageLoader.with(fragment).load(iconPromotion.mIcon).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

}
