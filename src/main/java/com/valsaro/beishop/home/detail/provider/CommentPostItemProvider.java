/*
 * Binds one post entry (PostInfo) into a RecyclerView row of a multi-type list: the provider
 * inflates a row per ViewHolder, and on each bind hands the holder the follow listener and the
 * item. Each ViewHolder picks one of two bottom widgets once, in its constructor, from the
 * provider's tab. On bind it fills the author header, follow button, title, summary and either a
 * single video cover or a three-column image grid. Clicks on the header, follow button, title,
 * summary and read-all link go through trackClick, which merges the current page's analytics
 * params with item fields and sends an event_click event. Following is handed to the caller
 * through OnFollowListener; this class only renders the status it receives.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.util.HashMap;

/**
 * 心得-笔记
 */
public class CommentPostItemProvider extends MultiViewHolderProvider<CommentPostItemProvider.ViewHolder, PostInfo> {

    /**
     * Column count of the image grid; with SPACING it sets up the grid once per ViewHolder.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Gap between grid cells in dp, converted to pixels when the item decoration is added.
     */
    private static final float SPACING = 6.0f;
    /**
     * Width in dp taken off the screen width to cap the nickname when a relation tag is shown, so
     * the tag keeps room on the same line. Example: if dp2px turns 230 dp into 690 px on a 1080 px
     * wide screen, the nickname is capped at 1080 - 690 = 390 px.
     */
    private static final float RELATION_TAG_WIDTH = 230.0f;
    /**
     * Passed to the bottom widget on every bind and sent as iid with every click event.
     */
    private String iid;
    /**
     * Receives follow and unfollow requests; set on each holder at bind time.
     */
    private OnFollowListener onFollowListener;
    /**
     * Given to each bottom widget and image adapter, and checked in trackClick for a tag name.
     */
    private BaseFragment fragment;

    /**
     * Tab label: the value "素材" selects the alternate bottom view and turns on copying the summary
     * by long press. It is also sent with click events and image tracking.
     */
    private String tab;

    /**
     * Stores the values shared by every row; tab must be set here because each ViewHolder reads it
     * once, in its constructor.
     */
    public CommentPostItemProvider(String iid,BaseFragment fragment, OnFollowListener onFollowListener,String tab) {
        this.onFollowListener = onFollowListener;
        this.fragment = fragment;
        this.tab = tab;
        this.iid = iid;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // context comes from MultiViewHolderProvider; the row is inflated with attachToRoot false
        // so RecyclerView can add it itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_post_item, parent, false));
        // The fragment is set on the bottom widget once per holder, because the holder is reused
        // across many binds.
        holder.bottomWidget.setFragment(fragment);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PostInfo item, int position) {
        // Set before bind so that the follow click handler registered inside bind finds a
        // listener.
        holder.listener = onFollowListener;
        holder.bind(item, position);
    }

    /**
     * Holds the view references of one post row and fills them in bind; as an inner class it reads
     * the provider's tab, fragment, iid and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout memberLayout;
        public ImageView avatar;
        public TextView nickName;
        public RecyclerView photos;
        private BottomWidget bottomWidget;
        private CommentImageAdapter imageAdapter;
        ImageView followIcon;
        TextView followText;
        LinearLayout followLayout;
        TextView intro;
        TextView title;
        TextView readAllText;
        TextView content;
        TextView relationTag;
        TextView repurchaseTag;
        LinearLayout followContainer;
        ImageView productImage;

        FrameLayout singleContainer;
        ImageView videoTag;

        /**
         * Set by bindViewHolder before each bind; only the follow click handler calls it.
         */
        OnFollowListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            memberLayout = (LinearLayout) itemView.findViewById(R.id.ll_member);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            followIcon = itemView.findViewById(R.id.iv_follow);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            intro = itemView.findViewById(R.id.tv_intro);
            relationTag = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTag = itemView.findViewById(R.id.tv_repurchase_tag);
            followText = itemView.findViewById(R.id.tv_follow);
            followLayout = itemView.findViewById(R.id.ll_follow);
            followContainer = itemView.findViewById(R.id.ll_follow_container);
            photos = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            title = itemView.findViewById(R.id.tv_title);
            readAllText = itemView.findViewById(R.id.tv_read_all);
            content = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);
            // Grid setup runs once here, not in bind, so a reused holder does not stack extra
            // spacing decorations.
            photos.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), SPAN_COUNT));
            photos.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(SPACING), false));
            // Both bottom layouts are in the row; the tab decides which one is visible and
            // wrapped, each tagged with the "post" type.
            View senewTradeTd = itemView.findViewById(R.id.pdt_bottom_view_new);
            View normal = itemView.findViewById(R.id.pdt_bottom_view);
            if (TextUtils.equals("素材", tab)) {
                normal.setVisibility(View.GONE);
                senewTradeTd.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(senewTradeTd, "post");
            } else {
                normal.setVisibility(View.VISIBLE);
                senewTradeTd.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(normal, "post");
            }
            singleContainer = itemView.findViewById(R.id.fl_single);
            videoTag = itemView.findViewById(R.id.iv_video_tag);

        }


        public void bind(final PostInfo info, final int position) {
            // A new adapter is built on every bind because it captures this row's position and
            // member id.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, position, info.mMemberId);
            photos.setAdapter(imageAdapter);
            nickName.setText(info.mNick);
            intro.setText(info.mIntro);

            // A non-empty relation tag shows the tag and shrinks the nickname's max width by
            // RELATION_TAG_WIDTH; otherwise the nickname may use the full screen width and the tag
            // is hidden.
            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTag.setVisibility(View.VISIBLE);
                nickName.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(RELATION_TAG_WIDTH));
                relationTag.setText(info.mRelationTag);
            } else {
                nickName.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
                relationTag.setVisibility(View.GONE);
            }

            ImageLoader.with(itemView.getContext()).load(info.mAvatar).asAvatar().into(avatar);
            // Renders the follow button from mFollowStatus; setFollowState changes nothing for
            // values other than 0, 1 and 2, so the button keeps its earlier look.
            setFollowState(followText, followIcon, followLayout, info.mFollowStatus);

            followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not logged in, the login route opens and the handler stops, so no event
                    // is tracked and the listener is not called.
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    // Status 0 means not following, so the click asks for a follow; any other
                    // status asks for an unfollow. The click only reports to the listener and does
                    // not change the button itself.
                    if (info.mFollowStatus == 0) {
                        trackClick("关注心得_点击", info, position);
                        listener.onFollow(true, info.mUid, info, position);
                    } else {
                        trackClick("取关心得_点击", info, position);
                        listener.onFollow(false, info.mUid, info, position);
                    }
                }
            });

            if (!TextUtils.isEmpty(info.mSubject)) {
                title.setVisibility(View.VISIBLE);
                title.setText(info.mSubject);
            } else {
                title.setVisibility(View.GONE);
            }

            // Tapping the author header also requires login, then tracks the click and opens the
            // member's home target.
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    trackClick("心得发布人_点击", info, position);
                    BdUtils.openTarget(itemView.getContext(), info.memberHomeTarget);
                }
            });
            content.setText(info.mSummary);
            // The summary, the read-all link and the title all track the same event name and open
            // the same mTarget.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick("内容_点击", info, position);
                    BdUtils.openTarget(itemView.getContext(), info.mTarget);
                }
            });

            // The read-all link is shown only when there is a target to open.
            if (TextUtils.isEmpty(info.mTarget)) {
                readAllText.setVisibility(View.GONE);
            } else {
                readAllText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
                repurchaseTag.setVisibility(View.VISIBLE);
                repurchaseTag.setText(info.mRepurchaseTag);
            } else {
                repurchaseTag.setVisibility(View.GONE);
            }
            readAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick("内容_点击", info, position);
                    BdUtils.openTarget(itemView.getContext(), info.mTarget);
                }
            });

            // Long press copies the summary and shows a toast only on the "素材" tab, returning true
            // to consume the press; for third-party login types and other tabs it returns false,
            // so the press is not consumed.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BdLoginState.isThirdPartyType()) {
                        return false;
                    }
                    if (TextUtils.equals("素材", tab)) {
                        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), content.getText().toString(), "");
                        DToast.showToast(context, context.getResources().getString(R.string.msg_copy_success));
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick("内容_点击", info, position);
                    BdUtils.openTarget(itemView.getContext(), info.mTarget);
                }
            });

            // The bottom area is bound through the widget chosen in the constructor, with the
            // provider's iid.
            bottomWidget.bind(info, position,iid);

            // Video posts show one cover image with a video badge in place of the grid; other
            // posts fill the grid from mImgs.
            if (info.isVideoType()) {
                singleContainer.setVisibility(View.VISIBLE);
                photos.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = info.videoInfo;
                loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                videoTag.setVisibility(View.VISIBLE);
                com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext()).load(info.videoInfo.videoTag).into(videoTag);
                singleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the cover opens the video player with the video path, a flag to
                        // close on leaving full screen, and the height-to-width ratio of the
                        // usable screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("path", info.videoInfo.videoUrl);
                        bundle.putBoolean("full_screen_close", true);
                        // With a navigation bar the ratio is (screen height - status bar - visible
                        // navigation bar) / screen width, otherwise the navigation bar term is
                        // left out. The cast comes before the division, so the fraction is kept.
                        // Example: 2340 px high, 80 px status bar, 130 px navigation bar, 1080 px
                        // wide gives 2130 / 1080 ≈ 1.97.
                        if (BdUtils.hasNavigationBar(context)) {
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / BdUtils.getScreenWidth(context));
                        } else {
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / BdUtils.getScreenWidth(context));
                        }
                        RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
                    }
                });
            } else {
                singleContainer.setVisibility(View.GONE);
                photos.setVisibility(View.VISIBLE);
                // Tracking and material settings are applied first; the adapter is then cleared,
                // filled from mImgs and the grid refreshed.
                imageAdapter.setTracking(tab,"心得",info.getBizId());
                imageAdapter.setMaterial(info.getShareId(), info.isVideoType() ? "video" : "picture");
                imageAdapter.clear();
                imageAdapter.append(info.mImgs);
                photos.getAdapter().notifyDataSetChanged();
            }

        }

        /**
         * Maps the status to the button's look: 0 shows the highlighted follow state, while 1
         * (followed) and 2 (mutual follow) share the grey followed style with different labels.
         * Any other value leaves all three views unchanged.
         */
        public void setFollowState(TextView followText, ImageView followIcon, LinearLayout followLayout, int status) {
            if (status == 1) {
                followText.setText("已关注");
                followText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_main_99));
                followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
                followLayout.setBackgroundResource(R.drawable.comment_bg_follow_white);
            } else if (status == 0) {
                followText.setText("关注");
                followText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                followIcon.setImageResource(R.drawable.pdt_ic_find_follow_white);
                followLayout.setBackgroundResource(R.drawable.comment_bg_follow_yellow);
            } else if (status == 2) {
                followText.setText("互相关注");
                followText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_main_99));
                followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
                followLayout.setBackgroundResource(R.drawable.comment_bg_follow_white);
            }
        }


    }


    /**
     * Builds one event_click event: it starts from the current page's params when a page is known,
     * then adds name, position, id, iid, tab and type, plus relation_tag and tag when present.
     * Later puts replace page params that use the same key.
     */
    private void trackClick(String name, PostInfo info, int position) {
        HashMap<String, Object> map = new HashMap<>();
        PageInfo baseInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (baseInfo != null) {
            map.putAll(baseInfo.getParams());
        }
        map.put("e_name", name);
        if (!TextUtils.isEmpty(info.mRelationTag)) {
            map.put("relation_tag", info.mRelationTag);
        }
        map.put("position", position);
        map.put("id",info.getBizId());
        map.put("iid",iid);
        map.put("tab",tab);
        map.put("e_name",name);
        // tag is added only when the hosting fragment is a PdtCommentListFragment with a non-empty
        // tag name.
        if (fragment instanceof PdtCommentListFragment){
            String tabName = ((PdtCommentListFragment) fragment).getTagName();
            if (!TextUtils.isEmpty(tabName)){
                map.put("tag",tabName);
            }
        }
        map.put("type","心得");
        AnalyseTracker.getInstance().onEvent("event_click", map);
    }

    /**
     * Implemented by the caller to follow (follow true) or unfollow uid; item and position
     * identify the row that was tapped.
     */
    public interface OnFollowListener {
        void onFollow(boolean follow, long uid, PostInfo item, int position);
    }
}
