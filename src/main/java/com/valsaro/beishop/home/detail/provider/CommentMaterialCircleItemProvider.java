/*
 * Renders one row of a product comment list for a material-circle post. The row shows the author's
 * avatar and nickname, the description text with a six-line collapse toggle, a shared-count label,
 * either a single video cover or a three-column photo grid, a recommend badge, and a bottom action
 * widget. The provider inflates the layout into ViewHolder and, on each bind, passes the follow
 * listener and then delegates to ViewHolder.bind. The tab string given at construction decides
 * which bottom widget each holder builds and whether long-press copying works. The expanded state
 * is kept on the item as hasExpand, so it survives view recycling.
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
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * The inner ViewHolder is non-static, so it reads this provider's tab, fragment, itemId and
 * context directly rather than receiving them per bind.
 */
public class CommentMaterialCircleItemProvider extends
        MultiViewHolderProvider<CommentMaterialCircleItemProvider.ViewHolder, MaterialCircleInfo> {
    /**
     * Serves both as the line limit while collapsed and as the line count above which the expand
     * toggle is shown.
     */
    private static final int MAX_COLLAPSED_LINES = 6;
    private OnFollowListener followListener;
    private BaseFragment fragment;
    private String tab;
    private String itemId;

    /**
     * itemId is forwarded as "iid" in click tracking and to the bottom widget's bind call; tab
     * selects the bottom layout and gates copying.
     */
    public CommentMaterialCircleItemProvider(String itemId, BaseFragment fragment, OnFollowListener onFollowListener, String tab) {
        this.followListener = onFollowListener;
        this.fragment = fragment;
        this.tab = tab;
        this.itemId = itemId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The view is inflated with attachToRoot false because RecyclerView attaches it itself.
        // The fragment is handed to the bottom widget once here, since the widget is created in
        // the holder constructor and the fragment is the same for every item.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_circle_item, viewGroup, false));
        holder.bottomWidget.setFragment(fragment);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, MaterialCircleInfo item, int position) {
        // The listener is copied onto the holder on every bind, so a recycled holder always
        // carries the provider's current listener.
        holder.followListener = followListener;
        holder.bind(item, position);
    }

    /**
     * Page info is put into the map first, so any key it shares with the keys set below is
     * overwritten by the event-specific value.
     */
    private void trackClick(String eventName, PostInfo item, int position) {
        HashMap<String, Object> map = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            map.putAll(pageInfo.toMap());
        }
        map.put("e_name", eventName);//事件名称
        if (!TextUtils.isEmpty(item.mRelationTag)) {
            map.put("relation_tag", item.mRelationTag);
        }
        map.put("position", position);//位置信息
        map.put("id", item.getBizId());
        map.put("iid", itemId);
        map.put("tab", tab);
        map.put("e_name", eventName);
        // The tag filter is added only when the hosting fragment is the comment list and a tag
        // name is actually set.
        if (fragment instanceof PdtCommentListFragment) {
            String tagName = ((PdtCommentListFragment) fragment).getTagName();
            if (!TextUtils.isEmpty(tagName)) {
                map.put("tag", tagName);
            }
        }
        map.put("type", "心得");//帖子类型
        AnalyseTracker.getInstance().trackEvent("event_click", map);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Counts at or above 10,000 are shown in units of 万 (ten thousand) with two decimals.
         */
        private static final int WAN_THRESHOLD = 10 * 1000;

        TextView publicityText;
        LinearLayout memberLayout;
        ImageView avatar;
        TextView nickName;
        RecyclerView photosView;
        TextView content;
        View expandLayout;
        TextView expandAllText;
        ImageView expandAllIcon;
        ImageView productImage;
        ImageView recommendIcon;
        BottomWidget bottomWidget;
        OnFollowListener followListener;
        CommentImageAdapter imageAdapter;
        FrameLayout singleContainer;
        ImageView videoTagIcon;

        public ViewHolder(View view) {
            super(view);
            publicityText = view.findViewById(R.id.tv_publicity);
            memberLayout = view.findViewById(R.id.ll_member);
            avatar = view.findViewById(R.id.iv_avatar);
            nickName = view.findViewById(R.id.tv_nick_name);
            photosView = view.findViewById(R.id.rv_photos);
            content = view.findViewById(R.id.tv_content);
            expandLayout = view.findViewById(R.id.ll_expand);
            expandAllText = view.findViewById(R.id.tv_expand_all);
            expandAllIcon = view.findViewById(R.id.iv_expand_all);
            productImage = view.findViewById(R.id.iv_product);
            recommendIcon = view.findViewById(R.id.iv_recommend);
            // The photo grid is three columns wide with 6dp spacing between cells.
            photosView.setLayoutManager(new MyGridLayoutManager(view.getContext(), 3));
            photosView.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(6.0F), false));
            View viewNew = view.findViewById(R.id.pdt_bottom_view_new);
            View viewOld = view.findViewById(R.id.pdt_bottom_view);
            // The layout contains both bottom views. Only the tab "素材" uses the new one; any other
            // tab shows the old one, and the unused view is hidden.
            if (TextUtils.equals("素材", tab)) {
                viewOld.setVisibility(View.GONE);
                viewNew.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(viewNew, "material_circle");
            } else {
                viewOld.setVisibility(View.VISIBLE);
                viewNew.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(viewOld, "material_circle");
            }
            singleContainer = view.findViewById(R.id.fl_single);
            videoTagIcon = view.findViewById(R.id.iv_video_tag);
        }

        public void bind(final MaterialCircleInfo item, final int position) {
            // A fresh adapter replaces the previous one on each bind, carrying this item's member
            // id and position.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, position, item.mMemberId);
            photosView.setAdapter(imageAdapter);
            //头像
            nickName.setText(item.mNick);
            ImageLoader.with(itemView.getContext()).load(item.mAvatar).centerCrop().into(avatar);
            //内容
            content.setText(item.mDesc);

            // The label is hidden whenever the formatted count is empty, which happens for zero or
            // negative counts.
            String publicityCount = formatPublicityCount(item.getPublicityCount());
            if (TextUtils.isEmpty(publicityCount)) {
                publicityText.setVisibility(View.GONE);
            } else {
                publicityText.setVisibility(View.VISIBLE);
                publicityText.setText(publicityCount + "人已分享");
            }
            //定义viewTree高度检测字段
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (content.getLineCount() <= MAX_COLLAPSED_LINES) {
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        if (!item.hasExpand) {
                            content.setMaxLines(MAX_COLLAPSED_LINES);
                        }
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                    //监听之后必须移除
                    content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // When collapsed, the click reports the expand event and lifts the line limit; when
            // expanded, it restores the six-line limit. The new state is written back to the item
            // so rebinding reproduces it.
            expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.hasExpand) {
                        BdUtils.trackClickEvent("e_name", "APP商详_评价_点击展开",
                                "position", position,
                                "tab", tab,
                                "type", "素材", "id", item.getBizId());
                        expandAllText.setText("点击收起");
                        expandAllIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                        content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        expandAllText.setText("点击展开");
                        expandAllIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                        content.setMaxLines(MAX_COLLAPSED_LINES);
                    }
                    item.hasExpand = !item.hasExpand;
                }
            });

            // The label, arrow icon and line limit are reapplied from the item, because a recycled
            // view may still show the previous item's state.
            if (item.hasExpand) {
                expandAllText.setText("点击收起");
                expandAllIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllText.setText("点击展开");
                expandAllIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                content.setMaxLines(MAX_COLLAPSED_LINES);
            }

            // Copying happens only for the tab "素材" and when the login is not a third-party type.
            // Every branch returns false, so the long press is never consumed.
            content.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    if (BdLoginState.isThirdPartyType()) {
                        return false;
                    }
                    if (!TextUtils.equals("素材", tab)) {
                        return false;
                    }
                    //复制内容并提示
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), content.getText().toString(), "");
                    DToast.showToast(context, context.getResources().getString(R.string.msg_copy_success));
                    return false;
                }
            });
            // Only the new bottom delegate reports share-count changes. The label is updated live
            // using the same formatting and hide rule as the initial count.
            if (bottomWidget instanceof BottomViewDelegateNew) {
                ((BottomViewDelegateNew) bottomWidget).setCountChangedListener(new BottomViewDelegateNew.OnShareCountChangedListener() {
                    @Override
                    public void onCountChanged(int count) {
                        String publicityCount = formatPublicityCount(count);
                        if (TextUtils.isEmpty(publicityCount)) {
                            publicityText.setVisibility(View.GONE);
                        } else {
                            publicityText.setVisibility(View.VISIBLE);
                            publicityText.setText(publicityCount + "人已分享");
                        }
                    }
                });
            }
            // The bottom widget is bound after the count listener is attached, so count changes
            // raised during binding can already reach the label.
            bottomWidget.bind(item, position, itemId);

            // A video post shows the single cover container and hides the photo grid. The cover is
            // loaded with its declared width and height, and the tag icon appears only when a tag
            // image URL is present.
            if (item.isVideoType()) {
                singleContainer.setVisibility(View.VISIBLE);
                photosView.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = item.videoInfo;
                loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                if (!TextUtils.isEmpty(item.videoInfo.videoTag)) {
                    videoTagIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext()).load(item.videoInfo.videoTag).into(videoTagIcon);
                } else {
                    videoTagIcon.setVisibility(View.GONE);
                }
                singleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", item.videoInfo.videoUrl);
                        bundle.putBoolean("full_screen_close", true);
                        // The ratio passed to the player is the usable screen height over the
                        // screen width. For example, with a 2340px screen, an 80px status bar, a
                        // 130px visible navigation bar and a 1080px width, the ratio is (2340 - 80
                        // - 130) / 1080 ≈ 1.97. Without a navigation bar only the status bar is
                        // subtracted.
                        if (BdUtils.hasNavigationBar(context)) {
                            float ratio = ((float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context))) / BdUtils.getScreenWidth(context);
                            bundle.putFloat("ratio", ratio);
                        } else {
                            float ratio = ((float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()))) / BdUtils.getScreenWidth(context);
                            bundle.putFloat("ratio", ratio);
                        }
                        RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
                    }
                });
            } else {
                singleContainer.setVisibility(View.GONE);
                photosView.setVisibility(View.VISIBLE);
                // For image posts the adapter receives tracking and material info, then its list
                // is cleared before the item's images are appended. This prevents images from a
                // previous bind from carrying over before the refresh.
                imageAdapter.setTracking(tab, "心得", item.getBizId());
                imageAdapter.setMaterial(item.getShareId(), item.isVideoType() ? "video" : "picture");
                imageAdapter.clear();
                imageAdapter.append(item.mImgs);
                photosView.getAdapter().notifyDataSetChanged();
            }


            // The recommend badge is shown only when the item provides a tag image URL; otherwise
            // it is hidden so a recycled view doesn't keep an old badge.
            if (!TextUtils.isEmpty(item.mRecommendTag)) {
                recommendIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(itemView.getContext()).load(item.mRecommendTag).centerCrop().into(recommendIcon);
            } else {
                recommendIcon.setVisibility(View.GONE);
            }
        }


        /**
         * Returns "" for counts of zero or less, and the plain number below 10,000 (9999 gives
         * "9999"). From 10,000 up it divides by 10,000 and formats to two decimals, so 12345 gives
         * 1.2345 and then "1.23万".
         */
        private String formatPublicityCount(int count) {
            if (count <= 0) {
                return "";
            } else {
                if (count >= WAN_THRESHOLD) {//达到1万
                    try {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        return df.format((count * 1.0f) / WAN_THRESHOLD) + "万";
                    } catch (Exception e) {
                        // If formatting throws, the method falls through and returns the plain
                        // number instead.
                        e.printStackTrace();
                    }
                }
                return count + "";
            }
        }
    }


    /**
     * Called with the new follow state, the author's member id, the post and its list position.
     */
    public interface OnFollowListener {
        void onFollow(boolean follow, long memberId, PostInfo item, int position);
    }

}
