/*
 * Stores Event rows (type, ad track, timestamp) in an event table and free-text History rows in a
 * history table, all through one SQLiteOpenHelper built by DatabaseFactory. Callers write with the
 * insert methods, read whole tables back with the query methods, and delete by the _id carried in
 * the objects those queries return. Every method is synchronized on the store instance, so calls
 * on one instance run one at a time. Most methods catch exceptions, print them and return -1, 0 or
 * an empty list rather than throwing.
 */
package com.valsaro.minebex.rtlog.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 持久化工具类
 */
public class EventStore {

    /**
     * Both tables share this helper, which opens the database lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    public EventStore(Context context) {
        helper = DatabaseFactory.create(context);
    }

    /**
     * Returns the new row id, or -1 when SQLite reports a failed insert or an exception is caught.
     */
    public synchronized long insertEvent(Event event) {
        long rowId = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("event_Type", event.getEventType());
            values.put("ad_track", event.getAdTrack());
            values.put("ts", event.getTs());
            rowId = db.insert("event", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public synchronized long insertHistory(String content) {
        long rowId = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("content", content);
            rowId = db.insert("history", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * All events are inserted in one transaction: if an exception is thrown mid-loop,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted.
     * The result is the row id of the last insert, or -1 for an empty list.
     */
    public synchronized long insertEvents(List<Event> events) {
        long rowId = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : events) {
                ContentValues values = new ContentValues();
                values.put("event_Type", event.getEventType());
                values.put("ad_track", event.getAdTrack());
                values.put("ts", event.getTs());
                rowId = db.insert("event", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    public synchronized List<Event> queryEvents() {
        List<Event> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // No selection and no ORDER BY, so every row comes back in whatever order SQLite
            // returns it.
            cursor = db.query("event", null, null, null, null, null, null);
            // An empty table returns the empty list here, before moveToFirst, so the do-while
            // never reads a row that does not exist.
            if (cursor == null || cursor.getCount() == 0) {
                return events;
            }
            cursor.moveToFirst();
            do {
                // Columns are read by position, so this depends on the table's column order: a
                // long id first, then three text fields. A null id becomes 0 and null text becomes
                // an empty string.
                Event event = new Event(cursor.isNull(0) ? 0 : cursor.getLong(0),
                        cursor.isNull(1) ? "" : cursor.getString(1),
                        cursor.isNull(2) ? "" : cursor.getString(2),
                        cursor.isNull(3) ? "" : cursor.getString(3));
                events.add(event);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    public synchronized List<History> queryHistory() {
        List<History> history = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("history", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return history;
            }
            cursor.moveToFirst();
            do {
                History his = new History(cursor.isNull(0) ? 0 : cursor.getLong(0),
                        cursor.isNull(1) ? "" : cursor.getString(1));
                history.add(his);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return history;
    }

    public synchronized int countEvents() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Counts every row. An empty cursor or any exception yields 0 instead of an error.
            cursor = db.rawQuery("SELECT COUNT(0) FROM event", null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes each event by its id inside one transaction. Ids with no matching row delete
     * nothing, and an exception rolls back the deletes already made in the loop.
     */
    public synchronized void deleteEvents(List<Event> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : events) {
                db.delete("event", "_id=?", new String[]{String.valueOf(event.getId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteHistory(History history) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes only the history row whose _id equals the object's id.
            db.delete("history", "_id=?", new String[]{String.valueOf(history.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
