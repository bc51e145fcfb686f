/*
 * Renders one post in a multi-type RecyclerView list. The provider inflates the item layout, and
 * each ViewHolder fills in the author header, follow button, title, summary, tags, and either a
 * three-column photo grid or a single video cover. The tab string passed to the constructor
 * decides, once per holder, which of two bottom bars is shown and whether long-pressing the
 * summary copies it. Follow taps go to the OnFollowListener set at each bind, and taps on the
 * text, title, read-all link or author open targets carried by the PostInfo. Tracked clicks go
 * through trackClick, which merges the current page info with the post, position, iid and tab.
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
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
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
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.util.HashMap;

/**
 * Binds PostInfo items to ViewHolders whose layout and behaviour depend on the tab, fragment and
 * iid fixed at construction.
 */
public class CommentPostItemNewProvider extends MultiViewHolderProvider<CommentPostItemNewProvider.ViewHolder, PostInfo> {
    private static final float ITEM_SPACING_DP = 2f;
    private static final int SPAN_COUNT = 3;
    private static final float RELATION_TAG_RESERVED_WIDTH_DP = 230f;
    /**
     * Copied into each holder on every bind, so the follow button's click handler reaches
     * whichever listener the provider holds at that time.
     */
    private OnFollowListener mOnFollowListener;
    /**
     * Shared with each holder's bottom widget and image adapter, and checked in trackClick to add
     * the list's tag name.
     */
    private BaseFragment mFragment;
    /**
     * Compared with "素材" when a holder is built, when the summary is long-pressed, and sent with
     * every tracked click.
     */
    private String mTab;
    /**
     * Passed to the bottom widget on each bind and sent as the "iid" field of every tracked click.
     */
    private String mIid;

    public CommentPostItemNewProvider(String iid, BaseFragment fragment, OnFollowListener onfollowListener, String tab) {
        super();
        mOnFollowListener = onfollowListener;
        mFragment = fragment;
        mTab = tab;
        mIid = iid;
    }

    /**
     * Inflates the item without attaching it to the parent, then hands the fragment to the bottom
     * widget. The constructor must run first, because that is where the widget is chosen.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_post_item_new, parent, false));
        viewHolder.bottomWidget.setFragment(mFragment);
        return viewHolder;
    }

    /**
     * The listener is set before bind because the follow button's click handler reads
     * followListener from the holder.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, PostInfo post, int position) {
        holder.followListener = mOnFollowListener;
        holder.bind(post,position);
    }

    /**
     * Inner class, so it reads the provider's mTab, mFragment and mIid directly; mTab is read once
     * in the constructor to choose the bottom layout.
     */
    public class ViewHolder extends MaterialListBaseHolder {
        ImageView avatarView, followIcon, productImage, videoTagView;
        TextView nickNameView, introView, relationTagView, repurchaseTagView, followTextView, titleView, readAllView, contentView;
        LinearLayout memberLayout, followLayout, followContainer;
        CommentImageAdapter imageAdapter;
        RecyclerView photosRecycler;
        FrameLayout singleContainer;
        OnFollowListener followListener;
        BottomWidget bottomWidget;


        public ViewHolder(View itemView) {
            super(itemView);
            memberLayout = itemView.findViewById(R.id.ll_member);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            followIcon = itemView.findViewById(R.id.iv_follow);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            introView = itemView.findViewById(R.id.tv_intro);
            relationTagView = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTagView = itemView.findViewById(R.id.tv_repurchase_tag);
            followTextView = itemView.findViewById(R.id.tv_follow);
            followLayout = itemView.findViewById(R.id.ll_follow);
            followContainer = itemView.findViewById(R.id.ll_follow_container);
            photosRecycler = itemView.findViewById(R.id.rv_photos);
            titleView = itemView.findViewById(R.id.tv_title);
            readAllView = itemView.findViewById(R.id.tv_read_all);
            contentView = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);

            // Lays out photos in SPAN_COUNT (3) columns with 2 dp gaps, converted to pixels once
            // when the holder is created.
            photosRecycler.setLayoutManager(new MyGridLayoutManager(itemView.getContext(),
                    SPAN_COUNT));
            photosRecycler.addItemDecoration(new GridSpacingItemDecoration(
                    BdUtils.dp2px(ITEM_SPACING_DP), false));
            // Both bottom layouts are in the item XML. Only one is shown, and bottomWidget wraps
            // that one, so later binds act only on the visible bar.
            View bottomViewNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomViewOld = itemView.findViewById(R.id.pdt_bottom_view);
            if (TextUtils.equals("素材", mTab)) {
                bottomViewOld.setVisibility(View.GONE);
                bottomViewNew.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(bottomViewNew, "post");
            } else {
                bottomViewOld.setVisibility(View.VISIBLE);
                bottomViewNew.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(bottomViewOld, "post");
            }

            singleContainer = itemView.findViewById(R.id.fl_single);
            videoTagView = itemView.findViewById(R.id.iv_video_tag);
        }

        /**
         * Rebinds every view on each call, because holders are recycled. The listeners capture
         * this call's post and position, replacing those from an earlier binding.
         */
        public void bind(PostInfo post, int position) {
            super.bind(post);
            // A new adapter is created on every bind, tied to this position and the post's member
            // id, and replaces whatever the grid showed before.
            imageAdapter = new CommentImageAdapter(mFragment, itemView.getContext(), null, position, post.mMemberId);
            photosRecycler.setAdapter(imageAdapter);

            nickNameView.setText(post.mNick);
            introView.setText(post.mIntro);
            // With a relation tag, the nickname is capped at the screen width minus 230 dp to
            // leave room for the tag. On a 1080 px screen at 3x density that is 1080 − 690 = 390
            // px; without a tag the cap is the full screen width.
            if (!TextUtils.isEmpty(post.mRelationTag)) {
                relationTagView.setVisibility(View.VISIBLE);
                nickNameView.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(RELATION_TAG_RESERVED_WIDTH_DP));
                relationTagView.setText(post.mRelationTag);
            } else {
                nickNameView.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
                relationTagView.setVisibility(View.GONE);
            }

            ImageLoader.with(itemView.getContext()).load(post.mAvatar).circleCrop().into(avatarView);
            // The click handler below reads post.mFollowStatus when it is clicked, so it sees any
            // later change made to the same post object.
            updateFollowState(followTextView, followIcon, followLayout, post.mFollowStatus);

            followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-out user is sent to the login route and no follow request is made.
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    // Only status 0 asks to follow; any other value, including 1 and 2, asks to
                    // unfollow.
                    if (post.mFollowStatus == 0) {
                        trackClick("关注心得_点击", post, position);
                        followListener.onFollowClick(true, post.mUid, post, position);
                    } else {
                        trackClick("取关心得_点击", post, position);
                        followListener.onFollowClick(false, post.mUid, post, position);
                    }
                }
            });

            if (!TextUtils.isEmpty(post.mSubject)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(post.mSubject);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Opening the author's home page also requires login, and the click is tracked only
            // after that check.
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    trackClick("心得发布人_点击", post, position);
                    BdUtils.openTarget(itemView.getContext(), post.memberHomeTarget);
                }
            });

            contentView.setText(post.mSummary);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick("内容_点击", post, position);
                    BdUtils.openTarget(itemView.getContext(), post.mTarget);
                }
            });
            // The read-all link is shown only when the post has a target, but the summary and
            // title open post.mTarget whether or not it is empty.
            if (TextUtils.isEmpty(post.mTarget)) {
                readAllView.setVisibility(View.GONE);
            } else {
                readAllView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(post.mRepurchaseTag)) {
                repurchaseTagView.setVisibility(View.VISIBLE);
                repurchaseTagView.setText(post.mRepurchaseTag);
            } else {
                repurchaseTagView.setVisibility(View.GONE);
            }

            readAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick("内容_点击", post, position);
                    BdUtils.openTarget(itemView.getContext(), post.mTarget);
                }
            });

            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Copying works only in the "素材" tab and not for third-party login types.
                    // Only a completed copy reports the long click as consumed.
                    if(BdLoginState.isThirdPartyType()){
                        return false;
                    }
                    if(!TextUtils.equals("素材", mTab)){
                        return false;
                    }
                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), contentView.getText().toString(), "");
                    DToast.showToast(context, context.getResources().getString(R.string.msg_copy_success));
                    return true;
                }
            });
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick("内容_点击", post, position);
                    BdUtils.openTarget(itemView.getContext(), post.mTarget);
                }
            });

            // The bottom bar is bound for both video and photo posts, before the media branch.
            bottomWidget.bind(post, position, mIid);
            // A video post shows one cover image plus a tag icon and hides the photo grid; any
            // other post hides the cover and fills the grid.
            if (post.isVideoType()) {
                singleContainer.setVisibility(View.VISIBLE);
                photosRecycler.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = post.videoInfo;
                // Calls the provider's loadImage with the cover's size, presumably so the cover
                // can be sized to its aspect ratio.
                CommentPostItemNewProvider.this.loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                videoTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(itemView.getContext()).load(post.videoInfo.videoTag).into(videoTagView);
                singleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", post.videoInfo.videoUrl);
                        bundle.putBoolean("full_screen_close", true);
                        // The ratio sent to the player is the usable height over the screen width.
                        // For example, (2340 − 80 status − 130 navigation) / 1080 ≈ 1.97 when a
                        // navigation bar is present, or (2340 − 80) / 1080 ≈ 2.09 without one.
                        if (BdUtils.hasNavigationBar(context)) {
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / (float) BdUtils.getScreenWidth(context));
                        } else {
                            bundle.putFloat("ratio", (float) (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / (float) BdUtils.getScreenWidth(context));
                        }
                        RouterUtils.routeUrl(context, "minebex://bb/base/video_player", bundle);
                    }
                });
            } else {
                singleContainer.setVisibility(View.GONE);
                photosRecycler.setVisibility(View.VISIBLE);
                // Tracking and material details are set on the fresh adapter before its contents
                // are replaced, then the grid is told to redraw everything.
                imageAdapter.setTracking(mTab,"心得",post.getBizId());
                imageAdapter.setMaterial(post.getShareId(),post.isVideoType() ? "video" : "picture");
                imageAdapter.clear();
                imageAdapter.append(post.mImgs);
                photosRecycler.getAdapter().notifyDataSetChanged();
            }
        }

        /**
         * Each status sets the text, text colour, icon and background together. Status 1 and
         * status 2 share the grey style and differ only in text; any other value leaves the views
         * as a previous binding left them.
         */
        public void updateFollowState(TextView followTextView, ImageView followIcon, LinearLayout followContainer, int followStatus) {
            if (followStatus == 1) {
                followTextView.setText("已关注");
                followTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_main_99));
                followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
                followContainer.setBackgroundResource(R.drawable.comment_bg_follow_white);
            } else if (followStatus == 0) {
                followTextView.setText("关注");
                followTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                followIcon.setImageResource(R.drawable.pdt_ic_find_follow_white);
                followContainer.setBackgroundResource(R.drawable.comment_bg_follow_yellow);
            } else if (followStatus == 2) {
                followTextView.setText("互相关注");
                followTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_main_99));
                followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
                followContainer.setBackgroundResource(R.drawable.comment_bg_follow_white);
            }
        }
    }


    /**
     * Builds the analytics payload starting from the current page's info map, so the post fields
     * added afterwards override any page keys with the same name.
     */
    private void trackClick(String eventName, PostInfo post, int position) {
        HashMap<String, Object> map = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        // If no page info is available, the event is still sent with only the post fields.
        if (pageInfo != null) {
            map.putAll(pageInfo.toMap());
        }
        map.put("e_name", eventName);
        // relation_tag is added only when non-empty, so posts without a tag send no such key.
        if (!TextUtils.isEmpty(post.mRelationTag)) {
            map.put("relation_tag", post.mRelationTag);
        }
        map.put("position", position);
        map.put("id", post.getBizId());
        map.put("iid", mIid);
        map.put("tab", mTab);
        map.put("e_name", eventName);
        BaseFragment fragment = mFragment;
        // Only a PdtCommentListFragment supplies a tag name, and an empty name adds no "tag" key.
        if(fragment instanceof PdtCommentListFragment){
            String tagName = ((PdtCommentListFragment) fragment).getTagName();
            if(!TextUtils.isEmpty(tagName)){
                map.put("tag",tagName);
            }
        }
        map.put("type","心得");

        AnalyseTracker.getInstance().trackEvent("event_click",map);
    }

    /**
     * isFollow is true to follow and false to unfollow. The post and its position are passed so
     * the receiver knows which list item the request came from.
     */
    public interface OnFollowListener {
        void onFollowClick(boolean isFollow, long uid, PostInfo post, int position);
    }

}
