/*
 * Builds the chat conversation list from the local ConversationDao. It attaches each
 * conversation's contact and marks the chatters returned by the host activity's getTopChatterIds
 * as pinned. It also flags the users in the host's shield list. Then it sorts the list with pinned
 * conversations first and the newest first within each group. Binding shows the name, avatar,
 * official and verification tags, an unread badge or do-not-disturb icon, and a pinned background.
 * mContext is cast to C2CMessageCenterActivity, so the adapter only works inside that activity.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DefaultImages;
import com.valsaro.minebex.utils.ViewFinder;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ChatConversationAdapter extends PageRecyclerViewAdapter<ChatConversation> {
    /**
     * Parses stored newest-message times written as year through milliseconds with no separators.
     * It is shared by every parseMsgTime call during sorting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private ConversationDao conversationDao;

    public ChatConversationAdapter(Activity activity, List<ChatConversation> data) {
        super(activity, data);
        conversationDao = ConversationDao.getInstant(activity);
    }

    /**
     * Replaces all conversation items in mData with a fresh load from the DAO, then marks shielded
     * items, sorts, and redraws. It is synchronized on the adapter.
     */
    public synchronized void refreshConversations() {
        List<ChatConversation> conversations = conversationDao.getConversationList();

        List<String> ids = ((C2CMessageCenterActivity) mContext).getTopChatterIds();
        if (ids != null && !ids.isEmpty()) {
            //给会话对象拼上contact对象
            List<ChatConversation> allConversations = new ArrayList<>();
            // The loop iterates this copy because it removes pinned items from conversations;
            // removing from the list being iterated would fail.
            allConversations.addAll(conversations);
            SparseArray<ChatConversation> sparseArray = new SparseArray<>(ids.size());
            for (ChatConversation conversation : allConversations) {
                String cid = conversation.getmChatterId();
                conversation.setOpposite(conversationDao.getContact(cid));
                if (ids.contains(cid)) {
                    conversations.remove(conversation);
                    conversation.setNeedTop(true);
                    // Keyed by the chatter's index in ids, and SparseArray walks its keys in
                    // ascending order. For example, with ids [b, a] and conversations [a, c, b],
                    // the list becomes [b, a, c]. The later sort is stable, so this order survives
                    // only among pinned items with equal times.
                    sparseArray.put(ids.indexOf(cid), conversation);
                }
            }
            List<ChatConversation> topConversations = new ArrayList<>(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                topConversations.add(sparseArray.valueAt(i));
            }
            conversations.addAll(0, topConversations);
        } else {
            //给会话对象拼上contact对象
            for (ChatConversation chatConversation : conversations) {
                ChatContact chatContact = conversationDao.getContact(chatConversation.getmChatterId());
                chatConversation.setOpposite(chatContact);
            }
        }

        // Removes only ChatConversation entries, so any other item types held in mData stay in
        // place.
        for (Iterator<ChatConversation> itor = mData.iterator(); itor.hasNext(); ) {
            Object obj = itor.next();
            if (obj instanceof ChatConversation) {
                itor.remove();
            }
        }
        mData.addAll(conversations);

        markShieldedConversations();
        sortConversations();
        //通知adapter
        notifyDataSetChanged();
    }

    /**
     * Matches each chatter id by building an IMShieldUser from it and checking the list with
     * contains. When the shield list is null or empty, the flags are left as they were.
     */
    private void markShieldedConversations() {
        List<IMShieldUser> shieldUsers = ((C2CMessageCenterActivity) mContext).getShieldUsers();
        if (shieldUsers != null && !shieldUsers.isEmpty()) {
            for (Object cellItem : mData) {
                if (cellItem instanceof ChatConversation) {
                    ChatConversation conversation = (ChatConversation) cellItem;
                    String cId = conversation.getmChatterId();
                    if (shieldUsers.contains(new IMShieldUser(cId))) {
                        conversation.setIsBeSheild(true);
                    } else {
                        conversation.setIsBeSheild(false);
                    }
                }
            }
        }
    }

    /**
     * 按照消息时间降序排序
     */
    private void sortConversations() {
        // Pinned items (1) come before unpinned ones (0); within a group the later time comes
        // first. A non-conversation item or an unparsable time counts as unpinned with time 0, so
        // it sinks to the bottom. Example: a pinned item at an earlier time still comes before an
        // unpinned item at a later time.
        Collections.sort(mData, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                long lmtime = 0, rmtime = 0;
                int lNeedTop = 0, rNeedTop = 0;
                try {
                    if (lhs instanceof ChatConversation) {
                        ChatConversation lc = (ChatConversation) lhs;
                        lmtime = parseMsgTime(lc.getmNewestMsgTime());
                        lNeedTop = ((ChatConversation) lhs).isNeedTop() ? 1 : 0;
                    }
                    if (rhs instanceof ChatConversation) {
                        ChatConversation rc = (ChatConversation) rhs;
                        rmtime = parseMsgTime(rc.getmNewestMsgTime());
                        rNeedTop = ((ChatConversation) rhs).isNeedTop() ? 1 : 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lNeedTop == rNeedTop) {
                    return lmtime < rmtime ? 1 : (lmtime == rmtime ? 0 : -1);
                }
                return lNeedTop < rNeedTop ? 1 : -1;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_message_center, parent, false));
    }

    /**
     * Contact data is preferred, with the conversation's own nick and avatar as fallbacks; the
     * chatter id is used when there is no name. Each visibility and background is set on both
     * branches so recycled rows do not keep an earlier item's state.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        ChatConversation conversation = getItem(position);

        ChatContact chatContact = conversation.getOpposite();
        String cId = conversation.getmChatterId();

        String name = null;
        name = chatContact != null ? chatContact.getmNick() : conversation.getNick();
        String avatar = chatContact != null ? chatContact.getmAvatar() : conversation.getAvatar();

        if (chatContact != null) {
            if (chatContact.isOfficial()) {
                viewHolder.officialTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.officialTag.setVisibility(View.GONE);
            }
            ChatContact.Verification verification = chatContact.getmVerification();
            if (verification != null && verification.getvType() > 0) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.officialTag.setVisibility(View.GONE);
            viewHolder.vipIcon.setVisibility(View.GONE);
        }

        String message = conversation.getmNewestMsgContent();
        String localTime = conversation.getmNewestMsgTime();
        boolean isBeSheild = conversation.isBeSheild();
        int unreadCount = conversation.getmUreadCount();
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameView.setText(name);
        } else if (!TextUtils.isEmpty(cId)) {
            viewHolder.nameView.setText(cId);
        }

        viewHolder.messageView.setText(message);
        viewHolder.timeView.setText(DateUtils.rebuildChatTime(localTime));
        // A shielded conversation hides the unread badge and shows the disturb icon instead.
        if (!isBeSheild) {
            //没有免打扰，显示未读信息
            viewHolder.unreadBadge.setSmallBadgeWithDots(unreadCount);
        } else {
            //免打扰去掉角标
            viewHolder.unreadBadge.setVisibility(View.GONE);
        }
        if (isBeSheild) {
            viewHolder.disturbIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disturbIcon.setVisibility(View.GONE);
        }

        //是否置顶item
        if (conversation.isNeedTop()) {
            // Pinned rows get a light grey background and all others white.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        //头像设置
        ImageLoader.with(mContext).load(avatar).centerCrop().placeholder(DefaultImages.LOADING_AVATAR)
                .into(viewHolder.avatar);
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // A single row type, so onCreateItemViewHolder always builds a ConversationViewHolder.
        return 0;
    }

    /**
     * Looks up each child view once at creation through ViewFinder.findViewCached, so binding does
     * no lookups.
     */
    private class ConversationViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private ImageView vipIcon;
        private TextView officialTag;
        private TextView nameView;
        private TextView messageView;
        private BdBadgeTextView unreadBadge;
        private TextView timeView;
        private ImageView disturbIcon;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) ViewFinder.findViewCached(itemView, R.id.iv_user_header_porprait);
            vipIcon = (ImageView) ViewFinder.findViewCached(itemView, R.id.iv_daren_v);
            officialTag = (TextView) ViewFinder.findViewCached(itemView, R.id.tv_official);
            nameView = (TextView) ViewFinder.findViewCached(itemView, R.id.tv_customor_name);
            messageView = (TextView) ViewFinder.findViewCached(itemView, R.id.tv_message);
            unreadBadge = (BdBadgeTextView) ViewFinder.findViewCached(itemView, R.id.tv_num);
            timeView = (TextView) ViewFinder.findViewCached(itemView, R.id.tv_message_time);
            disturbIcon = (ImageView) ViewFinder.findViewCached(itemView, R.id.iv_disturb);
        }
    }

    /**
     * Returns 0 for a null or empty time, and also when parsing throws, after printing the stack
     * trace; such conversations sort as the oldest.
     */
    private long parseMsgTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long millis = 0;
        try {
            millis = dateFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }
}
