/*
 * Renders one material-circle post in a product's comment list. The provider inflates the row,
 * builds a ViewHolder and passes each MaterialCircleInfo to it. The holder fills in the author,
 * the text (collapsible to three lines), a share count and either a video cover or a grid of
 * images. The item id, fragment and tab given to the constructor are read by every holder, for
 * bottom-bar selection, tracking and routing. The expanded state is kept on the model rather than
 * the view, so a recycled row shows the same state again.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.holder.MaterialListBaseHolder;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CommentMaterialCircleItemNewProvider extends MultiViewHolderProvider<CommentMaterialCircleItemNewProvider.ViewHolder, MaterialCircleInfo> {
    private OnFollowListener mFollowListener;
    /**
     * Gap between grid cells in dp, converted to pixels once per holder when the item decoration
     * is added.
     */
    private static final float GRID_SPACING_DP = 2f;
    /**
     * Number of columns in the photo grid.
     */
    private static final int SPAN_COUNT = 3;
    private BaseFragment mFragment;
    /**
     * Tab label; the value "素材" switches the bottom bar variant and enables copying on long-press.
     */
    private String mTab;
    private String mIid;

    /**
     * The provider keeps these references for its whole life, and every holder it creates reads
     * them through the outer instance.
     */
    public CommentMaterialCircleItemNewProvider(String iid, BaseFragment fragment, OnFollowListener followListener, String tab) {
        this.mFollowListener = followListener;
        this.mFragment = fragment;
        this.mTab = tab;
        this.mIid = iid;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The holder constructor already reads mTab to choose its bottom widget, so the
        // constructor arguments must be set before the first holder is created.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_circle_item_new, parent, false));
        // bottomWidget is always assigned in the ViewHolder constructor, so it is non-null here.
        holder.bottomWidget.setFragment(mFragment);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, MaterialCircleInfo data, int position) {
        // The listener is copied into the holder on every bind rather than once, so a recycled
        // holder always carries the provider's current listener.
        holder.mFollowListener = mFollowListener;
        holder.bind(data, position);
    }

    private void trackClick(String ename, PostInfo postInfo, int position) {
        HashMap<String, Object> pageMap = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            pageMap.putAll(pageInfo.toMap());
        }
        pageMap.put("e_name", ename);
        if (!TextUtils.isEmpty(postInfo.mRelationTag)) {
            pageMap.put("relation_tag", postInfo.mRelationTag);
        }
        pageMap.put("position", position);
        pageMap.put("id", postInfo.getBizId());
        pageMap.put("iid", mIid);
        pageMap.put("tab", mTab);
        pageMap.put("e_name", ename);
        if (mFragment instanceof PdtCommentListFragment) {
            String tag = ((PdtCommentListFragment) mFragment).getTagName();
            if (!TextUtils.isEmpty(tag)) {
                pageMap.put("tag", tag);
            }
        }
        pageMap.put("type", "心得");
        AnalyseTracker.getInstance().trackEvent("event_click", pageMap);
    }

    /**
     * Callback taking whether the action cancels a follow, the target id, the post and its list
     * position; the provider stores it and hands it to each holder.
     */
    public interface OnFollowListener {
        void onFollow(boolean isCancel, long target, PostInfo postInfo, int position);
    }

    public class ViewHolder extends MaterialListBaseHolder {
        /**
         * Counts at or above this value are shown in units of 万 (ten thousand).
         */
        private static final int WAN_THRESHOLD = 10000;
        /**
         * Number of lines the content is cut to while collapsed.
         */
        private static final int COLLAPSED_MAX_LINES = 3;
        RecyclerView rvPhotos;
        CommentImageAdapter mImageAdapter;
        OnFollowListener mFollowListener;
        LinearLayout llMember;
        ImageView ivAvatar;
        TextView tvNickName;
        TextView tvContent;
        TextView tvPublicity;
        View llExpand;
        TextView tvExpandAll;
        ImageView ivExpandAll;
        BottomWidget bottomWidget;
        FrameLayout flSingle;
        ImageView ivVideoTag;
        ImageView ivProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPublicity = itemView.findViewById(R.id.tv_publicity);
            llMember = itemView.findViewById(R.id.ll_member);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
            tvContent = itemView.findViewById(R.id.tv_content);
            llExpand = itemView.findViewById(R.id.ll_expand);
            tvExpandAll = itemView.findViewById(R.id.tv_expand_all);
            ivExpandAll = itemView.findViewById(R.id.iv_expand_all);
            ivProduct = itemView.findViewById(R.id.iv_product);
            rvPhotos.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), SPAN_COUNT));
            rvPhotos.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(GRID_SPACING_DP), false));
            View bottomViewNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomView = itemView.findViewById(R.id.pdt_bottom_view);
            // The tab is fixed when the holder is created, so the bottom bar variant cannot change
            // when the holder is rebound. Both variants exist in the layout, and the unused one is
            // hidden.
            if (TextUtils.equals("素材", mTab)) {
                bottomView.setVisibility(View.GONE);
                bottomViewNew.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(bottomViewNew, "material_circle");
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomViewNew.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(bottomView, "material_circle");
            }
            flSingle = (FrameLayout) itemView.findViewById(R.id.fl_single);
            ivVideoTag = (ImageView) itemView.findViewById(R.id.iv_video_tag);
        }

        /**
         * Returns "" for zero or negative counts, which callers use to hide the label. For
         * example, 9999 gives "9999", and 12345 gives 12345 / 10000 = 1.2345, formatted as
         * "1.23万". If formatting throws, the plain number is returned instead.
         */
        private String formatCount(int count) {
            if (count <= 0) {
                return "";
            }
            if (count >= WAN_THRESHOLD) {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    return decimalFormat.format(count * 1.0f / WAN_THRESHOLD) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count + "";
        }

        public void bind(final MaterialCircleInfo info, final int position) {
            super.bind(info);
            // A new adapter is built on every bind, so the position and member id it holds always
            // match the current post.
            mImageAdapter = new CommentImageAdapter(mFragment, itemView.getContext(), null, position, info.mMemberId);
            rvPhotos.setAdapter(mImageAdapter);
            tvNickName.setText(info.mNick);
            ImageLoader.with(itemView.getContext())
                    .load(info.mAvatar)
                    .circleCrop()
                    .into(ivAvatar);
            tvContent.setText(info.mDesc);
            String publicity = formatCount(info.getPublicityCount());
            if (TextUtils.isEmpty(publicity)) {
                tvPublicity.setVisibility(View.GONE);
            } else {
                tvPublicity.setVisibility(View.VISIBLE);
                tvPublicity.setText(publicity + "人已分享");
            }
            // The line count is only known after layout, so the check runs in a one-shot layout
            // listener. It removes itself on the first callback, so each bind adds exactly one
            // check. Short text hides the expand control, and longer text is capped unless the
            // post is already expanded.
            tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tvContent.getLineCount() <= COLLAPSED_MAX_LINES) {
                        llExpand.setVisibility(View.GONE);
                    } else {
                        if (!info.hasExpand) {
                            tvContent.setMaxLines(COLLAPSED_MAX_LINES);
                        }
                        llExpand.setVisibility(View.VISIBLE);
                    }
                    tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            // Clicking toggles the flag on the model, so the choice survives scrolling and
            // rebinding. A tracking event is sent only when the post expands, not when it
            // collapses.
            llExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.hasExpand) {
                        BdUtils.trackClickEvent("e_name", "APP商详_评价_点击展开",
                                "position", position,
                                "tab", mTab,
                                "type", "素材",
                                "id", info.getBizId());
                        tvExpandAll.setText("收起");
                        ivExpandAll.setImageResource(R.drawable.img_spread);
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        tvExpandAll.setText("展开");
                        ivExpandAll.setImageResource(R.drawable.img_retract);
                        tvContent.setMaxLines(COLLAPSED_MAX_LINES);
                    }
                    info.hasExpand = !info.hasExpand;
                }
            });
            // Applies the stored state right away, so a recycled view does not keep the previous
            // post's label, icon or line limit.
            if (info.hasExpand) {
                tvExpandAll.setText("收起");
                ivExpandAll.setImageResource(R.drawable.img_spread);
                tvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                tvExpandAll.setText("展开");
                ivExpandAll.setImageResource(R.drawable.img_retract);
                tvContent.setMaxLines(COLLAPSED_MAX_LINES);
            }
            // Copying only happens on the "素材" tab and never for third-party logins. The handler
            // always returns false, so the long-press is not consumed.
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BdLoginState.isThirdPartyType()) {
                        return false;
                    }
                    if (!TextUtils.equals("素材", mTab)) {
                        return false;
                    }
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), tvContent.getText().toString(), "");
                    DToast.showToast(context, context.getResources().getString(R.string.msg_copy_success));
                    return false;
                }
            });

            // Only the new bottom bar reports share-count changes. The listener is set again on
            // each bind, so updates go to the label for the post now shown and use the same
            // formatting as the initial count.
            if (bottomWidget instanceof BottomViewDelegateNew) {
                ((BottomViewDelegateNew) bottomWidget).setCountChangedListener(new BottomViewDelegateNew.OnShareCountChangedListener() {
                    @Override
                    public void onCountChanged(int count) {
                        String countStr = formatCount(count);
                        if (TextUtils.isEmpty(countStr)) {
                            tvPublicity.setVisibility(View.GONE);
                        } else {
                            tvPublicity.setVisibility(View.VISIBLE);
                            tvPublicity.setText(countStr + "人已分享");
                        }
                    }
                });
            }
            // Binding the bottom bar after the listener is attached means a count reported during
            // bind already reaches the label.
            bottomWidget.bind(info, position,mIid);
            // A video post shows a single cover with an optional tag badge in the single-item
            // frame. Otherwise the image grid is shown, and the frame is hidden.
            if (info.isVideoType()) {
                flSingle.setVisibility(View.VISIBLE);
                rvPhotos.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = info.videoInfo;
                // The cover's width and height are passed along with its URL to the provider's
                // shared image loader.
                CommentMaterialCircleItemNewProvider.this.loadImage(ivProduct, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                    ivVideoTag.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext()).load(info.videoInfo.videoTag).into(ivVideoTag);
                } else {
                    ivVideoTag.setVisibility(View.GONE);
                }
                // The player route gets the video URL, a flag to close on leaving full screen, and
                // the screen's usable height-to-width ratio.
                flSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", info.videoInfo.videoUrl);
                        bundle.putBoolean("full_screen_close", true);
                        if (BdUtils.hasNavigationBar(context)) {
                            // Status bar and visible navigation bar heights are subtracted from
                            // the screen height. For example, (2340 − 80 − 120) / 1080 ≈ 1.98.
                            float ratio = (float)(BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / (float)BdUtils.getScreenWidth(context);
                            bundle.putFloat("ratio", ratio);
                        } else {
                            // Without a navigation bar, only the status bar is subtracted, e.g.
                            // (2340 − 80) / 1080 ≈ 2.09.
                            float ratio = (float)(BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / (float)BdUtils.getScreenWidth(context);
                            bundle.putFloat("ratio", ratio);
                        }
                        RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
                    }
                });
            } else {
                flSingle.setVisibility(View.GONE);
                rvPhotos.setVisibility(View.VISIBLE);
                // In this branch the post is not a video, so the type string passed below is
                // "picture".
                mImageAdapter.setTracking(mTab, "心得", info.getBizId());
                mImageAdapter.setMaterial(info.getShareId(), info.isVideoType() ? "video" : "picture");
                // The old images are cleared before the new list is appended, so images from a
                // recycled post are not kept. Then the grid is refreshed as a whole.
                mImageAdapter.clearData();
                mImageAdapter.append(info.mImgs);
                rvPhotos.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
