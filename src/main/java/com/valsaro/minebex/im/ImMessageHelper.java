package com.valsaro.minebex.im;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;

/**
 * Files chat messages in the conversation list and notifies about them.
 */
public final class ImMessageHelper {

    private ImMessageHelper() {
    }

    /**
     * Makes the message the newest of its conversation (the group's, else the contact's), creating
     * the conversation when needed. A received message counts as unread unless its chat is open
     * or its contact is blocked.
     *
     * @param senderId who sent the message
     */
    public static synchronized void saveMessage(ChatMessage msg, String senderId, ConversationDao dao) {
        if (msg == null || dao == null) {
            return;
        }
        String contact = msg.isGroup() ? msg.getGroupId() : msg.getParticipant();
        if (TextUtils.isEmpty(contact)) {
            return;
        }
        String content = IMXmlParseHelper.getMessageStr(msg);
        boolean received = msg.getmDirect() == ChatMessage.Direct.RECEIVE;
        IMManager manager = IMManager.getInstance();
        boolean unread = received && !manager.isChatting(contact) && !manager.isShielded(contact);
        if (dao.findConversationId(contact) == -1) {
            ChatConversation conversation = new ChatConversation(contact);
            conversation.setmDirect(received ? 1 : 0);
            conversation.setIsGroup(msg.isGroup());
            conversation.setmNewestMsgContent(content);
            conversation.setmNewestSenderId(senderId);
            conversation.setmNewestMsgId(msg.getmUniqueId());
            conversation.setmNewestMsgTime(msg.getMsgTime());
            conversation.setmUreadCount(unread ? 1 : 0);
            dao.insertConversation(conversation);
        } else {
            dao.addANewMsgInConversation(contact, msg, content, senderId, unread);
        }
    }

    /**
     * Shows a system notification for the message from the contact (not for a blocked one); the
     * notification opens the intent. The contact's stored nick is the title.
     */
    public static void showNotification(String uid, ChatMessage msg, ConversationDao dao, Intent intent) {
        if (msg == null || intent == null || IMManager.getInstance().isShielded(uid)) {
            return;
        }
        ChatContact contact = dao != null ? dao.getContact(uid) : null;
        String title = contact != null && !TextUtils.isEmpty(contact.getmNick()) ? contact.getmNick() : uid;
        ImNotifier.getInstance().show(uid, title, IMXmlParseHelper.getMessageStr(msg), null, intent);
    }
}
