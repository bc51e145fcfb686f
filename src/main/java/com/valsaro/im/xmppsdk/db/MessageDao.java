package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stored chat messages, filed by conversation (the group id of a group chat, else the
 * participant) and keyed by unique id.
 */
public class MessageDao {
    /** Messages read per page of the history. */
    public static final int PAGE_SIZE = 20;

    private static volatile MessageDao instance;
    private final DBHelper helper;

    private MessageDao(Context context) {
        helper = DBHelper.getInstance(context);
    }

    public static MessageDao getInstant(Context context) {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao(context);
                }
            }
        }
        return instance;
    }

    private static String conversationOf(ChatMessage msg) {
        return msg.isGroup() && !TextUtils.isEmpty(msg.getGroupId()) ? msg.getGroupId() : msg.getParticipant();
    }

    private static ContentValues toValues(ChatMessage msg, ChatMessage.Status status) {
        ContentValues values = new ContentValues();
        values.put("unique_id", msg.getmUniqueId());
        values.put("conversation_id", conversationOf(msg));
        values.put("from_id", msg.getFrom());
        values.put("to_id", msg.getTo());
        values.put("participant", msg.getParticipant());
        values.put("group_id", msg.getGroupId());
        values.put("msg_type", msg.getMsgType());
        values.put("chat_type", msg.getChatType().ordinal());
        values.put("direct", msg.getmDirect().ordinal());
        values.put("status", (status != null ? status : ChatMessage.Status.CREATE).ordinal());
        values.put("flag", msg.getFlag());
        values.put("body", msg.getMsgBody());
        values.put("msg_time", msg.getMsgTime());
        values.put("remark", msg.getRemark());
        values.put("url", msg.getUrl());
        values.put("xml", msg.getXml());
        return values;
    }

    private static ChatMessage fromCursor(Cursor c) {
        ChatMessage msg = new ChatMessage();
        msg.setmUniqueId(c.getString(c.getColumnIndex("unique_id")));
        msg.setFrom(c.getString(c.getColumnIndex("from_id")));
        msg.setTo(c.getString(c.getColumnIndex("to_id")));
        msg.setParticipant(c.getString(c.getColumnIndex("participant")));
        msg.setGroupId(c.getString(c.getColumnIndex("group_id")));
        msg.setMsgTime(c.getString(c.getColumnIndex("msg_time")));
        IMXmlParseHelper.readBody(msg, c.getString(c.getColumnIndex("body")));
        msg.setMsgType(c.getInt(c.getColumnIndex("msg_type")));
        msg.setChatType(ChatMessage.ChatType.values()[c.getInt(c.getColumnIndex("chat_type"))]);
        msg.setmDirect(ChatMessage.Direct.values()[c.getInt(c.getColumnIndex("direct"))]);
        msg.setStatus(ChatMessage.Status.values()[c.getInt(c.getColumnIndex("status"))]);
        msg.setFlag(c.getInt(c.getColumnIndex("flag")));
        msg.setRemark(c.getString(c.getColumnIndex("remark")));
        String url = c.getString(c.getColumnIndex("url"));
        if (!TextUtils.isEmpty(url)) {
            msg.setUrl(url);
        }
        msg.setXml(c.getString(c.getColumnIndex("xml")));
        msg.setReceipt(false);
        return msg;
    }

    private boolean exists(SQLiteDatabase db, String uniqueId) {
        Cursor c = db.query(DBHelper.TABLE_MESSAGE, new String[]{"_id"}, "unique_id = ?", new String[]{uniqueId},
                null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Stores the message with the status.
     *
     * @param replace when true, a stored message of the same unique id is overwritten instead of
     *                stored twice
     * @return the row id, -1 on failure
     */
    public synchronized long insertMessage(ChatMessage msg, ChatMessage.Status status, boolean replace) {
        if (msg == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = toValues(msg, status);
            if (replace && !TextUtils.isEmpty(msg.getmUniqueId()) && exists(db, msg.getmUniqueId())) {
                db.update(DBHelper.TABLE_MESSAGE, values, "unique_id = ?", new String[]{msg.getmUniqueId()});
                return 0;
            }
            return db.insert(DBHelper.TABLE_MESSAGE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Marks the sent message confirmed by the receipt as SUCCESS, at the server's time.
     */
    public synchronized void upDateMessageByReceipt(String uniqueId, ChatMessage receipt) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", ChatMessage.Status.SUCCESS.ordinal());
        if (receipt != null && !TextUtils.isEmpty(receipt.getMsgTime())) {
            values.put("msg_time", receipt.getMsgTime());
        }
        update(values, uniqueId);
    }

    public synchronized void updateMessageStatus(String uniqueId, ChatMessage.Status status) {
        if (TextUtils.isEmpty(uniqueId) || status == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status.ordinal());
        update(values, uniqueId);
    }

    /**
     * Stores the message's current content (parts, image, XML).
     */
    public synchronized void updateMessageBody(ChatMessage msg) {
        if (msg == null || TextUtils.isEmpty(msg.getmUniqueId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("body", msg.getMsgBody());
        values.put("remark", msg.getRemark());
        values.put("url", msg.getUrl());
        values.put("xml", msg.getXml());
        update(values, msg.getmUniqueId());
    }

    private void update(ContentValues values, String uniqueId) {
        try {
            helper.getWritableDatabase().update(DBHelper.TABLE_MESSAGE, values, "unique_id = ?", new String[]{uniqueId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A page of the conversation's messages, oldest first.
     *
     * @param msgTime   the messages before this chat time; null for the newest
     * @param inclusive also the messages at exactly msgTime
     * @param all       every message before msgTime instead of one page
     */
    public synchronized List<ChatMessage> getMsgBeforeSpecialId(String contact, String msgTime, boolean inclusive,
                                                                boolean all) {
        List<ChatMessage> messages = new ArrayList<>();
        if (TextUtils.isEmpty(contact)) {
            return messages;
        }
        String selection;
        String[] args;
        if (TextUtils.isEmpty(msgTime)) {
            selection = "conversation_id = ?";
            args = new String[]{contact};
        } else {
            selection = "conversation_id = ? AND msg_time " + (inclusive ? "<=" : "<") + " ?";
            args = new String[]{contact, msgTime};
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(DBHelper.TABLE_MESSAGE, null, selection, args, null, null,
                    "msg_time DESC, _id DESC", all ? null : String.valueOf(PAGE_SIZE));
            while (c.moveToNext()) {
                messages.add(fromCursor(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Stores the messages of the history that are not stored yet, in one transaction.
     *
     * @return the given messages, oldest first
     */
    public synchronized List<ChatMessage> insertHistoryMsgs(List<ChatMessage> msgs) {
        List<ChatMessage> result = new ArrayList<>();
        if (msgs == null || msgs.isEmpty()) {
            return result;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ChatMessage msg : msgs) {
                    if (msg == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(msg.getmUniqueId()) || !exists(db, msg.getmUniqueId())) {
                        db.insert(DBHelper.TABLE_MESSAGE, null, toValues(msg, msg.getStatus()));
                    }
                    result.add(msg);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(result, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                String ta = a.getMsgTime() == null ? "" : a.getMsgTime();
                String tb = b.getMsgTime() == null ? "" : b.getMsgTime();
                return ta.compareTo(tb);
            }
        });
        return result;
    }
}
