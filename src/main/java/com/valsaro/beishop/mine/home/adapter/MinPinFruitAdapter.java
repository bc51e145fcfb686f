/*
 * Shows member templates as cards, choosing between a two-panel group card and a single invite
 * card from each template's mStyle. setTemplates fills the adapter's own list and refreshes it.
 * getItemViewType turns each template into a view type, onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder passes the template at that position to the holder's bind. Each
 * holder fills text and images from the template and sets click listeners that open the template's
 * target through RouterUtils and record a click through EventTracker. The Context given to the
 * constructor is handed to every holder for image loading and routing.
 */
package com.valsaro.beishop.mine.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MinPinFruitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list object; setTemplates copies entries into it, so later changes
     * to the caller's list are not seen until setTemplates runs again.
     */
    private ArrayList<BdUserInfo.MemberTemplate> templates = new ArrayList<>();
    public Context mContext;
    /**
     * Returned for a null template or an mStyle other than 0 or 1; onCreateViewHolder has no
     * branch for it, so it gets the invite layout.
     */
    public static final int VIEW_TYPE_UNKNOWN = -1;
    public static final int VIEW_TYPE_GROUP = 0;
    public static final int VIEW_TYPE_INVITE = 1;

    public MinPinFruitAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null or empty argument returns before clear(), so the templates already shown stay on
     * screen.
     */
    public void setTemplates(ArrayList<BdUserInfo.MemberTemplate> templates) {
        if (templates == null || templates.size() == 0) {
            return;
        }
        this.templates.clear();
        this.templates.addAll(templates);
        // The whole list was replaced, so every row is rebound rather than notifying single
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only GROUP gets the group layout; INVITE and UNKNOWN (-1) both get the invite layout and
        // an InviteViewHolder.
        if (viewType == VIEW_TYPE_GROUP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_group, parent, false);
            return new GroupViewHolder(view,mContext);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_invite_old_frient, parent, false);
            return new InviteViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which bind runs. A null template gives VIEW_TYPE_UNKNOWN and
        // so an InviteViewHolder, whose bind returns early on null; a GroupViewHolder only
        // receives non-null templates.
        if(holder instanceof GroupViewHolder){
            ((GroupViewHolder) holder).bind(templates.get(position));
         }
        else if(holder instanceof InviteViewHolder){
            ((InviteViewHolder) holder).bind(templates.get(position));
         }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: mStyle 0 gives GROUP (0), mStyle 1 gives INVITE (1), and mStyle 2 or a null
        // entry gives UNKNOWN (-1).
        BdUserInfo.MemberTemplate memberTemplate = templates.get(position);
         if (memberTemplate != null && memberTemplate.mStyle == 0) {
            return VIEW_TYPE_GROUP;
        }
         if (memberTemplate != null && 1 == memberTemplate.mStyle) {
            return VIEW_TYPE_INVITE;
         }
        return VIEW_TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Single card: title, avatar, nickname, description and button text, with the whole item as
     * one tap target.
     */
    private static class InviteViewHolder extends RecyclerView.ViewHolder{

        private Context mContext;

        private final TextView titleView;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView descView;
        private final TextView buttonView;
        private final View rootView;

        InviteViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            titleView = itemView.findViewById(R.id.tv_title);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            buttonView = itemView.findViewById(R.id.tv_mind);
            rootView = itemView;
        }

        /**
         * On a null template nothing is touched, so a reused holder keeps the text, image and
         * click listener from its previous binding.
         */
        public void bind(BdUserInfo.MemberTemplate template) {
            if (template == null) {
                return;
            }
            titleView.setText(template.moduleTitle);
            // The same icon drawable shows while the avatar loads and if loading fails.
            ImageLoader.with(mContext).load(template.avatar).placeholder(R.drawable.icon).error(R.drawable.icon).into(avatarView);
            nameView.setText(template.nick);
            descView.setText(template.mDesc);
            buttonView.setText(template.mBtnTitle);

            // A new listener is set on each bind so it captures the current template; a reused
            // holder does not open the previous card's target.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty target makes the tap do nothing: no route and no event. Otherwise
                    // the route is tried first, then the event is named from the module title and
                    // button title.
                    if (!TextUtils.isEmpty(template.target)) {
                        RouterUtils.tryOpenRoute(mContext, template.target);
                        EventTracker.getInstance().trackClick("个性化卡片2_" + template.moduleTitle + "_" + template.mBtnTitle + "点击", null);
                    }
                }
            });
        }
    }
    /**
     * Two panels under one shared title, filled from mLeftContent and mRightContent; each panel
     * shows either a running countdown or a plain description.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder{
        /**
         * Used as the description's right margin when the countdown is hidden; with the countdown
         * shown the margin is 0.
         */
        private static final int DEFAULT_RIGHT_MARGIN_DP = 12; // 默认描述文字右边距12dp

        private Context mContext;
        private TextView titleView;
        private RelativeLayout leftContainer;
        private ImageView leftImageView;
        private TextView leftSubtitleView;
        private TextView leftDescView;
        private CountingTimerView leftTimerView;
        private RelativeLayout rightContainer;
        private ImageView rightImageView;
        private TextView rightSubtitleView;
        private TextView rightDescView;
        private CountingTimerView rightTimerView;

        GroupViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            titleView = itemView.findViewById(R.id.tv_group_title);
            leftContainer = itemView.findViewById(R.id.rl_left);
            leftImageView = itemView.findViewById(R.id.iv_group_left);
            leftSubtitleView = itemView.findViewById(R.id.tv_left_title);
            leftDescView = itemView.findViewById(R.id.tv_desc);
            leftTimerView = itemView.findViewById(R.id.tv_left_time);
            rightContainer = itemView.findViewById(R.id.rl_right);
            rightImageView = itemView.findViewById(R.id.iv_group_right);
            rightSubtitleView = itemView.findViewById(R.id.tv_right_title);
            rightDescView = itemView.findViewById(R.id.tv_desc_right);
            rightTimerView = itemView.findViewById(R.id.tv_right_time);
        }

        /**
         * No null check here; getItemViewType returns GROUP only for a non-null template with
         * mStyle 0, so only such templates reach this method.
         */
        public void bind(BdUserInfo.MemberTemplate template){
            // An empty title is cleared explicitly so a reused holder does not keep the previous
            // card's title.
            if (!TextUtils.isEmpty(template.moduleTitle)) {
                titleView.setText(template.moduleTitle);
            } else {
                titleView.setText("");
            }
            //左边icon
            if(template.mLeftContent != null){
                if (!TextUtils.isEmpty(template.mLeftContent.image)){
                    ImageLoader.with(mContext).load(template.mLeftContent.image).into(leftImageView);
                }
                //左标题
                if (!TextUtils.isEmpty(template.mLeftContent.subtitle)) {
                    leftSubtitleView.setText(template.mLeftContent.subtitle);
                } else {
                    leftSubtitleView.setText("");
                }
                // Any non-zero remain_time, negative values included, takes the countdown branch:
                // the description becomes the "剩余" label and the timer is shown.
                if (template.mLeftContent.remain_time != 0L){// 倒计时
                    leftDescView.setText("剩余");
                    leftTimerView.setVisibility(View.VISIBLE);
                    // The timer is cancelled before start so a countdown left over from this
                    // holder's previous binding stops before the new one begins.
                    leftTimerView.cancel();
                    leftTimerView.start(template.mLeftContent.remain_time);
                    // The cast needs the description's layout params to be
                    // RelativeLayout.LayoutParams; other params would throw ClassCastException
                    // here.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftDescView.getLayoutParams();
                    layoutParams.rightMargin = BdUtils.dp2px(0f);
                    leftDescView.setLayoutParams(layoutParams);
                }else {
                    if (!TextUtils.isEmpty(template.mLeftContent.desc)) {
                        leftDescView.setText(template.mLeftContent.desc);
                    } else {
                        leftDescView.setText("");
                    }
                    // Both branches set the margin, so a reused holder switches correctly between
                    // 0 and 12dp whichever state it was in before.
                    leftTimerView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftDescView.getLayoutParams();
                    layoutParams.rightMargin = BdUtils.dp2px(DEFAULT_RIGHT_MARGIN_DP);
                    leftDescView.setLayoutParams(layoutParams);
                }

                // The listener reads template.mLeftContent when tapped, using the template
                // captured at this bind.
                leftContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty left target ignores the tap. Otherwise the route opens and the
                        // event carries position "左" in its map, plus the module title in its
                        // name.
                        if (!TextUtils.isEmpty(template.mLeftContent.target)) {
                            RouterUtils.tryOpenRoute(mContext, template.mLeftContent.target);
                            // 点击埋点
                            Map maps = new HashMap<>();
                            maps.put("position", "左");
                            EventTracker.getInstance().trackClick("个性化卡片点击_" + template.moduleTitle + "_左", maps);

                        }
                    }
                });
            }
            //右边icon
            if (template.mRightContent != null) {
                // The right panel repeats the left panel's steps on the right-hand views, so a
                // change to one side usually needs the same change on the other.
                if (!TextUtils.isEmpty(template.mRightContent.image)) {
                    ImageLoader.with(mContext).load(template.mRightContent.image).into(rightImageView);
                }
                //右标题
                if (!TextUtils.isEmpty(template.mRightContent.subtitle)) {
                    rightSubtitleView.setText(template.mRightContent.subtitle);
                } else {
                    rightSubtitleView.setText("");
                }
                //右描述
                if (template.mRightContent.remain_time != 0L) {
                    rightDescView.setText("剩余");
                    rightTimerView.setVisibility(View.VISIBLE);
                    // As on the left, cancel comes before start so only one countdown runs in a
                    // reused holder.
                    rightTimerView.cancel();
                    rightTimerView.start(template.mRightContent.remain_time);
                    // Same RelativeLayout.LayoutParams requirement as the left description.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightDescView.getLayoutParams();
                    layoutParams.rightMargin = BdUtils.dp2px(0f);
                    rightDescView.setLayoutParams(layoutParams);
                } else {
                    if (!TextUtils.isEmpty(template.mRightContent.desc)) {
                        rightDescView.setText(template.mRightContent.desc);
                    } else {
                        rightDescView.setText("");
                    }
                    rightTimerView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightDescView.getLayoutParams();
                    layoutParams.rightMargin = BdUtils.dp2px(DEFAULT_RIGHT_MARGIN_DP);
                    rightDescView.setLayoutParams(layoutParams);
                }

                // Tap handling matches the left panel but reads mRightContent and sends position
                // "右".
                rightContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(template.mRightContent.target)) {
                            RouterUtils.tryOpenRoute(mContext, template.mRightContent.target);
                            // 点击埋点
                            Map maps = new HashMap<>();
                            maps.put("position", "右");
                            EventTracker.getInstance().trackClick("个性化卡片点击_" + template.moduleTitle + "_右", maps);
                        }
                    }
                });
            }
        }
    }
}
