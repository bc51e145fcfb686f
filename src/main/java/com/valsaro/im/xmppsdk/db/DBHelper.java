package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: the messages of each conversation, the conversation list and the contacts. The DAOs open it
 * through getInstance.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "bd_im.db";
    public static final int DB_VERSION = 2;

    public static final String TABLE_MESSAGE = "im_message";
    public static final String TABLE_CONVERSATION = "im_conversation";
    public static final String TABLE_CONTACT = "im_contact";

    private static volatile DBHelper instance;

    private DBHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "unique_id TEXT, "
                + "conversation_id TEXT, "
                + "from_id TEXT, "
                + "to_id TEXT, "
                + "participant TEXT, "
                + "group_id TEXT, "
                + "msg_type INTEGER, "
                + "chat_type INTEGER, "
                + "direct INTEGER, "
                + "status INTEGER, "
                + "flag INTEGER, "
                + "is_read INTEGER DEFAULT 0, "
                + "body TEXT, "
                + "msg_time TEXT, "
                + "remark TEXT, "
                + "url TEXT, "
                + "xml TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_message_unique ON " + TABLE_MESSAGE + " (unique_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_message_conversation ON " + TABLE_MESSAGE + " (conversation_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONVERSATION + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contact TEXT UNIQUE, "
                + "nick TEXT, "
                + "avatar TEXT, "
                + "is_group INTEGER DEFAULT 0, "
                + "direct INTEGER, "
                + "unread_count INTEGER DEFAULT 0, "
                + "newest_msg_id TEXT, "
                + "newest_msg_content TEXT, "
                + "newest_sender_id TEXT, "
                + "newest_msg_time TEXT, "
                + "stick_top INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid TEXT UNIQUE, "
                + "nick TEXT, "
                + "avatar TEXT, "
                + "is_official INTEGER DEFAULT 0, "
                + "s_type INTEGER DEFAULT 0, "
                + "scene INTEGER DEFAULT 0, "
                + "signature TEXT, "
                + "open_child_account INTEGER DEFAULT 0, "
                + "v_type INTEGER DEFAULT 0, "
                + "v_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        onCreate(db);
    }

    /**
     * Deletes every stored message and conversation, e.g. when the user signs out.
     */
    public static void delectAllIMData(Context context) {
        try {
            SQLiteDatabase db = getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(TABLE_MESSAGE, null, null);
                db.delete(TABLE_CONVERSATION, null, null);
                db.delete(TABLE_CONTACT, null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
