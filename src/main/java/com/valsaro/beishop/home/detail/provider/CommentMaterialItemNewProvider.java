/*
 * Binds one material review item in a list: author row, share count, collapsible text, an image
 * grid or a video cover, a bottom action bar and an optional module listing users to recall.
 * createViewHolder inflates the layout and picks the bottom bar by tab, and bindViewHolder hands
 * each MaterialInfo to ViewHolder.bind, which fills every part. Dismissing the newer bottom bar
 * calls requestBackFlow, which fetches recall users and shows them through BackFlowHolder. Closing
 * that module stores today's date in preferences, which stops further requests that day. Expand
 * and recall state live on MaterialInfo, so a recycled holder restores them from the model on the
 * next bind.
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
import com.valsaro.beishop.home.detail.holder.MaterialListBaseHolder;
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
 * Provider for MaterialInfo rows; fragment, tab and source are fixed per provider, so every holder
 * it creates uses the same bottom bar kind and tracking values.
 */
public class CommentMaterialItemNewProvider extends MultiViewHolderProvider<CommentMaterialItemNewProvider.ViewHolder, MaterialInfo> {

    /**
     * Number of columns in the photo grid.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Gap between grid cells, converted to pixels once per holder.
     */
    private static final float SPACING_DP = 2;

    /**
     * Width kept free beside the nickname when a relation tag is shown, so the tag is not pushed
     * off screen.
     */
    private static final float RELATION_MAX_OFFSET_DP = 160;

    /**
     * Preference key, under the "material_status" group, that holds the date the recall module was
     * last closed.
     */
    private static final String BACK_FLOW_KEY = "back_flow";

    private BaseFragment fragment;

    private String tab;

    private String source;

    /**
     * Line count the content text collapses to; longer text gets the expand control.
     */
    private static final int COLLAPSED_LINES = 3;

    public CommentMaterialItemNewProvider(String spm, BaseFragment fragment, String commentTab) {
        this.fragment = fragment;
        this.tab = commentTab;
        this.source = spm;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup container) {
        // Uses the context held by the base provider; the bottom bar receives the fragment here
        // once, not on each bind.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_item_new, container, false));
        holder.bottomWidget.setFragment(fragment);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, MaterialInfo item, int position) {
        holder.bind(item, position);
    }

    /**
     * Sends a "float_start" event carrying the page url and the given event name, used for the
     * recall module's exposure.
     */
    private void trackFloatStart(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", "bd/product/detail");
        map.put("e_name", eventName);
        AnalyseTracker.getInstance().trackEvent("float_start", map);
    }

    /**
     * Sends a page event named by the caller with only the page url attached.
     */
    private void trackEvent(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", "bd/product/detail");
        AnalyseTracker.getInstance().trackPageEvent(eventName, map);
    }

    /**
     * Holds the views of one item; bind is called again each time the row is recycled, so every
     * branch sets visibility both ways to clear the previous item's state.
     */
    public class ViewHolder extends MaterialListBaseHolder {

        /**
         * Threshold and divisor for the 万 form of the share count.
         */
        private static final int MAX_PUBLICITY_COUNT = 10000;
        TextView publicityText;
        ImageView avatarView;
        TextView nickNameText;
        RecyclerView photoList;
        TextView titleText;
        TextView relationTagText;
        TextView repurchaseTagText;
        TextView expandAllText;
        ImageView expandIcon;
        LinearLayout expandLayout;
        TextView contentText;
        ImageView productImage;
        BottomWidget bottomWidget;
        FrameLayout singleImageLayout;
        CommentImageAdapter imageAdapter;
        ImageView videoTagImage;
        ViewGroup backFlowLessContainer;
        ViewGroup backFlowMoreContainer;
        BackFlowHolder backFlowHolder;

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
            expandIcon = itemView.findViewById(R.id.iv_expand_all);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            contentText = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);

            // The grid layout manager and spacing decoration are added once here; adding the
            // decoration in bind would stack extra spacing on each rebind.
            this.photoList.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), SPAN_COUNT));
            this.photoList.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(SPACING_DP), false));

            View bottomViewNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomViewOld = itemView.findViewById(R.id.pdt_bottom_view);
            // Only the "素材" tab gets BottomViewDelegateNew, which the recall module and
            // share-count callbacks depend on; other tabs get the older bar.
            if (TextUtils.equals("素材", CommentMaterialItemNewProvider.this.tab)) {
                bottomViewOld.setVisibility(View.GONE);
                bottomViewNew.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew(bottomViewNew, "material");
            } else {
                bottomViewOld.setVisibility(View.VISIBLE);
                bottomViewNew.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate(bottomViewOld, "material");
            }
            singleImageLayout = itemView.findViewById(R.id.fl_single);
            videoTagImage = itemView.findViewById(R.id.iv_video_tag);
            backFlowLessContainer = itemView.findViewById(R.id.back_flow_less);
            backFlowMoreContainer = itemView.findViewById(R.id.back_flow_more);
        }

        /**
         * Returns "" for zero or negative counts so the caller hides the label; counts of 10000 or
         * more are divided by 10000 with two decimals, e.g. 25000 gives "2.50万", and smaller
         * counts print as is, e.g. 9999 gives "9999".
         */
        private String formatPublicityCount(int count) {
            if (count <= 0) {
                return "";
            }
            if (count >= MAX_PUBLICITY_COUNT) {
                try {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    return df.format(count * 1.0f / MAX_PUBLICITY_COUNT) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached if formatting throws, falling back to the plain number.
            return count + "";
        }

        public void bind(MaterialInfo info, int position) {
            super.bind(info);
            // A fresh adapter is built on every bind, so images from the previous item never carry
            // over.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, position, info.mMemberId);
            photoList.setAdapter(imageAdapter);
            nickNameText.setText(info.mNick);
            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTagText.setVisibility(View.VISIBLE);
                // Caps the nickname at screen width minus 160dp; on a 1080px screen at density 3
                // that is 1080 − 480 = 600px.
                nickNameText.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(RELATION_MAX_OFFSET_DP));
                relationTagText.setText(info.mRelationTag);
            } else {
                nickNameText.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
                relationTagText.setVisibility(View.GONE);
            }
            ImageLoader.with(itemView.getContext()).load(info.mAvatar).circleCrop().into(avatarView);

            // Same formatting as the count callback in bindBottom, so the initial label and later
            // updates match.
            String formatStr = formatPublicityCount(info.getPublicityCount());

            if (TextUtils.isEmpty(formatStr)) {
                publicityText.setVisibility(View.GONE);
            } else {
                publicityText.setVisibility(View.VISIBLE);
                publicityText.setText(formatStr + "人已分享");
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

            // Line count is known only after layout, so the check waits for the next global layout
            // pass and then removes itself, running once per bind.
            contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentText.getLineCount() <= COLLAPSED_LINES) {
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        // Keeps long text collapsed unless the user expanded it earlier, read from
                        // the model so the choice survives recycling.
                        if (!info.hasExpand) {
                            contentText.setMaxLines(COLLAPSED_LINES);
                        }
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                    contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            contentText.setOnLongClickListener(this::onCopyLongClick);

            // The listener captures this bind's info and position, replacing the one from the
            // previous item.
            expandLayout.setOnClickListener(v -> toggleExpand(info, position, v));

            // Applies the stored expand state right away, before the layout pass above decides
            // whether the control shows at all.
            if (info.hasExpand) {
                expandAllText.setText("收起");
                expandIcon.setImageResource(R.drawable.img_spread);
                contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllText.setText("展开");
                expandIcon.setImageResource(R.drawable.img_retract);
                contentText.setMaxLines(COLLAPSED_LINES);
            }

            // Runs before the recall block because it registers the dismiss listener that can
            // later fill the recall containers.
            bindBottom(info, position);

            if (info.hasBackFlow) {
                // The cast holds only when the holder was built on the "素材" tab, because only
                // that tab creates a BottomViewDelegateNew. The module is created again on every
                // bind so it carries this item's users and item.
                backFlowLessContainer.setVisibility(View.GONE);
                // Both containers are hidden first so only the one BackFlowHolder picks becomes
                // visible.
                backFlowMoreContainer.setVisibility(View.GONE);
                backFlowHolder = new BackFlowHolder(backFlowLessContainer, backFlowMoreContainer, info.getUserRecallData(),
                        (BottomViewDelegateNew) bottomWidget, info);
                backFlowHolder.show();
            } else {
                backFlowLessContainer.setVisibility(View.GONE);
                backFlowMoreContainer.setVisibility(View.GONE);
            }

            // Video items show a single cover and hide the grid; other items fill the grid from
            // mImgs.
            if (info.isVideoType()) {
                singleImageLayout.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = info.videoInfo;
                // Cover width and height are passed along with the url, presumably for sizing the
                // cover view.
                loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                    videoTagImage.setVisibility(View.VISIBLE);
                    com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext())
                            .load(info.videoInfo.videoTag)
                            .into(videoTagImage);
                } else {
                    videoTagImage.setVisibility(View.GONE);
                }
                // Tapping the cover opens the player for this item's video url.
                singleImageLayout.setOnClickListener(v -> openVideo(info, v));
            } else {
                singleImageLayout.setVisibility(View.GONE);
                photoList.setVisibility(View.VISIBLE);
                // Tracking and material ids are set before the images are appended so the adapter
                // has them when it binds cells.
                imageAdapter.setTracking(tab, "素材", info.getBizId());
                imageAdapter.setMaterial(info.getShareId(), info.isVideoType() ? "video" : "picture");
                // When mImgs is null the freshly created adapter is left without appended images.
                if (info.mImgs != null) {
                    imageAdapter.clear();
                    imageAdapter.append(info.mImgs);
                    photoList.getAdapter().notifyDataSetChanged();
                }
            }
        }

        /**
         * Copies the content text only on the "素材" tab and only for users who are not third-party
         * logins; it returns false in every case, so the long press is never consumed.
         */
        private boolean onCopyLongClick(View v) {
            if (BdLoginState.isThirdPartyType()) {
                return false;
            }
            if (!TextUtils.equals("素材", tab)) {
                return false;
            }
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), contentText.getText().toString(), "");
            DToast.showToast(context, context.getString(R.string.msg_copy_success));
            return false;
        }

        /**
         * Flips the text between collapsed and full and records the choice on the model; the click
         * event is tracked only when expanding.
         */
        private void toggleExpand(MaterialInfo info, int position, View view) {
            if (!info.hasExpand) {
                BdUtils.trackClickEvent(
                        "e_name", "APP商详_评价_点击展开",
                        "position", position,
                        "tab", tab,
                        "type", "素材",
                        "id", info.getBizId()
                );
                expandAllText.setText("收起");
                expandIcon.setImageResource(R.drawable.img_spread);
                contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllText.setText("展开");
                expandIcon.setImageResource(R.drawable.img_retract);
                contentText.setMaxLines(COLLAPSED_LINES);
            }
            // Toggled after the views change, so bind on a later recycle reads the state the user
            // last chose.
            info.hasExpand = !info.hasExpand;
        }

        /**
         * Opens the video player full screen with a ratio of usable height to screen width.
         */
        private void openVideo(MaterialInfo info, View v) {
            Bundle bundle = new Bundle();
            bundle.putString("path", info.videoInfo.videoUrl);
            bundle.putBoolean("full_screen_close", true);

            // Usable height subtracts the status bar and, when one exists, the navigation bar;
            // e.g. (2340 − 80 − 130) / 1080 ≈ 1.97. Casting the int numerator to float avoids
            // integer division.
            if (BdUtils.hasNavigationBar(context)) {
                bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / BdUtils.getScreenWidth(context));
            } else {
                bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / BdUtils.getScreenWidth(context));
            }


            // The bundle carries the video path, the close flag and the ratio to the routed
            // player.
            RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
        }

        /**
         * 绑定底部操作栏
         */
        private void bindBottom(MaterialInfo info, int position) {
            // 绑定数据
            if (bottomWidget instanceof BottomViewDelegateNew) {
                ((BottomViewDelegateNew) bottomWidget).setDismissListener(() -> requestBackFlow(info));
                ((BottomViewDelegateNew) bottomWidget).setCountChangedListener(new BottomViewDelegateNew.OnShareCountChangedListener() {
                    @Override
                    public void onCountChanged(int count) {

                        // Keeps the label in step when the bar reports a new share count; a count
                        // of 0 hides it.
                        String formatStr = formatPublicityCount(count);

                        if (TextUtils.isEmpty(formatStr)) {
                            publicityText.setVisibility(View.GONE);
                        } else {
                            publicityText.setVisibility(View.VISIBLE);
                            publicityText.setText(formatStr + "人已分享");
                        }
                    }
                });
            }

            // Binding runs for both bar kinds; source is the spm value given to the provider.
            bottomWidget.bind(info, position, source);
        }

        /**
         * Fetches recall users for this item after the bottom bar is dismissed, skipping items
         * with no recommend tag.
         */
        private void requestBackFlow(MaterialInfo material) {
            if (TextUtils.isEmpty(material.mRecommendTag)) {
                return;
            }
            // The date string uses the device's default time zone, so "today" follows the local
            // calendar day.
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // hide writes this value when the user closes the module, so a match means it was
            // closed today.
            String saveDate = PrefsUtils.getString(CommentMaterialItemNewProvider.this.getContext(), "material_status", BACK_FLOW_KEY);
            // 当天已关闭过召回模块则不再请求
            if (TextUtils.equals(dateString, saveDate)) {
                return;
            }
            // The request id is the provider's source value, not the item's id.
            UserRecallRequest request = new UserRecallRequest().setIid(source);
            request.setRequestListener(new ApiRequestListener() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Object result) {
                    // The result is cast straight to UserRecallModel and checked for null and an
                    // empty list in onRecallLoaded.
                    onRecallLoaded((UserRecallModel) result);
                }

                public void onRecallLoaded(UserRecallModel model) {
                    // The module appears only when the response reports success and holds at least
                    // one user; otherwise nothing changes.
                    if (model != null && model.success && model.data != null && model.data.list != null && !model.data.list.isEmpty()) {
                        ((BottomViewDelegateNew) bottomWidget).setShareSource(1);
                        backFlowHolder = new BackFlowHolder(backFlowLessContainer, backFlowMoreContainer, model.data,
                                (BottomViewDelegateNew) bottomWidget, material);
                        backFlowHolder.show();
                        // Recall data is stored on the model so a later bind rebuilds the module
                        // from it without a new request.
                        material.hasBackFlow = true;
                        material.setUserRecallData(model.data);
                    }
                }

                // Errors are ignored, leaving the module hidden.
                @Override
                public void onError(Exception e) {

                }
            });
            // The request runs asynchronously; the listener updates this holder's views whenever
            // it completes, even if the row was rebound meanwhile.
            NetClient.executeAsync(request);
        }
    }

    /**
     * Fills one of two recall layouts with the share text and a horizontal user list, and handles
     * closing it for the day.
     */
    private class BackFlowHolder {

        private View lessView;
        private View moreView;
        View activeView;
        TextView shareText;
        RecyclerView userList;
        ImageView closeButton;
        private UserRecallData recallData;
        private BottomViewDelegateNew bottomDelegate;
        private MaterialInfo material;

        BackFlowHolder(ViewGroup lessView, ViewGroup moreView, UserRecallData recallData,
                       BottomViewDelegateNew bottomDelegate,
                       MaterialInfo material) {
            this.lessView = lessView;
            this.moreView = moreView;
            this.recallData = recallData;
            this.bottomDelegate = bottomDelegate;
            this.material = material;
            // Two users or fewer use the compact layout, three or more the larger one; each layout
            // has its own view ids.
            if (this.recallData.list.size() <= 2) {
                activeView = this.lessView;
                shareText = activeView.findViewById(R.id.tv_share);
                userList = activeView.findViewById(R.id.rv_user_list);
                closeButton = activeView.findViewById(R.id.iv_close);
            } else {
                activeView = this.moreView;
                shareText = activeView.findViewById(R.id.tv_share_more);
                userList = activeView.findViewById(R.id.rv_user_list_more);
                closeButton = activeView.findViewById(R.id.iv_close_more);
            }
        }


        public void show() {
            if (recallData != null && recallData.list != null && !recallData.list.isEmpty()) {
                // A horizontal linear layout manager is created on each show, replacing any
                // earlier one on the list.
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                activeView.setVisibility(View.VISIBLE);
                // Exposure is tracked every time the module is shown, including rebinds of the
                // same item.
                trackFloatStart("商详素材_流失召回模块曝光");
                // The share text is parsed as HTML, so markup in it renders as styled text.
                shareText.setText(Html.fromHtml(recallData.shareText));
                userList.setLayoutManager(gridLayoutManager);
                // The adapter gets the bottom bar so user items can act through it.
                UserRecallAdapter adapter = new UserRecallAdapter(getContext(), recallData.list, bottomDelegate);
                userList.setAdapter(adapter);
                closeButton.setOnClickListener(this::onCloseClick);
            }
        }

        /**
         * Stores the closing, then hides only the active layout; the other one stays hidden from
         * bind.
         */
        private void onCloseClick(View v) {
            hide();
            activeView.setVisibility(View.GONE);
        }

        /**
         * Saving today's date blocks requestBackFlow until the date changes, and clearing
         * hasBackFlow makes the next bind hide both containers.
         */
        private void hide() {
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            PrefsUtils.putString(getContext(), "material_status", BACK_FLOW_KEY, dateString);
            bottomDelegate.setShareSource(0);
            trackEvent("商详素材_流失召回_关闭点击");
            material.hasBackFlow = false;
        }
    }

}
