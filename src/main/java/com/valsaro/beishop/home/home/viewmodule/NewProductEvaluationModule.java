/*
 * Renders the new-product evaluation block of the home page. bindData hands the item list of a
 * RecomItemsBean to EvaluationAdapter, which inflates one card per item. Each card holder fills
 * user, post, price and picture views from an ItemsBean and builds a nested horizontal adapter for
 * the post pictures. Clicks on the community block, the product block and each picture go through
 * ProductClickListener, which logs a tracking event and opens the product detail route for the
 * item id. The atmosphere config is read once per module and applied to every card's header
 * background.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-新品上市-新品测评模块(评测item)
 */
public class NewProductEvaluationModule extends BaseModule<HomeNewProductModel.RecomItemsBean> {

    /**
     * Read once when the module is constructed and shared by every card; when it is null, bindItem
     * leaves each card's header background untouched.
     */
    private BaseAtmosphereConfig.AtmosphereModel atmosphereModel = BaseAtmosphereConfig.getAtmosphereModel(
            "scene_app_new_background");

    @BindView(R.id.rv_evaluation_item)
    RecyclerView rvEvaluationItem;

    private EvaluationAdapter evaluationAdapter = new EvaluationAdapter();

    /**
     * rvEvaluationItem is used right after super returns, so it must already be bound by then. The
     * layout manager, spacing decoration and single adapter are attached once here and reused by
     * every bindData.
     */
    public NewProductEvaluationModule(Context context, ViewGroup container, int layoutId) {
        super(context, container, layoutId);

        rvEvaluationItem.setLayoutManager(new WrapLinearLayoutManager(this.context));
        rvEvaluationItem.addItemDecoration(new HorizontalSpaceDecoration());
        rvEvaluationItem.setAdapter(evaluationAdapter);
    }

    public static NewProductEvaluationModule create(Context context, ViewGroup container) {
        return new NewProductEvaluationModule(context, container,
                R.layout.layout_module_new_product_evaluation);
    }

    @Override
    public void bindData(HomeNewProductModel.RecomItemsBean data) {
        // super.bindData runs before the null check, so the base class still receives a null data.
        super.bindData(data);
        if (data == null) {
            return;
        }

        // A null mItems keeps the cards already shown. An empty list clears them, because setItems
        // replaces the whole contents.
        if (data.mItems != null) {
            evaluationAdapter.setItems(data.mItems);
        }

    }

    private class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Each card gets 5dp on the left and right, 16dp below and nothing above.
            outRect.set(DisplayUtils.dp2px(5.0F), 0, DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(16.0F));
        }
    }


    private class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter keeps its own list. setItems copies into it, so later changes to the
         * caller's list do not reach the adapter until setItems is called again.
         */
        private List<HomeNewProductModel.ItemsBean> items = new ArrayList<>();

        public void setItems(List<HomeNewProductModel.ItemsBean> items) {
            // addAll throws a NullPointerException on a null list; bindData only passes a non-null
            // mItems.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card layout is inflated with a null parent, so the root's layout attributes from
            // the item layout are not applied and RecyclerView's layout manager supplies default
            // params.
            return new NewProductEvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_new_product_evaluation_item,
                    null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns NewProductEvaluationViewHolder, so this check
            // always passes.
            if (holder instanceof NewProductEvaluationViewHolder) {
                ((NewProductEvaluationViewHolder) holder).bindItem(items.get(position), position);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * One evaluation card. Views that a given bindItem call does not overwrite keep the state of
     * the item this recycled holder showed before. Examples are the avatar when mAvatar is empty,
     * the bottom image when mImg is empty, and the nickname and pictures when there is no
     * community data.
     */
    public class NewProductEvaluationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_product_container)
        LinearLayout llProductCotainer;
        //测评-内容模块
        @BindView(R.id.ll_community_container)
        LinearLayout llCommunityData;
        //测评-头衔
        @BindView(R.id.tv_post_title)
        TextView tvPostTitle;
        @BindView(R.id.tv_product_second_desc)
        TextView tvProductdesc;
        //测评-bgd
        @BindView(R.id.iv_bottom_img)
        ImageView ivBottomImg;
        //测评-图片-recylerview
        @BindView(R.id.rv_product)
        RecyclerView rvProduct;
        //测评-头像
        @BindView(R.id.cv_head)
        CircleImageView cvHead;
        //测评-昵称
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        //测评-容器
        @BindView(R.id.container_header)
        View mContainerHeader;
        //商品-原价
        @BindView(R.id.tv_origin_price)
        TextView tvOrginPrice;
        //商品-价格
        @BindView(R.id.tv_price)
        TextView tvPrice;
        //商品-标题
        @BindView(R.id.tv_product_title)
        TextView tvProductTitle;

        /**
         * A new adapter replaces this one on each bind that has community data; otherwise the
         * previous adapter stays attached to rvProduct.
         */
        private ProductImageAdapter productAdapter;

        NewProductEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the holder's view binding; bindItem needs all of
            // them to be non-null.
            ButterKnife.bind(this, itemView);
        }


        protected void bindItem(HomeNewProductModel.ItemsBean item, int position) {
            // A null item returns at once, and every view keeps showing the item previously bound
            // to this holder.
            if (item == null) {
                return;
            }

            // 测评信息
            if (item.mCommunityData != null) {
                tvNickname.setText(item.mCommunityData.mNickname);
                // The card's item id and position are stored in the picture adapter, so a picture
                // click reports this card, not the picture's own index. A new horizontal layout
                // manager and a new adapter are created on every such bind.
                productAdapter = new ProductImageAdapter(item.mCommunityData.mPostImgs, item.mIid, position);
                rvProduct.setLayoutManager(new WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL,
                        false));
                rvProduct.setAdapter(productAdapter);
                if (!TextUtils.isEmpty(item.mCommunityData.mAvatar)) {
                    ImageLoader.with(context).load(item.mCommunityData.mAvatar).into(cvHead);
                }
                // The title shows only when non-empty. The post block and background are set
                // whenever there is community data.
                if (!TextUtils.isEmpty(item.mCommunityData.mEvaluationTitle)) {
                    tvPostTitle.setText(item.mCommunityData.mEvaluationTitle);
                    tvPostTitle.setVisibility(View.VISIBLE);
                } else {
                    tvPostTitle.setVisibility(View.GONE);
                }
                llCommunityData.setVisibility(View.VISIBLE);
                // With community data the product block gets shape_bg_gray_rect, and without it
                // shape_bg_gray_rect_corner, so its background depends on whether the post block
                // is shown.
                llProductCotainer.setBackgroundResource(R.drawable.shape_bg_gray_rect);
            } else {
                tvPostTitle.setVisibility(View.GONE);
                llCommunityData.setVisibility(View.GONE);
                llProductCotainer.setBackgroundResource(R.drawable.shape_bg_gray_rect_corner);
            }

            // The cast requires tvProductdesc's direct parent to be a RelativeLayout. When
            // mPriceDesc is empty the whole parent is hidden, not just the text.
            RelativeLayout layout = (RelativeLayout) tvProductdesc.getParent();
            if (!TextUtils.isEmpty(item.mPriceDesc)) {

                layout.setVisibility(View.VISIBLE);
                tvProductdesc.setText(item.mPriceDesc);

            } else {
                layout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.mImg)) {
                ImageLoader.with(context).load(item.mImg).defaultPlaceholder().into(ivBottomImg);
            }

            tvProductTitle.setText(item.mTitle);
            tvPrice.setText(DisplayUtils.formatPrice(item.mTodayPrice, 100));
            // Only an original price of exactly 0 hides the field; any other value, including a
            // negative one, is shown.
            if (item.mOriginPrice == 0) {
                tvOrginPrice.setVisibility(View.GONE);
            } else {
                tvOrginPrice.setVisibility(View.VISIBLE);
                BdUtils.setPriceText(tvOrginPrice, "", item.mOriginPrice);
            }

            // Both blocks get listeners with the same item id and position. onClick tells them
            // apart by view id to choose the event name.
            llCommunityData.setOnClickListener(new ProductClickListener(item.mIid, position));
            llProductCotainer.setOnClickListener(new ProductClickListener(item.mIid, position));
            // Without an atmosphere image the header background is cleared. Otherwise the image is
            // fetched asynchronously, and the background is cleared on failure or set from the
            // Bitmap on success.
            if (atmosphereModel != null) {

                if (TextUtils.isEmpty(atmosphereModel.img)) {
                    mContainerHeader.setBackgroundDrawable(null);
                } else {
                    ImageLoader.with(context).load(atmosphereModel.img).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String uri, String reason) {
                            mContainerHeader.setBackgroundDrawable(null);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String uri, Object bitmap) {
                            // A result that is not a Bitmap is ignored and leaves the header's
                            // current background.
                            if (bitmap != null && bitmap instanceof Bitmap) {
                                mContainerHeader.setBackgroundDrawable(
                                        new BitmapDrawable((Bitmap) bitmap));
                            }
                        }

                    }).fetch();
                }
            }

        }

        /**
         * Shared by both card blocks and every picture in rvProduct; it carries only the item id
         * and the card position captured at bind time.
         */
        private class ProductClickListener implements View.OnClickListener {
            private int itemId;
            private int position;

            ProductClickListener(int itemId, int position) {
                this.itemId = itemId;
                this.position = position;
            }


            @Override
            public void onClick(View v) {
                // position is the card's adapter position when the listener was created. It is not
                // refreshed if the cards later move.
                Map<String, String> map = new HashMap<>();
                map.put("router", "bd/mart/home");
                map.put("item_id", String.valueOf(itemId));
                map.put("tab", "新品");
                map.put("position", String.valueOf(position));
                String event = "上新tab_新品测评_商品点击";
                // Only a click on ll_product_container counts as a product click. Any other view,
                // including the community block and each picture, is logged as a community content
                // click.
                if (v.getId() != R.id.ll_product_container) {
                    event = "上新tab_新品测评_测评内容模块点击";
                }
                EventTracker.getInstance().trackClick(event, map);
                // The detail URL is the scheme URL for bd/product/detail with ?iid= and the item
                // id appended; for example, itemId 42 ends in ?iid=42.
                RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + itemId);
            }


        }

        /**
         * Holds one picture in a card's horizontal list of post pictures.
         */
        class LittleViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_item_img)
            ImageView ivItem;

            LittleViewHolder(@NonNull View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            void bindImage(String url, int position, int itemId) {
                ImageLoader.with(context).load(url).defaultPlaceholder().into(ivItem);
                // The listener gets the card's item id and position from ProductImageAdapter, so
                // tapping a picture opens the same product as tapping the card.
                ivItem.setOnClickListener(new ProductClickListener(itemId, position));
            }
        }

        private class ProductImageAdapter extends RecyclerView.Adapter {

            private int itemId;
            private int position;
            private List<String> imageUrls;


            ProductImageAdapter(List<String> imageUrls, int itemId, int position) {
                this.imageUrls = imageUrls;
                // A null picture list becomes an empty one, so getItemCount returns 0 instead of
                // throwing.
                if (this.imageUrls == null) {
                    this.imageUrls = new ArrayList<>();
                }
                this.itemId = itemId;
                this.position = position;
            }

            @NonNull
            @Override
            public LittleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflates with the outer module's context, reached through getOuterModule. The
                // parent is passed with attachToRoot false, so the picture layout's own params
                // apply.
                return new LittleViewHolder(LayoutInflater.from(getOuterModule().context).inflate
                        (R.layout.layout_module_new_product_evaluation_item_in_item, parent, false));
            }

            /**
             * The position argument is the picture index and is not used; this.position, the card
             * position, is what the click reports.
             */
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((LittleViewHolder) holder).bindImage(imageUrls.get(position), this.position,
                        this.itemId);
            }

            @Override
            public int getItemCount() {
                return imageUrls.size();
            }
        }

        /**
         * Returns the enclosing module instance; ProductImageAdapter reads its context through
         * this.
         */
        private NewProductEvaluationModule getOuterModule() {
            return NewProductEvaluationModule.this;
        }
    }

}
