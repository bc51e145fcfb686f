/*
 * Shows a feed of shareable materials with two extra row kinds, a "see more" bar and a footer,
 * chosen by each model's listType. Material rows show the author, text, an optional price, and
 * either an image grid or a video cover. Tapping an image hands the images to the fragment through
 * ShowPhoto. Tapping the cover routes to a video player with an aspect ratio computed from the
 * screen, and tapping the price opens the product page. The post button copies the text and shares
 * the images when the model has no target; otherwise it generates a poster through
 * SharePosterHelper and shares that.
 */
package com.valsaro.beishop.store.home.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.sharenew.util.BdWxMultiImageShare;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.MineMaterialModel;
import com.valsaro.beishop.store.home.model.StoreHomeModel;
import com.valsaro.beishop.store.home.request.BdMaterialCircleShare;
import com.valsaro.beishop.store.home.view.MultiImageViewLayout;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeMaterialAdapter extends BaseRecyclerViewAdapter<MineMaterialModel> implements LifeCycle.OnShareListener {

    public static final int TYPE_TIP_BAR = 1;       // 查看更多
    public static final int TYPE_FOOTER = 2;        // 底部

    /**
     * Holds the latest share-count request; a new one is issued only when this is null or has
     * finished, so repeated taps do not start overlapping requests.
     */
    private BdMaterialCircleShare circleShareRequest;

    /**
     * tipText and footerText are read in the holder constructors, so they must be set before those
     * rows are first created; later changes do not reach holders that already exist.
     */
    private String tipText;
    private String tipLink;
    private String footerText;

    public void setTipLink(String tipLink) {
        this.tipLink = tipLink;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * The fragment goes to the base adapter; image taps cast it to ShowPhoto, and shareSuccess
     * reads its context.
     */
    public StoreHomeMaterialAdapter(Fragment fragment, List<MineMaterialModel> list) {
        super(fragment, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parentView, int viewType) {
        // The view type is the model's listType; any value other than 1 or 2 gets a material row.
        if (viewType == TYPE_TIP_BAR) {
            return new TipBarHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_store_material_item_more, parentView, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_store_material_item_footer, parentView, false));
        }
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_store_material_item, parentView, false);
        return new MaterialHolder(rootView);
    }

    public static class MaterialHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        LinearLayout priceLayout;

        CircleImageView avatarView;
        TextView shareTimeView;

        TextView nameView;
        TextView descView;
        TextView priceView;
        TextView cmsView;

        TextView shareNumView;
        TextView postView;

        MultiImageViewLayout imagesView;
        FrameLayout videoLayout;
        ImageView videoCoverView;

        public MaterialHolder(View rootView) {
            super(rootView);
            contentLayout = rootView.findViewById(R.id.ll_content);
            priceLayout = rootView.findViewById(R.id.ll_price);
            avatarView = rootView.findViewById(R.id.iv_avatar);
            shareTimeView = rootView.findViewById(R.id.tv_share_time);
            nameView = rootView.findViewById(R.id.tv_name);
            descView = rootView.findViewById(R.id.tv_desc);
            priceView = rootView.findViewById(R.id.tv_price);
            cmsView = rootView.findViewById(R.id.tv_cms);
            shareNumView = rootView.findViewById(R.id.tv_share_num);
            postView = rootView.findViewById(R.id.tv_post);
            imagesView = rootView.findViewById(R.id.multiImageView);
            videoLayout = rootView.findViewById(R.id.fl_video);
            videoCoverView = rootView.findViewById(R.id.iv_video);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every position, tip-bar and footer rows included, has a model in mData; only material
        // rows use it here.
        final MineMaterialModel model = mData.get(position);
        if (holder instanceof MaterialHolder) {
            MaterialHolder materialHolder = ((MaterialHolder) holder);
            materialHolder.nameView.setText(model.nick);
            materialHolder.descView.setText(model.desc);
            // A price of zero hides the whole price block, commission included; otherwise both
            // amounts go through BdUtils.formatPrice.
            if (model.price == 0) {
                materialHolder.priceLayout.setVisibility(View.GONE);
            } else {
                materialHolder.priceLayout.setVisibility(View.VISIBLE);
                materialHolder.priceView.setText(BdUtils.formatPrice(model.price));
                materialHolder.cmsView.setText(BdUtils.formatPrice(model.cms));
            }
            materialHolder.shareNumView.setText(model.shareNumDesc);
            materialHolder.shareTimeView.setText(model.mShareTime);
            // Type 1 shows the image grid. Type 2 shows the video only when both the cover and the
            // video URL are non-empty. Any other case hides both containers.
            if (model.type == 1) { //图片
                materialHolder.imagesView.setVisibility(View.VISIBLE);
                materialHolder.videoLayout.setVisibility(View.GONE);

                materialHolder.imagesView.setList(model.imgs);
                materialHolder.imagesView.setOnItemClickListener(new MultiImageViewLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View imageView, int posit, float x, float y) {
                        // The fragment must implement ShowPhoto, or the cast below throws
                        // ClassCastException on the first image tap.
                        if (fragment != null) {
                            ((ShowPhoto) fragment).showPhotos(model.imgs, posit);
                        }
                    }

                    // Long presses are accepted but do nothing.
                    @Override
                    public void onItemLongClick(View imageView, int posit, float x, float y) {

                    }
                });
            } else if (model.type == 2 && !TextUtils.isEmpty(model.videoCover) && !TextUtils.isEmpty(model.video)) { // 视频
                materialHolder.imagesView.setVisibility(View.GONE);
                materialHolder.videoLayout.setVisibility(View.VISIBLE);

                ImageLoader.with(mContext).load(model.videoCover).into(materialHolder.videoCoverView);
                materialHolder.videoCoverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The player receives the video path, a flag to close on leaving full
                        // screen, and the ratio of usable screen height to screen width.
                        bundle.putString("path", model.video);
                        bundle.putBoolean("full_screen_close", true);
                        if (BdUtils.hasNavigationBar(mContext)) {
                            // With a navigation bar, both bar heights are removed: height 2000,
                            // status bar 60, navigation bar 120 and width 1000 give (2000 - 60 -
                            // 120) / 1000 = 1.82.
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeight(mContext)) /
                                    BdUtils.getScreenWidth(mContext));
                        } else {
                            // Without a navigation bar, only the status bar is removed; the same
                            // screen gives (2000 - 60) / 1000 = 1.94.
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / BdUtils.getScreenWidth(mContext));
                        }
                        RouterUtils.routeUrl(mContext, "minebex://bb/base/video_player", bundle);
                    }
                });
            } else {
                // Neither container shows, so a type 2 model with an empty cover or video URL
                // appears as text only.
                materialHolder.imagesView.setVisibility(View.GONE);
                materialHolder.videoLayout.setVisibility(View.GONE);
            }

            materialHolder.priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product route is built from the model's iid, not its id.
                    RouterUtils.tryOpenRoute(mContext, "beidian://bd/product/detail?iid=" + model.iid);
                    BdUtils.trackPageEvent("我的店_今日必推_价格到商品详情", null);
                }
            });

            // The avatar loads through ImageLoader.forAvatar rather than ImageLoader.with, which
            // the other images use.
            com.valsaro.minebex.imageloader.ImageLoader.forAvatar(mContext).load(model.avatar).into(materialHolder.avatarView);

            //一键发圈
            materialHolder.postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", model.id);
                    // analyse adds the position to this map before tracking the click.
                    analyse(position, "我的店_今日必推_一键发圈", map);
                    // A null mTarget selects plain text-and-image sharing; any target switches to
                    // a generated poster.
                    if (model.mTarget == null) {
                        //文字分享
                        if (!TextUtils.isEmpty(model.desc)) {
                            // The text is copied before the image share starts, and the toast
                            // appears only when there was text to copy.
                            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), model.desc, "");
                            ToastUtils.show("文字已复制");
                        }

                        //图片分享
                        BdWxMultiImageShare.shareMultiImages(AppGlobals.getCurrentActivity(), model.imgs, model.desc, new BdWxMultiImageShare.Callback() {
                            @Override
                            public void onShareSuccess() {
                            }

                            @Override
                            public void onShareFailed() {
                                // Only a failed image share shows a toast; success is silent. The
                                // images are shared even when desc is empty.
                                ToastUtils.show("分享失败请重试");
                            }
                        });
                        // Returning here means the plain share path never reaches the share-count
                        // request below; only the poster path does.
                        return;
                    } else {
                        SharePosterHelper.requestSharePoster(AppGlobals.getCurrentActivity(), model.mTarget, new PosterGenerateListener() {
                            @Override
                            public void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo) {
                                // The poster is shared with the Activity that is current when the
                                // callback runs, not the one current at the tap.
                                SharePosterHelper.share(AppGlobals.getCurrentActivity(), bitmap, posterInfo);
                            }

                            @Override
                            public void onGenerateFailed() {
                                Toast.makeText(AppGlobals.getApplication(), "分享失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // A tap while the previous request is unfinished sends no new request for this
                    // material.
                    if (circleShareRequest == null || circleShareRequest.isFinish()) {
                        circleShareRequest = new BdMaterialCircleShare();
                        circleShareRequest.setMaterialId(model.id);
                        // The listener ignores success, errors and completion, so the request's
                        // outcome is never shown.
                        circleShareRequest.setRequestListener(new ApiRequestListener<StoreHomeModel>() {
                            @Override
                            public void onSuccess(StoreHomeModel result) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        NetClient.executeAsync(circleShareRequest);
                    }
                }
            });
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Guards against a null or empty list before indexing into it.
        if (mData == null || mData.isEmpty()) {
            return 0;
        } else {
            return mData.get(position).listType;
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void shareSuccess(boolean success) {
        // Shows the success toast whatever the success flag holds, using the fragment's context.
        Toast.makeText(fragment.getContext(), "分享成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Records a click on the row at position: "event_click" with e_name, the position and map.
     */
    private static void analyse(int position, String eventName, Map<String, Object> eventMap) {
        // The position is written into the caller's map, so that map is changed by this call.
        eventMap.put("position", position);
        EventTracker.getInstance().trackClick(null, eventName, eventMap);
    }

    /**
     * Reads footerText once, at construction; an empty value keeps the layout's own text.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            if (!TextUtils.isEmpty(footerText)) {
                TextView footerTv = itemView.findViewById(R.id.tv_footer);
                footerTv.setText(footerText);
            }
        }
    }

    public class TipBarHolder extends RecyclerView.ViewHolder {

        public TextView moreView;

        public TipBarHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            // An empty tipText keeps the layout's default label.
            if (!TextUtils.isEmpty(tipText)) {
                moreView.setText(tipText);
            }
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing and track nothing until a tip link is set.
                    if (!TextUtils.isEmpty(tipLink)) {
                        RouterUtils.tryOpenRoute(mContext, tipLink);
                        BdUtils.trackPageEvent("我的店_今日必推_查看更多", null);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped material's image list and the index of the tapped image.
     */
    public interface ShowPhoto {
        void showPhotos(ArrayList<String> imgList, int position);
    }
}
