/*
 * Renders notice rows from a list of NoticeItem, where each row is either a notice or a "show
 * history" bar. getView keeps collapse state in adapter fields across calls. Until the bar is
 * tapped, the row where a read item is followed by a STATUS_SHOW_HISTORY item becomes the bar,
 * later rows are hidden, and the fragment's load-more is switched off. The item's mAction code
 * then picks which views show and where a row click routes. Follow taps go to the fragment's
 * follow method, and updateFollowStatus writes a follow result back into matching items and
 * redraws.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.common.C2cNavigator;
import com.valsaro.minebex.message.messagecenter.model.NoticeItem;
import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.message.views.C2CFollowButton;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NoticeAdapter extends ListBaseAdapter<NoticeItem> {

    private int textSizePx;
    private int smallTextSizePx;

    /**
     * Route templates whose %s is filled with the item's mCorrelationId through String.format
     * before being passed to HBRouter.open.
     */
    public static final String RECIPE_DETAIL_URL = "minebex://bb/forum/recipe_detail?post_id=%s";
    public static final String POST_DETAIL_URL = "minebex://bb/forum/post_detail?post_id=%s";
    public static final String POST_COMMENT_LIST_URL = "minebex://bb/forum/post_detail_comment_list?comment_id=%s";
    public static final String EXPERIENCE_DETAIL_URL = "minebex://bb/forum/experience_detail?comment_id=%s";

    /**
     * Values compared against NoticeItem.mStatus; a READ item directly followed by a SHOW_HISTORY
     * item marks where the history bar goes.
     */
    public static final int STATUS_NONE = 0; //没有status
    public static final int STATUS_READ = 1;  //已读
    public static final int STATUS_SHOW_HISTORY = 2;  //显示显示历史消息

    private C2CMyMsgCommonFragment fragment;

    public NoticeAdapter(Activity context, List<NoticeItem> data,
                         C2CMyMsgCommonFragment fragment) {
        super(context, data);
        textSizePx = DisplayUtils.dp2px(mContext, 12f);
        // Multiplying before dividing keeps precision with integer math: for 30px, 30 * 9 / 12 =
        // 22, whereas 30 / 12 * 9 would give 18.
        smallTextSizePx = textSizePx * 9 / 12;

        this.fragment = fragment;
    }

    /**
     * Collapse state shared by every getView call: showingHistory is set when the bar row is bound
     * and historyPosition holds that row's index. historyExpanded, once set by a tap on the bar,
     * is never cleared in this class, so the bar does not come back for this adapter.
     */
    private boolean showingHistory;  //显示"显示历史消息"View
    private boolean historyExpanded;  //已经点击"查看历史消息",显示了所有历史记录
    private int historyPosition;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c2c_item_notice, null);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customor_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.heartView = (ImageView) convertView.findViewById(R.id.iv_heart);
            holder.momentView = (ImageView) convertView.findViewById(R.id.iv_moment);
            holder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            holder.historyLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_history);
            holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice);
            holder.historyText = (TextView) convertView.findViewById(R.id.tv_show_history);
            holder.concernText = (TextView) convertView.findViewById(R.id.tv_concern);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        //处理"显示历史消息"的itemVIew
        holder.historyLayout.setVisibility(View.GONE);
        // Both layouts go back to their defaults here because a recycled convertView may still
        // carry the bar or the hidden state of another position.
        holder.noticeLayout.setVisibility(View.VISIBLE);

        final NoticeItem item = mData.get(position);
        // The bar replaces this row only when the item before it is READ; position > 0 keeps
        // mData.get(position - 1) in range. For statuses [1, 1, 2, 0, 0], row 2 shows the bar and
        // records historyPosition = 2.
        if (item.mStatus == STATUS_SHOW_HISTORY && position > 0) {
            if (mData.get(position - 1).mStatus == STATUS_READ && !historyExpanded) {
                holder.noticeLayout.setVisibility(View.GONE);
                holder.historyLayout.setVisibility(View.VISIBLE);
                showingHistory = true;
                historyPosition = position;
                fragment.setmCanLoadMore(false);  //在没有点击显示历史消息的时候，不能加载更多;
            }
        }

        // Rows after the bar hide both layouts, so in the example above rows 3 and 4 collapse to
        // nothing. This depends on the bar row having been bound first, so that showingHistory is
        // already set.
        if (showingHistory && position > historyPosition && !historyExpanded) {
            holder.noticeLayout.setVisibility(View.GONE);
            holder.historyLayout.setVisibility(View.GONE);
        }

        // Tapping the bar expands history: clearing showingHistory and redrawing every row lets
        // the hidden rows pass the checks above, and load-more is turned back on.
        holder.historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyExpanded = true;
                showingHistory = false;
                notifyDataSetChanged();
                fragment.setmCanLoadMore(true);
            }
        });

        holder.nameView.setText(item.mNick);
        // The optional views are hidden up front so the switch below only turns on what the
        // current action needs on a recycled row.
        holder.heartView.setVisibility(View.GONE);
        holder.momentView.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.GONE);
        holder.timeView.setText(item.mGmtCreate);
        // Actions 1, 101 and 102 add the heart icon to the message and thumbnail. Action 4 swaps
        // the message view for concernText and shows the follow button with mIsFollow. Actions
        // 100, 103 and any other code show the message and thumbnail.
        switch (item.mAction) {
            // these actions also show the heart icon
            case 1:
            case 101:
            case 102:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernText.setVisibility(View.GONE);
                holder.heartView.setVisibility(View.VISIBLE);
                holder.momentView.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(item.mImg).thumbnailStyle().into(holder.momentView);
                break;
            case 4:
                holder.followButton.setVisibility(View.VISIBLE);
                holder.messageView.setVisibility(View.GONE);
                holder.concernText.setVisibility(View.VISIBLE);
                holder.concernText.setText(item.getMessage());
                holder.followButton.update(item.mIsFollow);
                ImageLoader.with(mContext).load(item.mImg).thumbnailStyle().into(holder.momentView);
                break;
            case 100:
            case 103:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernText.setVisibility(View.GONE);
                holder.momentView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                ImageLoader.with(mContext).load(item.mImg).thumbnailStyle().into(holder.momentView);
                break;
            default:
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                holder.concernText.setVisibility(View.GONE);
                holder.momentView.setVisibility(View.VISIBLE);
                holder.messageView.setText(item.getMessage());
                ImageLoader.with(mContext).load(item.mImg).thumbnailStyle().into(holder.momentView);
                break;
        }

        // The click target follows mAction: 4 stores the sender uid as a tag for
        // UserClickListener, and 101 opens the recipe page when mType is 2 and the post page
        // otherwise. 100 and 102 open the comment list, 103 the experience page, and anything else
        // goes to C2cNavigator.openNoticeTarget. A new listener is set on every bind so a recycled
        // row captures the current item.
        if (item.mAction == 4) {
            convertView.setTag(R.id.tag_uid, item.mFromUid);
            convertView.setOnClickListener(new UserClickListener());
        } else if (item.mAction == 101) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.mType == 2) {
                        HBRouter.open(mContext, String.format(RECIPE_DETAIL_URL, item.mCorrelationId));
                    } else {
                        HBRouter.open(mContext, String.format(POST_DETAIL_URL, item.mCorrelationId));
                    }
                }
            });
        } else if (item.mAction == 100 || item.mAction == 102) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mContext, String.format(POST_COMMENT_LIST_URL, item.mCorrelationId));
                }
            });
        } else if (item.mAction == 103) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(mContext, String.format(EXPERIENCE_DETAIL_URL, item.mCorrelationId));
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2cNavigator.openNoticeTarget(mContext, item.mType, item.mRedirectType, item.mCorrelationId, item.mItemId, false, 0);
                }
            });
        }

        // A final local is needed for the anonymous listener; the tapped button is kept in
        // lastFollowButton.
        final C2CFollowButton followButton = holder.followButton;
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastFollowButton = followButton;
                // Logged-out users get a toast asking them to log in and are sent to the login
                // screen. Otherwise the current state, with any non-zero mIsFollow counting as
                // following, is passed with the sender uid to the fragment.
                if (!AccountManager.isLogin()) {
                    ToastUtils.show("请先登录");
                    Intent intent = ActivityLauncher.getLoginIntent(mContext);
                    ActivityLauncher2.startActivity(mContext, intent);
                } else {
                    boolean isFollow = item.mIsFollow != 0;
                    fragment.follow(item.mFromUid, isFollow);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2cNavigator.openWegoMine(mContext, item.mUid);
            }
        });
        ImageLoader.with(mContext).load(item.mAvaTar).placeholder(R.drawable.default_base).into(holder.avatarView);
        // Uses the same tag_uid key as the action-4 row, holding the sender uid, for the
        // UserClickListener set next.
        holder.avatarView.setTag(R.id.tag_uid, item.mFromUid);
        holder.avatarView.setOnClickListener(new UserClickListener());
        return convertView;
    }

    private int lastIndex;
    private LinearLayout lastFollowButton;
    private ImageView headerImage;
    private TextView headerText;

    /**
     * Applies a follow result by sender uid: every action-4 item whose mFromUid equals
     * mFollowingUid takes mData as its new mIsFollow, and TextUtils.equals lets two nulls match.
     * One notifyDataSetChanged then redraws all rows, and items with other actions are left alone.
     */
    public void updateFollowStatus(SucessConfirm successConfirm) {
        for (int i = 0; i < mData.size(); i++) {
            NoticeItem item = mData.get(i);
            if (item.mAction == 4) {

                if (TextUtils.equals(item.mFromUid, successConfirm.mFollowingUid)) {
                    item.mIsFollow = successConfirm.mData;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns whether the named package is installed: getPackageInfo throws NameNotFoundException
     * when it is not, which maps to false.
     */
    public static boolean isYuerbaoInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.obterel.yuerbao", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * The lookups are done once per inflated row and stored as the convertView tag, so recycled
     * rows skip findViewById.
     */
    private static class NoticeViewHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView messageView;
        TextView timeView;
        ImageView heartView;
        ImageView momentView;
        TextView concernText;
        C2CFollowButton followButton;
        LinearLayout historyLayout;
        LinearLayout noticeLayout;
        TextView historyText;
    }
}
