/*
 * Drives a product-detail RecyclerView whose data list mixes three kinds of objects, and
 * getDataItemViewType turns each into a row type. Integer markers 0, 2 and 4 become section
 * titles, Strings become detail image rows, and ProductBean items become product cards. Product
 * cards are drawn as hot products in one grid span when listStyle is 5 and as similar items
 * otherwise. setData puts the groupType marker, if one was set, in front of the rows before
 * handing them to the base adapter. The image-detail title row toggles expanded and refreshes the
 * list, which loads or clears every detail image row; product cards report clicks through
 * OnItemClickListener, and the "everyone buys" title row sends one exposure event per adapter.
 */
package com.valsaro.beishop.fanli.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdtDetailAdapter extends PageRecyclerViewAdapter<Object> {
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_IMG_DETAIL_TITLE = 0;
    public static final int TYPE_IMG_DETAIL = 1;
    public static final int TYPE_SIMILAR_TITLE = 2;
    public static final int TYPE_SIMILAR = 3;
    public static final int TYPE_EVERYONE_BUY_TITLE = 4;
    public static final int TYPE_HOT_PRODUCT = 5;

    /**
     * Row style. Only the value 5 changes anything here: it selects hot-product cards and the
     * span-based price.
     */
    private int listStyle;
    /**
     * While false, image-detail rows are cleared and load no image.
     */
    public boolean expanded;
    public OnItemClickListener onItemClickListener;
    /**
     * Guards the "everyone buys" exposure event so that it is tracked once per adapter, however
     * often the title row is rebound.
     */
    private boolean exposureReported = false;
    private Integer groupType;

    public PdtDetailAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must be laid out by a GridLayoutManager, or this cast fails. The lookup
        // reads each row's view type, so span sizes follow setListStyle and setData.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 热销商品每行两个,其他占满一排
                return getItemViewType(position) == TYPE_HOT_PRODUCT ? 1 : 2;
            }
        });
    }


    @Override
    public int getDataItemViewType(int position) {
        // For example, a row holding Integer 2 maps to TYPE_SIMILAR_TITLE, and Integer 1 or any
        // other number maps to TYPE_INVALID. A String such as "a.jpg" maps to TYPE_IMG_DETAIL, and
        // a ProductBean maps to TYPE_HOT_PRODUCT only while listStyle is 5.
        Object object = getItem(position);
        if (object instanceof Integer) {
            int value = (Integer) object;
            if (value == 0) {
                return TYPE_IMG_DETAIL_TITLE;
            } else if (value == 2) {
                return TYPE_SIMILAR_TITLE;
            } else if (value == 4) {
                return TYPE_EVERYONE_BUY_TITLE;
            }
            return TYPE_INVALID;
        } else if (object instanceof String) {
            return TYPE_IMG_DETAIL;
        } else if (object instanceof ProductBean) {
            if (listStyle == 5) {
                return TYPE_HOT_PRODUCT;
            }
            return TYPE_SIMILAR;
        }
        return TYPE_INVALID;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMG_DETAIL_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_img_detail_title, parent, false);
            return new ImgDetailTitleVH(view);
        } else if (viewType == TYPE_IMG_DETAIL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_img_detail, parent, false);
            return new ImgDetailVH(view);
        } else if (viewType == TYPE_SIMILAR_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_similar_title, parent, false);
            // Both section titles share SimilarTitleVH, and the type stored with it tells them
            // apart when binding.
            return new SimilarTitleVH(view, TYPE_SIMILAR_TITLE);
        } else if (viewType == TYPE_EVERYONE_BUY_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_everyone_buy_title, parent, false);
            return new SimilarTitleVH(view, TYPE_EVERYONE_BUY_TITLE);
        } else if (viewType == TYPE_SIMILAR) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.similar_recommend_item_view, parent, false);
            return new SimilarVH(view);
        } else if (viewType == TYPE_HOT_PRODUCT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_product, parent, false);
            return new SimilarVH(view);
        }
        // Unknown types, including TYPE_INVALID, get a bare TextView, so a holder is always
        // returned.
        return new InvalidViewHolder(new TextView(mContext));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh == null)
            return;
        if (vh instanceof ImgDetailTitleVH) {
            final ImgDetailTitleVH titleVH = (ImgDetailTitleVH) vh;
            // The listener is set again on each bind. A click sets the pivot to the title view's
            // centre so that it turns in place, rotates it to 180 degrees, flips expanded, rebinds
            // all rows so that detail images are loaded or cleared, and then tracks the click.
            titleVH.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleVH.titleView.setPivotX(titleVH.titleView.getWidth() / 2);
                    titleVH.titleView.setPivotY(titleVH.titleView.getHeight() / 2);
                    titleVH.titleView.setRotation(180.0F);
                    expanded = !expanded;
                    notifyDataSetChanged();
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("e_name", "查看图文详情_点击");
                    event.put("router", "bd/fanli/product_detail");
                    EventTracker.getInstance().track("event_click", event);
                }
            });
        } else if (vh instanceof ImgDetailVH) {
            // A collapsed row cancels any Glide request for its view, drops the drawable and loses
            // its minimum height. Nothing pending can fill it later, and it keeps no reserved
            // height.
            if (!expanded) {
                Glide.with(mContext).clear(((ImgDetailVH) vh).imageView);
                ((ImgDetailVH) vh).imageView.setImageDrawable(null);
                ((ImgDetailVH) vh).imageView.setMinimumHeight(0);
                return;
            }
            final ImgDetailVH imageVH = (ImgDetailVH) vh;
            String url = (String) getData().get(position);
            // 400dp is reserved while the image loads. Each listener resets the height to 0 once
            // the image is ready, and returning false lets Glide still set the image into the
            // view.
            imageVH.imageView.setMinimumHeight(BdUtils.dp2px(400.0F));
            // Only URLs ending in lower-case ".gif" load as animated GIFs; endsWith is
            // case-sensitive, so "a.GIF" takes the Drawable branch.
            if (url.endsWith(".gif")) {
                Glide.with(mContext)
                        .asGif()
                        .load(url)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageVH.imageView.setMinimumHeight(0);
                                return false;
                            }
                        })
                        .into(imageVH.imageView);
            } else {
                Glide.with(mContext).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageVH.imageView.setMinimumHeight(0);
                        return false;
                    }
                })
                .into(imageVH.imageView);
            }

        } else if (vh instanceof SimilarTitleVH) {
            // The flag is set after the first track, so rebinding or scrolling back to the title
            // sends no second event.
            if (((SimilarTitleVH) vh).type == TYPE_EVERYONE_BUY_TITLE && !exposureReported) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("e_name", "商祥大家都在买_模块曝光");
                event.put("router", "bd/fanli/product_detail");
                EventTracker.getInstance().track("target_show", event);
                exposureReported = true;
            }
        } else if (vh instanceof SimilarVH) {
            final SimilarVH holder = (SimilarVH) vh;
            // The row's object is cast to ProductBean. getDataItemViewType gives the two
            // product-card types only to ProductBean rows.
            final ProductBean dataBean = (ProductBean) mData.get(position);

            BdUtils.setTextWithIcon(holder.titleView, dataBean.title, dataBean.sourcePlatformImg, 32, 32);

            if (listStyle == 5) {
                // Hot-product cards use buildPriceSpan with 17 and 13 as its sizes; other cards
                // use appendPrice.
                holder.priceView.setText(BdUtils.buildPriceSpan("", dataBean.itemDiscountPrice, 17.0F, 13.0F));
            } else {
                holder.priceView.setText(BdUtils.appendPrice("", dataBean.itemDiscountPrice));
            }

            holder.originPriceView.setText(BdUtils.buildYuanSpan(dataBean.price));
            // The strike-through flag marks the original price as crossed out next to the discount
            // price.
            holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A shareProfit of 0 hides the field, so cards without it show nothing there.
            if (dataBean.shareProfit == 0) {
                holder.shareProfitView.setVisibility(View.GONE);
            } else {
                holder.shareProfitView.setVisibility(View.VISIBLE);
                holder.shareProfitView.setText(BdUtils.buildYuanSpan(dataBean.shareProfit));
            }

            if (dataBean.isTaobao()) {
                new ImageLoader();
                ImageLoader.with(mContext).load(dataBean.item_img).into(holder.imageView);
            } else {
                new ImageLoader();
                ImageLoader.with(mContext).load(dataBean.item_img).into(holder.imageView);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The click uses the position and bean captured at bind time, and it is
                        // ignored when no listener is set.
                        onItemClickListener.onItemClick(position, dataBean);
                    }
                }
            });
        }
    }

    /**
     * Holder for both product layouts. It looks up its views once, and binding fills the title,
     * prices, profit and image.
     */
    public static class SimilarVH extends RecyclerView.ViewHolder {
        public static final int STYLE_DEFAULT = 0;
        public static final int STYLE_COMPACT = 1;
        public static final int STYLE_GRID = 2;
        public static final int STYLE_LIST = 3;

        private TextView titleView;
        private TextView brandNameView;
        private TextView couponView;
        private TextView priceView;
        private TextView originPriceView;
        private TextView shareProfitView;
        private ImageView imageView;
        private LinearLayout couponLayout;

        public SimilarVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            brandNameView = (TextView) itemView.findViewById(R.id.tvBrandName);
            couponView = (TextView) itemView.findViewById(R.id.tvCoupon);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            shareProfitView = (TextView) itemView.findViewById(R.id.tv_money_back);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
        }
    }

    /**
     * Holder for the image-detail title row. titleView is the element that gets rotated, and
     * toggleLayout is the click target.
     */
    public class ImgDetailTitleVH extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout toggleLayout;

        public ImgDetailTitleVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvShowImgDetail);
            toggleLayout = (LinearLayout) itemView.findViewById(R.id.llImgDetail);
        }
    }

    public class ImgDetailVH extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImgDetailVH(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivPic);
        }
    }

    /**
     * Holder for both section titles, which carry no data. type is either TYPE_SIMILAR_TITLE or
     * TYPE_EVERYONE_BUY_TITLE.
     */
    public class SimilarTitleVH extends RecyclerView.ViewHolder {
        public int type;

        public SimilarTitleVH(View itemView, int type) {
            super(itemView);
            this.type = type;
        }
    }


    public class InvalidViewHolder extends RecyclerView.ViewHolder {

        public InvalidViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ProductBean item);
    }

    /**
     * Set the style before data is bound, since it decides row types and span sizes. A later
     * change takes effect when the rows are next rebound.
     */
    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    /**
     * Section marker (0, 2 or 4, see getDataItemViewType) that setData puts as the first row, so
     * its title row heads the items; null for none.
     */
    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * With groupType 2 and data [p1, p2], the rows become [2, p1, p2]: position 0 is the
     * similar-items title, and positions 1 and 2 are product cards. Null data leaves only the
     * marker, and with no groupType the rows are a copy of data. Call setGroupType first, because
     * the marker is read here.
     */
    @Override
    public void setData(List<Object> data) {
        List<Object> rows = new ArrayList<>();
        if (groupType != null) {
            rows.add(groupType);
        }
        if (data != null) {
            rows.addAll(data);
        }
        super.setData(rows);
    }
}
