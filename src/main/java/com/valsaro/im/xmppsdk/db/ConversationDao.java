package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored conversation list (one row per contact or group, with its newest message and unread
 * count) and the contacts' profiles.
 */
public class ConversationDao {
    private static volatile ConversationDao instance;
    private final DBHelper helper;

    private ConversationDao(Context context) {
        helper = DBHelper.getInstance(context);
    }

    public static ConversationDao getInstant(Context context) {
        if (instance == null) {
            synchronized (ConversationDao.class) {
                if (instance == null) {
                    instance = new ConversationDao(context);
                }
            }
        }
        return instance;
    }

    // ---- contacts ----

    /**
     * @return the stored profile, null when none
     */
    public synchronized ChatContact getContact(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(DBHelper.TABLE_CONTACT, null, "uid = ?", new String[]{uid},
                    null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            ChatContact contact = new ChatContact();
            contact.setmUid(c.getString(c.getColumnIndex("uid")));
            contact.setmNick(c.getString(c.getColumnIndex("nick")));
            contact.setmAvatar(c.getString(c.getColumnIndex("avatar")));
            contact.setIsOfficial(c.getInt(c.getColumnIndex("is_official")) == 1);
            contact.setsType(c.getInt(c.getColumnIndex("s_type")));
            contact.setScene(c.getInt(c.getColumnIndex("scene")));
            contact.setSignature(c.getString(c.getColumnIndex("signature")));
            ChatContact.Verbose verbose = new ChatContact.Verbose();
            verbose.setmOpenChildAccount(c.getInt(c.getColumnIndex("open_child_account")));
            contact.setmVerbose(verbose);
            contact.setmVerification(c.getInt(c.getColumnIndex("v_type")), c.getString(c.getColumnIndex("v_text")));
            return contact;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Stores the profile, replacing the stored one of the same uid.
     */
    public synchronized void replaceContact(ChatContact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getmUid())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", contact.getmUid());
        values.put("nick", contact.getmNick());
        values.put("avatar", contact.getmAvatar());
        values.put("is_official", contact.isOfficial() ? 1 : 0);
        values.put("s_type", contact.getsType());
        values.put("scene", contact.getScene());
        values.put("signature", contact.getSignature());
        values.put("open_child_account", contact.getmVerbose() != null ? contact.getmVerbose().getmOpenChildAccount() : 0);
        ChatContact.Verification verification = contact.getmVerification();
        values.put("v_type", verification != null ? verification.getvType() : 0);
        values.put("v_text", verification != null ? verification.getvText() : null);
        try {
            helper.getWritableDatabase().replace(DBHelper.TABLE_CONTACT, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- conversations ----

    /**
     * @return the row id of the contact's conversation, -1 when there is none
     */
    public synchronized long findConversationId(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return -1;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(DBHelper.TABLE_CONVERSATION, new String[]{"_id"}, "contact = ?",
                    new String[]{contact}, null, null, null);
            return c.moveToFirst() ? c.getLong(0) : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static ContentValues toValues(ChatConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("contact", conversation.getmChatterId());
        values.put("nick", conversation.getNick());
        values.put("avatar", conversation.getAvatar());
        values.put("is_group", conversation.isGroup() ? 1 : 0);
        values.put("direct", conversation.getmDirect());
        values.put("newest_msg_id", conversation.getmNewestMsgId());
        values.put("newest_msg_content", conversation.getmNewestMsgContent());
        values.put("newest_sender_id", conversation.getmNewestSenderId());
        values.put("newest_msg_time", conversation.getmNewestMsgTime());
        return values;
    }

    /**
     * @return the new row id, -1 on failure
     */
    public synchronized long insertConversation(ChatConversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getmChatterId())) {
            return -1;
        }
        ContentValues values = toValues(conversation);
        values.put("unread_count", conversation.getmUreadCount());
        try {
            long id = helper.getWritableDatabase().insert(DBHelper.TABLE_CONVERSATION, null, values);
            conversation.setmId(id);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Makes the message the newest of the contact's conversation.
     *
     * @param content        the text shown for it
     * @param senderId       who sent it
     * @param increaseUnread whether it counts as one more unread message
     */
    public synchronized void addANewMsgInConversation(String contact, ChatMessage msg, String content, String senderId,
                                                      boolean increaseUnread) {
        if (TextUtils.isEmpty(contact) || msg == null) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("direct", msg.getmDirect() == ChatMessage.Direct.SEND ? 0 : 1);
            values.put("newest_msg_id", msg.getmUniqueId());
            values.put("newest_msg_content", content);
            values.put("newest_sender_id", senderId);
            values.put("newest_msg_time", msg.getMsgTime());
            db.update(DBHelper.TABLE_CONVERSATION, values, "contact = ?", new String[]{contact});
            if (increaseUnread) {
                db.execSQL("UPDATE " + DBHelper.TABLE_CONVERSATION + " SET unread_count = unread_count + 1 WHERE contact = ?",
                        new Object[]{contact});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearUnreadCount(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        try {
            helper.getWritableDatabase().update(DBHelper.TABLE_CONVERSATION, values, "contact = ?", new String[]{contact});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unread messages of all conversations.
     */
    public synchronized int countAllUnreadCount() {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().rawQuery("SELECT SUM(unread_count) FROM " + DBHelper.TABLE_CONVERSATION, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Removes the conversations of the contacts from the list.
     */
    public synchronized void deleteConversation(String... contacts) {
        if (contacts == null || contacts.length == 0) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (String contact : contacts) {
                    if (!TextUtils.isEmpty(contact)) {
                        db.delete(DBHelper.TABLE_CONVERSATION, "contact = ?", new String[]{contact.trim()});
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All conversations, the newest message first.
     */
    public synchronized List<ChatConversation> getConversationList() {
        List<ChatConversation> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(DBHelper.TABLE_CONVERSATION, null, null, null, null, null,
                    "newest_msg_time DESC");
            while (c.moveToNext()) {
                ChatConversation conversation = new ChatConversation(c.getString(c.getColumnIndex("contact")));
                conversation.setmId(c.getLong(c.getColumnIndex("_id")));
                conversation.setNick(c.getString(c.getColumnIndex("nick")));
                conversation.setAvatar(c.getString(c.getColumnIndex("avatar")));
                conversation.setIsGroup(c.getInt(c.getColumnIndex("is_group")) == 1);
                conversation.setmDirect(c.getInt(c.getColumnIndex("direct")));
                conversation.setmUreadCount(c.getInt(c.getColumnIndex("unread_count")));
                conversation.setmNewestMsgId(c.getString(c.getColumnIndex("newest_msg_id")));
                conversation.setmNewestMsgContent(c.getString(c.getColumnIndex("newest_msg_content")));
                conversation.setmNewestSenderId(c.getString(c.getColumnIndex("newest_sender_id")));
                conversation.setmNewestMsgTime(c.getString(c.getColumnIndex("newest_msg_time")));
                list.add(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Stores the conversations the server lists: a stored one is updated (its unread count kept),
     * a new one inserted.
     */
    public synchronized void refreshOrInsertConversations(List<ChatConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ChatConversation conversation : conversations) {
                    if (conversation == null || TextUtils.isEmpty(conversation.getmChatterId())) {
                        continue;
                    }
                    ContentValues values = toValues(conversation);
                    int rows = db.update(DBHelper.TABLE_CONVERSATION, values, "contact = ?",
                            new String[]{conversation.getmChatterId()});
                    if (rows == 0) {
                        values.put("unread_count", conversation.getmUreadCount());
                        db.insert(DBHelper.TABLE_CONVERSATION, null, values);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
