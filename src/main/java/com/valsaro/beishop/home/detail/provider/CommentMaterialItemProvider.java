/*
 * Renders one shared-material review card in the product detail list: author row, share count,
 * collapsible share text, a photo grid or a single video cover, a recommend badge, a bottom action
 * bar and an optional user-recall panel. bindViewHolder hands each MaterialInfo to
 * ViewHolder.bind, which sets the views from the model so a recycled holder does not keep the
 * previous item's content. State that must survive recycling (hasExpand, hasBackFlow and the
 * recall data) lives on the MaterialInfo. When the new-style bottom bar reports a dismiss,
 * requestBackFlow may fetch recall users and show a BackFlowHolder panel. Closing that panel
 * stores today's date in preferences, which stops further requests for the rest of the day.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.adapter.UserRecallAdapter;
import com.valsaro.beishop.home.detail.model.MaterialInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.UserRecallData;
import com.valsaro.beishop.home.detail.model.UserRecallModel;
import com.valsaro.beishop.home.detail.request.UserRecallRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Provider for MaterialInfo rows; the three constructor values are shared by every ViewHolder it
 * creates.
 */
public class CommentMaterialItemProvider extends MultiViewHolderProvider<CommentMaterialItemProvider.ViewHolder, MaterialInfo> {

    /**
     * Number of columns in the photo grid.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Gap between grid cells in dp, converted to pixels when the decoration is added.
     */
    private static final float SPACING_DP = 6;
    /**
     * 关联标签的占位宽度
     */
    private static final float RELATION_TAG_RESERVED_WIDTH = 160;
    /**
     * 分享文案最大行数
     */
    private static final int COLLAPSED_MAX_LINES = 6;
    /**
     * Passed to each bottom widget and each image adapter.
     */
    private BaseFragment fragment;
    /**
     * Compared with "素材" to choose the bottom bar variant and to allow copying the share text;
     * also sent as tracking data.
     */
    private String tabName;
    /**
     * Passed to bottomWidget.bind and used as the iid of the recall request.
     */
    private String pageSource;

    /**
     * Argument order (source, fragment, tab) differs from the field order.
     */
    public CommentMaterialItemProvider(String src, BaseFragment baseFragment, String tab) {
        this.fragment = baseFragment;
        this.tabName = tab;
        this.pageSource = src;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_item, parent, false));
        // The fragment is set once per holder here, before any bind uses the widget.
        viewHolder.bottomWidget.setFragment(fragment);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, MaterialInfo data, int index) {
        holder.bind(data, index);
    }

    /**
     * Wraps whichever of the two recall layouts fits the user count, and owns showing and closing
     * it.
     */
    private class BackFlowHolder {
        private View container;
        private TextView shareText;
        private RecyclerView userList;
        private ImageView closeButton;
        private View lessView;
        private View moreView;
        private UserRecallData data;
        private BottomViewDelegateNew bottomDelegate;
        private MaterialInfo materialInfo;

        BackFlowHolder(ViewGroup lessView, ViewGroup moreView, UserRecallData data, BottomViewDelegateNew delegate, MaterialInfo model) {
            this.lessView = lessView;
            this.moreView = moreView;
            this.data = data;
            this.bottomDelegate = delegate;
            this.materialInfo = model;
            // Up to 2 users use the compact layout; 3 or more use the "more" layout with its own
            // view ids.
            if (this.data.list.size() <= 2) {
                container = this.lessView;
                shareText = container.findViewById(R.id.tv_share);
                userList = container.findViewById(R.id.rv_user_list);
                closeButton = container.findViewById(R.id.iv_close);
            } else {
                container = this.moreView;
                shareText = container.findViewById(R.id.tv_share_more);
                userList = container.findViewById(R.id.rv_user_list_more);
                closeButton = container.findViewById(R.id.iv_close_more);
            }
        }

        /**
         * Does nothing for missing or empty user lists, so the container stays hidden as bind left
         * it.
         */
        public void show() {
            if (data == null || data.list == null || data.list.isEmpty()) {
                return;
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            container.setVisibility(View.VISIBLE);
            trackFloatStart("商详素材_流失召回模块曝光");
            // The share text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            shareText.setText(Html.fromHtml(data.shareText));
            userList.setLayoutManager(linearLayoutManager);
            UserRecallAdapter adapter = new UserRecallAdapter(getContext(), data.list, bottomDelegate);
            userList.setAdapter(adapter);
            // Replaces any earlier close listener, because the same layouts are reused across
            // binds.
            closeButton.setOnClickListener(this::onCloseClick);
        }

        /**
         * Persists the dismissal first, then hides only the chosen layout.
         */
        private void onCloseClick(View view) {
            dismiss();
            container.setVisibility(View.GONE);
        }

        /**
         * Stores today's date as yyyy-MM-dd under SP_BACK_FLOW so requestBackFlow returns early
         * for the rest of the day. It resets the share source to 0 and clears hasBackFlow so a
         * later bind does not show the panel again.
         */
        private void dismiss() {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = df.format(new Date());
            PrefsUtils.putString(getContext(), SP_MATERIAL_STATUS, SP_BACK_FLOW, dateStr);
            bottomDelegate.setShareSource(0);
            trackEvent("商详素材_流失召回_关闭点击");
            materialInfo.hasBackFlow = false;
        }
    }

    /**
     * Finds the views and picks the bottom bar variant once at creation. bind then refreshes them
     * for each item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView publicityText;
        ImageView avatarView;
        TextView nickNameText;
        RecyclerView photoList;
        CommentImageAdapter imageAdapter;
        TextView titleText;
        TextView relationTagText;
        TextView repurchaseTagText;
        TextView expandAllText;
        ImageView expandArrow;
        LinearLayout expandLayout;
        TextView contentText;
        ImageView productImage;
        BottomWidget bottomWidget;

        FrameLayout singleContainer;
        ImageView videoTagView;
        ImageView recommendView;
        BackFlowHolder backFlowHolder;
        ViewGroup backFlowLessGroup;
        ViewGroup backFlowMoreGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            publicityText = itemView.findViewById(R.id.tv_publicity);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameText = itemView.findViewById(R.id.tv_nick_name);
            photoList = itemView.findViewById(R.id.rv_photos);
            titleText = itemView.findViewById(R.id.tv_title);
            relationTagText = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTagText = itemView.findViewById(R.id.tv_repurchase_tag);
            expandAllText = itemView.findViewById(R.id.tv_expand_all);
            expandArrow = itemView.findViewById(R.id.iv_expand_all);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            contentText = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);
            // Photos are laid out SPAN_COUNT per row with SPACING_DP gaps.
            photoList.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), SPAN_COUNT));
            photoList.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(SPACING_DP), false));

            View bottomWidgetNewContainer = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomWidgetOldContainer = itemView.findViewById(R.id.pdt_bottom_view);
            // Only the 素材 tab gets BottomViewDelegateNew. The share-count and dismiss listeners in
            // bind, and the recall flow, depend on it.
            if (TextUtils.equals("素材", tabName)) {
                bottomWidgetOldContainer.setVisibility(View.GONE);
                bottomWidgetNewContainer.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(bottomWidgetNewContainer, "material");
            } else {
                bottomWidgetOldContainer.setVisibility(View.VISIBLE);
                bottomWidgetNewContainer.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(bottomWidgetOldContainer, "material");
            }

            singleContainer = itemView.findViewById(R.id.fl_single);
            videoTagView = itemView.findViewById(R.id.iv_video_tag);
            recommendView = itemView.findViewById(R.id.iv_recommend);
            backFlowLessGroup = itemView.findViewById(R.id.back_flow_less);
            backFlowMoreGroup = itemView.findViewById(R.id.back_flow_more);
        }

        /**
         * Returns "" for zero or negative counts, which callers use to hide the label. Below 10000
         * it returns the plain number. Otherwise it divides by 10000, formats to two decimals and
         * appends 万; for example, 12345 gives 1.2345 and then "1.23万".
         */
        private String formatCount(int number) {
            String count = "";
            if (number <= 0) {
                return count;
            }
            if (number < 10000) {
                count = number + "";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                float v = number * 1.0f / 10000;
                try {
                    count = decimalFormat.format(v) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                    count = number + "";
                }
            }
            return count;
        }

        /**
         * Sets every part of the card from info. Listeners are re-attached each time so they
         * capture this item and index.
         */
        public void bind(MaterialInfo info, int index) {
            // A fresh image adapter is made for every bind, carrying the index and member id for
            // this item.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, index, info.mMemberId);
            photoList.setAdapter(imageAdapter);
            nickNameText.setText(info.mNick);
            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTagText.setVisibility(View.VISIBLE);
                // When a relation tag is shown, the nickname is capped at the screen width minus
                // 160dp so the tag still fits on the row.
                nickNameText.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(RELATION_TAG_RESERVED_WIDTH));
                relationTagText.setText(info.mRelationTag);
            } else {
                nickNameText.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
                relationTagText.setVisibility(View.GONE);
            }
            ImageLoader.with(itemView.getContext()).load(info.mAvatar).dontAnimate().into(avatarView);

            // The label is hidden when formatCount returns an empty string (count 0 or below).
            String des = formatCount(info.getPublicityCount());
            if (TextUtils.isEmpty(des)) {
                publicityText.setVisibility(View.GONE);
            } else {
                publicityText.setVisibility(View.VISIBLE);
                publicityText.setText(des + "人已分享");
            }

            if (!TextUtils.isEmpty(info.mShareDesc)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(info.mShareDesc);
            } else {
                contentText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
                repurchaseTagText.setVisibility(View.VISIBLE);
                repurchaseTagText.setText(info.mRepurchaseTag);
            } else {
                repurchaseTagText.setVisibility(View.GONE);
            }

            // Line count is only known after layout, so the check runs on the next global layout
            // and then removes itself. Text longer than COLLAPSED_MAX_LINES shows the expand
            // control; shorter text hides it.
            contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentText.getLineCount() <= COLLAPSED_MAX_LINES) {
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        // An item the user already expanded keeps its full height.
                        if (!info.hasExpand) {
                            // 多于指定行数
                            contentText.setMaxLines(COLLAPSED_MAX_LINES);
                        }
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                    contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // Long press may copy the share text; see onContentLongClick.
            contentText.setOnLongClickListener(this::onContentLongClick);

            expandLayout.setOnClickListener(view -> onExpandClick(info, index, view));

            // Sets the toggle label, arrow and line limit from the stored state, so a recycled
            // holder shows this item's expanded or collapsed state.
            if (info.hasExpand) {
                expandAllText.setText("点击收起");
                expandArrow.setImageResource(R.drawable.pdt_ic_arrow_up);
                contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllText.setText("点击展开");
                expandArrow.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                contentText.setMaxLines(COLLAPSED_MAX_LINES);
            }

            // Only the new bottom bar supports these callbacks. A dismiss may start the recall
            // request, and count changes update the share label with the same formatting as above.
            if (bottomWidget instanceof BottomViewDelegateNew) {
                ((BottomViewDelegateNew) bottomWidget).setDismissListener(() -> requestBackFlow(info));
                ((BottomViewDelegateNew) bottomWidget).setCountChangedListener(count -> {
                    final String text = formatCount(count);
                    if (TextUtils.isEmpty(text)) {
                        publicityText.setVisibility(View.GONE);
                    } else {
                        publicityText.setVisibility(View.VISIBLE);
                        publicityText.setText(text + "人已分享");
                    }
                });
            }
            // Binding the widget comes after its listeners are set.
            bottomWidget.bind(info, index, pageSource);

            // The panel holder is rebuilt from this item on every bind that needs it, after both
            // layouts are hidden.
            if (info.hasBackFlow) {
                // Both layouts are hidden first, so only the one BackFlowHolder picks is shown
                // again.
                backFlowLessGroup.setVisibility(View.GONE);
                backFlowMoreGroup.setVisibility(View.GONE);
                // Rebuilt from the recall data cached on the item by an earlier successful
                // request, without a new request.
                backFlowHolder = new BackFlowHolder(backFlowLessGroup, backFlowMoreGroup, info.getUserRecallData(), (BottomViewDelegateNew)bottomWidget, info);
                backFlowHolder.show();
            } else {
                backFlowLessGroup.setVisibility(View.GONE);
                backFlowMoreGroup.setVisibility(View.GONE);
            }

            // Video items show a single cover in place of the grid; picture items show the grid in
            // place of the cover.
            if (info.isVideoType()) {
                singleContainer.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);

                MaterialVideoInfo videoInfo = info.videoInfo;

                // Cover width and height are passed along with the URL.
                loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);

                if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                    videoTagView.setVisibility(View.VISIBLE);
                    com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext()).load(info.videoInfo.videoTag).into(videoTagView);
                } else {
                    videoTagView.setVisibility(View.GONE);
                }

                // Tapping the cover opens the full-screen player through openVideo.
                singleContainer.setOnClickListener(view -> openVideo(info, view));
            } else {
                singleContainer.setVisibility(View.GONE);
                photoList.setVisibility(View.VISIBLE);

                // Tracking and material ids are set before the images are loaded.
                imageAdapter.setTracking(tabName, "素材", info.getBizId());
                imageAdapter.setMaterial(info.getShareId(), info.isVideoType() ? "video" : "picture");

                // When mImgs is null the new adapter is not filled.
                if (info.mImgs != null) {
                    imageAdapter.clear();
                    imageAdapter.addAll(info.mImgs);
                    photoList.getAdapter().notifyDataSetChanged();
                }
            }

            // The recommend badge is an image loaded from the mRecommendTag URL. The same field
            // also gates requestBackFlow.
            if (!TextUtils.isEmpty(info.mRecommendTag)) {
                recommendView.setVisibility(View.VISIBLE);
                com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext()).load(info.mRecommendTag).dontAnimate().into(recommendView);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns false on every path, so the long press is never consumed. Copying is skipped for
         * third-party logins and outside the 素材 tab.
         */
        private boolean onContentLongClick(View view) {
            if (BdLoginState.isThirdPartyType()) {
                return false;
            }
            if (!TextUtils.equals("素材", tabName)) {
                return false;
            }
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), contentText.getText().toString(), "");
            DToast.showToast(context, context.getString(R.string.msg_copy_success));
            return false;
        }

        /**
         * Updates the views to the opposite of the current state and tracks only the expand
         * direction. Then it flips hasExpand.
         */
        private void onExpandClick(MaterialInfo data, int index, View view) {
            if (!data.hasExpand) {
                BdUtils.trackClickEvent("e_name", "APP商详_评价_点击展开",
                        "position", index,
                        "tab", tabName,
                        "type", "素材",
                        "id", data.getBizId());
                expandAllText.setText("点击收起");
                expandArrow.setImageResource(R.drawable.pdt_ic_arrow_up);
                contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllText.setText("点击展开");
                expandArrow.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                contentText.setMaxLines(COLLAPSED_MAX_LINES);
            }
            // The flag is stored on the model so the next bind and the next click see the new
            // state.
            data.hasExpand = !data.hasExpand;
        }

        /**
         * Runs only for items with a recommend tag and only when the panel has not been closed
         * today. The stored date from BackFlowHolder.dismiss is compared with today's yyyy-MM-dd
         * string.
         */
        private void requestBackFlow(MaterialInfo info) {
            if (TextUtils.isEmpty(info.mRecommendTag)) {
                return;
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = df.format(new Date());
            String lastDateStr = PrefsUtils.getString(getContext(), SP_MATERIAL_STATUS, SP_BACK_FLOW);
            if (TextUtils.equals(dateStr, lastDateStr)) {
                return;
            }
            // The request sends the provider's pageSource as its iid.
            UserRecallRequest request = new UserRecallRequest().setIid(pageSource);
            request.setRequestListener(new ApiRequestListener<UserRecallModel>() {
                @Override
                public void onSuccess(UserRecallModel result) {
                    handleRecallModel(result);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleRecallModel(UserRecallModel result) {
                    // Only a successful response with at least one user continues.
                    if (result == null || !result.success || result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                        return;
                    }
                    ((BottomViewDelegateNew) bottomWidget).setShareSource(1);
                    backFlowHolder = new BackFlowHolder(backFlowLessGroup, backFlowMoreGroup, result.data, (BottomViewDelegateNew) bottomWidget, info);
                    backFlowHolder.show();
                    // Caching the flag and data on the model lets later binds rebuild the panel
                    // without another request.
                    info.hasBackFlow = true;
                    info.setUserRecallData(result.data);
                }
            });

            // The request runs asynchronously, and the panel is shown from onSuccess.
            NetClient.executeAsync(request);
        }

        /**
         * 视频打开
         */
        private void openVideo(MaterialInfo item, View view) {
            // The player gets the video URL, a flag to close on leaving full screen, and an aspect
            // ratio of usable height to width.
            Bundle bundle = new Bundle();
            bundle.putString("path", item.videoInfo.videoUrl);
            bundle.putBoolean("full_screen_close", true);
            // The visible navigation bar is subtracted too when present. For example, height 2340
            // minus status bar 80 minus navigation bar 130 gives 2130, and over width 1080 that is
            // about 1.97.
            if (BdUtils.hasNavigationBar(context)) {
                bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context)
                        - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / BdUtils.getScreenWidth(context));
            } else {
                bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context)
                        - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / BdUtils.getScreenWidth(context));
            }
            RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
        }

    }

    /**
     * Reports a float_start event with the name inside the map, used for the panel exposure.
     */
    private void trackFloatStart(String ename) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("url", "bd/product/detail");
        eventMap.put("e_name", ename);
        AnalyseTracker.getInstance().onEvent("float_start", eventMap);
    }

    /**
     * Reports a click event whose id is the name itself, used for the close tap.
     */
    private void trackEvent(String ename) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("url", "bd/product/detail");
        AnalyseTracker.getInstance().onClick(ename, eventMap);
    }

    /**
     * Preference store and key that dismiss writes and requestBackFlow reads for the once-a-day
     * check.
     */
    private static final String SP_MATERIAL_STATUS = "material_status";
    private static final String SP_BACK_FLOW = "back_flow";
}
