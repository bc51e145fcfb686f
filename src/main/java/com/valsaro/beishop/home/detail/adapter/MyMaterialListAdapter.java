/*
 * Renders a list of the user's own materials, where each row shows either a video cover or a grid
 * of images, followed by product, status, ranking, reject-reason and edit/delete sections.
 * onBindItemViewHolder passes each position to bindMaterial. That method reads the
 * PdtMaterialModel from mData and sets every section's visibility and content from the model's
 * fields. Image materials go through MaterialViewHolder.setImages, which keeps one nested
 * MaterialImageGridAdapter per holder and reuses it when the holder is rebound. userInfo is read
 * only at bind time, so a later setUserInfo takes effect only when rows rebind. Click handlers
 * send analytics events and open routes; the edit button also saves a draft into a
 * preference-backed cache before it opens the publish page.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.share.ShareContent;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtMaterialDisplayImageActivity;
import com.valsaro.beishop.home.detail.PdtMaterialSaveUtils;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMaterialListAdapter extends PageRecyclerViewAdapter<PdtMaterialModel> {

    /**
     * An image count of exactly this value switches the nested grid to two columns at two thirds
     * of the width. Every other count uses SPAN_COUNT_MULTI columns at full width.
     */
    private static final int IMAGE_COUNT_TWO_COLUMNS = 4;
    private static final int SPAN_COUNT_MULTI = 3;
    /**
     * The gap between grid cells, in dp. It is converted to pixels each time a new spacing
     * decoration is built.
     */
    private static final int SPACING_DP = 6;

    /**
     * Set only by the constructor. When it is 0, rows whose model has productInfo show the product
     * block; any other value hides that block for every row.
     */
    private int type = 0;
    /**
     * Receives delete clicks. It is assigned only when the hosting fragment implements
     * OnButtonClickListener.
     */
    private OnButtonClickListener listener;
    /**
     * Shared by all image grids, which forward it as JSON to the image viewer.
     */
    private MyMaterialListResult.UserInfo userInfo;

    public interface OnButtonClickListener {
        void onDelete(int shareId);
    }

    /**
     * Starts the parent with a null list; rows are read from the parent's mData.
     */
    public MyMaterialListAdapter(Fragment fragment, int type) {
        super(fragment, null);
        this.type = type;
        // If the fragment does not implement the interface, listener keeps its default null.
        if (fragment instanceof OnButtonClickListener) {
            this.listener = (OnButtonClickListener) fragment;
        }
    }

    public void setUserInfo(MyMaterialListResult.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getDataItemCount() {
        // Each element of mData is one material row.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup group, int i) {
        return new MaterialViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mymaterial_item, group, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMaterial((MaterialViewHolder) viewHolder, i);
    }

    /**
     * Every optional section is both shown and hidden explicitly, and texts are reset to empty
     * strings, because a recycled holder would otherwise keep the previous material's views and
     * text.
     */
    private void bindMaterial(final MaterialViewHolder holder, final int position) {
        final PdtMaterialModel model = mData.get(position);
        // 判断是图片还是视频类型
        if (model.isVideoType()) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.imageRecycler.setVisibility(View.GONE);
            ImageLoader.with(mContext).load(model.videoInfo.videoCover).productStyle().into(holder.videoCoverImage);
            if (!TextUtils.isEmpty(model.videoInfo.videoTag)) {
                holder.ivVideoTag.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(model.videoInfo.videoTag).into(holder.ivVideoTag);
            } else {
                holder.ivVideoTag.setVisibility(View.GONE);
            }
            // The click listener captures this bind's model and position, so rebinding replaces it
            // with a listener for the new material.
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", model.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    if (BdUtils.hasNavigationBar(mContext)) {
                        // The player aspect ratio is the usable height divided by the width.
                        // Usable height is the screen height minus the status bar and the
                        // navigation bar. Example: height 2340, status bar 80, navigation bar 130,
                        // width 1080 gives 2130 / 1080 ≈ 1.97. Casting to float before dividing
                        // keeps the fraction.
                        bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(AppGlobals.context) - BdUtils.getNavigationBarHeight(mContext)) / (float) BdUtils.getScreenWidth(mContext));
                    } else {
                        // Without a navigation bar, only the status bar is subtracted. With the
                        // same numbers, (2340 - 80) / 1080 ≈ 2.09.
                        bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(AppGlobals.context)) / (float) BdUtils.getScreenWidth(mContext));
                    }
                    RouterUtils.routeUrl(mContext, "shopapp://bb/base/video_player", bundle);

                    //埋点
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("router", "bd/material/my_material");
                    map.put("iid", model.iid);
                    map.put("material_id", model.shareId);
                    map.put("status", model.mShareStatus);
                    analyse(position, "我的素材_查看视频点击", map);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.imageRecycler.setVisibility(View.VISIBLE);
            // Image materials fill the nested grid instead of the video cover.
            holder.setImages(model.shareImgList, model);
        }

        if (!TextUtils.isEmpty(model.shareStatusDesc)) {
            // The status description is parsed as HTML, so markup in it is rendered as styled
            // text.
            holder.tvStatus.setText(Html.fromHtml(model.shareStatusDesc));
        } else {
            holder.tvStatus.setText("");
        }

        // The product block needs both list type 0 and a non-null productInfo.
        if ((type == 0) && (model.productInfo != null)) {
            holder.llProductContent.setVisibility(View.VISIBLE);
            holder.tvProductName.setText(model.productInfo.title);
            if (model.isFqbMaterial) {
                // INVISIBLE rather than GONE keeps the price's space in the layout, so the rest of
                // the block does not shift.
                holder.tvProductPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tvProductPrice.setVisibility(View.VISIBLE);
                holder.tvProductPrice.setText(BdUtils.formatPrice(model.productInfo.price));
            }
            ImageLoader.with(mContext).load(model.productInfo.img).defaultPlaceholder().thumbnailStyle().into(holder.ivProductImg);
            holder.llProductContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product detail route, with productInfo.iid as the query.
                    HBRouter.open(mContext, BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + model.productInfo.iid);

                    // 埋点
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("router", "bd/material/my_material");
                    map.put("iid", model.iid);
                    map.put("material_id", model.shareId);
                    map.put("status", model.mShareStatus);
                    analyse(position, "我的素材_查看商品点击", map);
                }
            });
        } else {
            holder.llProductContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.shareDesc)) {
            holder.tvShareDesc.setText(model.shareDesc);
        } else {
            holder.tvShareDesc.setText("");
        }

        holder.tvTime.setText(model.time);

        // The time line appears only for fqb materials that have a non-empty temaiTimeDesc.
        if (model.isFqbMaterial && !TextUtils.isEmpty(model.temaiTimeDesc)) {
            holder.tvTemaiTime.setText(model.temaiTimeDesc);
            holder.tvTemaiTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTemaiTime.setVisibility(View.GONE);
        }

        //榜单信息
        if (!model.isFqbMaterial || TextUtils.isEmpty(model.fqbMaterialText) || TextUtils.isEmpty(model.rankingText) || TextUtils.isEmpty(model.rewardText)) {
            holder.fqbLayout.setVisibility(View.GONE);
        } else {
            holder.fqbLayout.setVisibility(View.VISIBLE);
            holder.tvFqbMaterialText.setText(model.fqbMaterialText);
            holder.tvRankingTitle.setText(model.rankingTitle);
            holder.tvRankingText.setText(model.rankingText);
            holder.tvRewardText.setText(model.rewardText);
            holder.tvRewardTitle.setText(model.rewardTitle);
        }

         if (model.enableEdit) {
            holder.tvModify.setVisibility(View.VISIBLE);
            holder.tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("router", "bd/material/my_material");
                    map.put("iid", model.iid);
                    map.put("material_id", model.shareId);
                    map.put("status", model.mShareStatus);
                    analyse(position, "我的素材_修改按钮点击", map);

                    //是否有未发布（保存）的数据
                    HashMap<String, PdtMaterialPublishModel> cache = PdtMaterialSaveUtils.parseSavedModels(PreferenceUtils.getString(mContext, "key_material_publish_save_data"));
                    if (cache == null) {
                        cache = new HashMap<>();
                    }

                    PdtMaterialPublishModel publishModel = new PdtMaterialPublishModel();
                    // Prefixing with "" turns productId into the string used as the cache key
                    // below.
                    publishModel.productId = "" + model.productId;
                    publishModel.shareDesc = model.shareDesc;
                    if (model.isVideoType()) {
                        // A video draft carries the video URL and the cover as its thumbnail,
                        // instead of an image list.
                        BdPublishImgInfo videoInfo = new BdPublishImgInfo(3);
                        videoInfo.setUrl(model.videoInfo.videoUrl);
                        videoInfo.setVideoThumbUrl(model.videoInfo.videoCover);
                        publishModel.videoInfo = videoInfo;
                    } else {
                        // The cast assumes shareImgList is an ArrayList at runtime; any other List
                        // type would throw ClassCastException here.
                        ArrayList<String> shareImgList = (ArrayList<String>) model.shareImgList;
                        publishModel.shareImgs = PdtMaterialSaveUtils.joinList(shareImgList);
                    }
                    // Stamps the draft with the time the edit was clicked.
                    publishModel.gmtTime = System.currentTimeMillis();
                    //更新本地缓存素材
                    if (cache.containsKey("" + model.productId) || cache.size() < 10) {
                        cache.put("" + model.productId, publishModel);
                        PreferenceUtils.putString(mContext, "key_material_publish_save_data", PdtMaterialSaveUtils.mapToJson(cache));
                    } else {
                        HashMap<String, PdtMaterialPublishModel> newCache = PdtMaterialSaveUtils.removeOldestEntry(cache);
                        newCache.put("" + model.productId, publishModel);
                        PreferenceUtils.putString(mContext, "key_material_publish_save_data", PdtMaterialSaveUtils.mapToJson(newCache));
                    }

                    // Opens the publish page in edit mode. The query carries share id, product id
                    // and iid as given, plus three flags encoded as "1" or "0".
                    HBRouter.open(mContext, String.format("%s?edit_mode=1&share_id=%s&product_id=%s&iid=%s&is_fqb=%s&is_video_type=%s&need_forward=%s", BdUtils.buildSchemeUrl("bd/material/publish"), model.shareId, model.productId, model.iid, model.isFqbMaterial ? "1" : "0", model.isVideoType() ? "1" : "0", model.needForward ? "1" : "0"));
                }
            });
        } else {
            holder.tvModify.setVisibility(View.GONE);
        }

        // Only visibility depends on enableDelete; the click handler below is attached either way.
        if (model.enableDelete) {
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }

        //显示使用次数
        if (!TextUtils.isEmpty(model.usedText)) {
            holder.tvUseCount.setVisibility(View.VISIBLE);
            holder.tvUseCount.setText(model.usedText);
        } else {
            holder.tvUseCount.setVisibility(View.GONE);
        }

        //显示拒绝原因
        if (!TextUtils.isEmpty(model.rejectReason)) {
            holder.llRejectReason.setVisibility(View.VISIBLE);
            holder.tvRejectReason.setText(model.rejectReason);
        } else {
            holder.llRejectReason.setVisibility(View.GONE);
        }

        // The share id is passed to the listener first; the analytics event is sent after.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(model.shareId);

                //埋点
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/material/my_material");
                map.put("iid", model.iid);
                map.put("material_id", model.shareId);
                map.put("status", model.mShareStatus);
                analyse(position, "我的素材_删除按钮点击", map);
            }
        });

        // Fills a ShareContent with the route and event name. iid is set only when productInfo
        // exists.
        final ShareContent shareContent = new ShareContent();
        shareContent.router = "bd/material/my_material";
        shareContent.eventName = "分享操作";
        if (model.productInfo != null) {
            shareContent.iid = model.productInfo.iid;
        }
    }

    /**
     * A non-static inner class, so it can read the outer adapter's mContext, fragment, userInfo
     * and constants.
     */
    private class MaterialViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout fqbLayout;
        private TextView tvFqbMaterialText;
        private TextView tvRankingTitle;
        private TextView tvRankingText, tvRewardText;
        private LinearLayout llReward;
        private TextView tvRewardTitle;
        private RecyclerView imageRecycler;
        private RelativeLayout llProductContent;
        private ImageView ivProductImg;
        private TextView tvProductName, tvProductPrice, tvShareDesc;
        private TextView tvTime,tvTemaiTime, tvStatus, tvModify, tvDelete;
        private FrameLayout videoLayout;
        private ImageView videoCoverImage, ivVideoTag;
        private LinearLayout llRejectReason;
        private TextView tvRejectReason, tvUseCount;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            fqbLayout = (RelativeLayout) itemView.findViewById(R.id.rl_fqb);
            tvFqbMaterialText = (TextView) itemView.findViewById(R.id.tv_fqb_material);
            tvRankingTitle = (TextView) itemView.findViewById(R.id.tv_ranking_title);
            tvRankingText = (TextView) itemView.findViewById(R.id.tv_ranking_text);
            llReward = (LinearLayout) itemView.findViewById(R.id.ll_reward);
            tvRewardTitle = (TextView) itemView.findViewById(R.id.tv_reward_title);
            tvRewardText = (TextView) itemView.findViewById(R.id.tv_reward_text);
            imageRecycler = (RecyclerView) itemView.findViewById(R.id.rcy_imgs);
            llProductContent = (RelativeLayout) itemView.findViewById(R.id.rl_product_content);
            ivProductImg = (ImageView) itemView.findViewById(R.id.iv_product_img);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            tvShareDesc = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTemaiTime = (TextView) itemView.findViewById(R.id.tv_temai_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvModify = (TextView) itemView.findViewById(R.id.tv_modify);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            videoLayout = (FrameLayout) itemView.findViewById(R.id.fl_single);
            videoCoverImage = (ImageView) itemView.findViewById(R.id.iv_product);
            ivVideoTag = (ImageView) itemView.findViewById(R.id.iv_video_tag);
            llRejectReason = (LinearLayout) itemView.findViewById(R.id.ll_reject_reason);
            tvRejectReason = (TextView) itemView.findViewById(R.id.tv_reject_reason);
            tvUseCount = (TextView) itemView.findViewById(R.id.tv_use_count);
        }

        /**
         * Created the first time this holder shows images, then reused on each rebind.
         */
        private MaterialImageGridAdapter mGridAdapter;
        private GridSpacingItemDecoration mItemDecoration;

        /**
         * Null or empty lists return before the grid is touched. The first call creates and
         * attaches the adapter; later calls only refresh shareInfo and userInfo on the existing
         * adapter.
         */
        public void setImages(List<String> images, PdtMaterialModel model) {
            if (images == null || images.isEmpty()) {
                return;
            }
            if (mGridAdapter == null) {
                mGridAdapter = new MaterialImageGridAdapter(fragment, null, model, userInfo);
                mGridAdapter.setShareInfo(model.shareInfo);
                imageRecycler.setAdapter(mGridAdapter);
            } else {
                mGridAdapter.setShareInfo(model.shareInfo);
                mGridAdapter.setUserInfo(userInfo);
            }
            // The layout is updated before the data is replaced, so the new items are laid out
            // with the span count for their number.
            updateGridLayout(images.size());
            // Clearing and then appending replaces all images, and notifyDataSetChanged redraws
            // every cell.
            mGridAdapter.clear();
            mGridAdapter.append(images);
            mGridAdapter.notifyDataSetChanged();
        }

        private static final float SIDE_MARGIN_DP = 36;
        private static final float FOUR_IMAGE_WIDTH_RATIO = 2f/3f;
        /**
         * Width is the screen width minus 36dp. With exactly four images it is two thirds of that,
         * in two columns. Example: a 1080px screen at density 3 gives 1080 - 108 = 972px for three
         * columns, and 648px for the four-image grid. Cells are then about 324px in both cases, so
         * four images form a 2×2 square.
         */
        private void updateGridLayout(int itemCount) {
            // The cast requires the grid's parent to be a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageRecycler.getLayoutParams();
            if (itemCount == IMAGE_COUNT_TWO_COLUMNS) {
                param.width = (int)((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(SIDE_MARGIN_DP)) * FOUR_IMAGE_WIDTH_RATIO);
            } else {
                param.width = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(SIDE_MARGIN_DP);
            }

            imageRecycler.setLayoutParams(param);

            // A new GridLayoutManager is set on each call, with 2 columns for four images and
            // SPAN_COUNT_MULTI otherwise.
            imageRecycler.setLayoutManager(new GridLayoutManager(mContext, itemCount == IMAGE_COUNT_TWO_COLUMNS ? 2 : SPAN_COUNT_MULTI, GridLayoutManager.VERTICAL, false));
            // The old decoration is removed before a new one is added. Without this, each rebind
            // would stack another gap on the cells.
            if (mItemDecoration != null) {
                imageRecycler.removeItemDecoration(mItemDecoration);
            }
            mItemDecoration = new GridSpacingItemDecoration(BdUtils.dp2px(SPACING_DP), false);
            imageRecycler.addItemDecoration(mItemDecoration);
        }
    }

    /**
     * A static nested class, so it gets the material, userInfo and shareInfo only through its
     * constructor and setters.
     */
    private static class MaterialImageGridAdapter extends BaseRecyclerViewAdapter<String> {
        private ShareInfo shareInfo;
        private MyMaterialListResult.UserInfo userInfo;
        private PdtMaterialModel material;

        MaterialImageGridAdapter(Fragment fragment, ArrayList<String> list, PdtMaterialModel material, MyMaterialListResult.UserInfo userInfo) {
            super(fragment, list);
            this.userInfo = userInfo;
            this.material = material;
        }

        public void setShareInfo(ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public void setUserInfo(MyMaterialListResult.UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MaterialImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pdtdetail_my_material_grid_img_item, parent, false));
        }

        @Override
        public int getDataItemCount() {
            // A null or empty list both give 0 cells.
            return mData == null || mData.isEmpty() ? 0 : mData.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MaterialImageViewHolder viewHolder = (MaterialImageViewHolder) holder;
            // Each cell loads its URL in thumbnail style with the default placeholder.
            ImageLoader.with(mContext).load(mData.get(position)).defaultPlaceholder().thumbnailStyle().into(viewHolder.image);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 埋点
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("iid", material.iid);
                    map.put("material_id", material.shareId);
                    map.put("status", material.mShareStatus);
                    // Records which image in the grid was tapped.
                    map.put("position", position);
                    EventTracker.getInstance().trackClick(null, "我的素材_查看图片点击", map);

                    Intent intent = new Intent(mContext, PdtMaterialDisplayImageActivity.class);
                    intent.putExtra("index", position);
                    // The raw cast passes mData as the image list, which requires mData to be an
                    // ArrayList.
                    intent.putStringArrayListExtra("images", (ArrayList) mData);
                    intent.putExtra("from", 1);
                    // shareInfo and userInfo are sent as JSON strings; "index" tells the viewer
                    // which image to open first.
                    intent.putExtra("share_info", JsonUtils.toJson(shareInfo));
                    intent.putExtra("user_info", JsonUtils.toJson(userInfo));

                    // The cast requires mContext to be a BaseActivity.
                    BdUtils.startActivityWithAnim((BaseActivity) mContext, intent);
                }
            });
        }

        private class MaterialImageViewHolder extends RecyclerView.ViewHolder {
            SelectableRoundedImageView image;

            public MaterialImageViewHolder(View view) {
                super(view);
                image = (SelectableRoundedImageView) view.findViewById(R.id.img);
            }
        }
    }
}
