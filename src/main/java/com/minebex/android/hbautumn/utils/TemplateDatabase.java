/*
 * Stores JSON templates in a SQLite table keyed by a unique template key, through a single
 * SQLiteOpenHelper instance. getInstance must run first, since every data method works through the
 * static instance, and all of them are synchronized on it, so their reads and writes do not
 * overlap across threads. Templates go in as JsonObject text and come back parsed. Failures become
 * -1, null, empty or partial results, or 0 for the count.
 */
package com.minebex.android.hbautumn.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TemplateDatabase extends SQLiteOpenHelper {
    /**
     * Created by the first getInstance call with that call's Context; Contexts passed later are
     * ignored.
     */
    private static TemplateDatabase instance;

    final static String TABLE_NAME = "template";
    private final static int DB_VERSION = 1;

    private TemplateDatabase(Context context) {
        super(context, "valsaroAutumn.db", null, DB_VERSION);
    }

    /**
     * Synchronized on the class so two threads cannot each create an instance.
     */
    public synchronized static TemplateDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored templates are lost and the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    private void createTable(SQLiteDatabase db) {
        // The column order _id, template_key, template fixes the cursor indexes 1 and 2 used when
        // all columns are queried; the UNIQUE key is what lets saveTemplate replace by key.
        String sql = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'template_key' TEXT UNIQUE,"
                + "'template' TEXT" + ");";
        db.execSQL(sql);
    }

    public synchronized long saveTemplate(String templateId, JsonObject templateStr) {
        long id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("template_key", templateId);
            values.put("template", templateStr.toString());
            SQLiteDatabase db = instance.getWritableDatabase();
            // CONFLICT_REPLACE deletes a row with the same key and inserts the new one, so that
            // row gets a new _id. Returns the new row id, or -1 when insertion fails or
            // templateStr is null.
            id = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public synchronized Map<String, JsonObject> loadAllTemplates() {
        Map<String, JsonObject> map = new HashMap<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // Rows with a null or empty key are skipped.
                    String templateId = cursor.isNull(1) ? "" : cursor.getString(1);
                    if (!TextUtils.isEmpty(templateId)) {
                        String templateStr = cursor.isNull(2) ? "" : cursor.getString(2);
                        // A stored value that is not a JSON object throws here, and the catch then
                        // returns the map holding only the rows read before it.
                        JsonObject jsonObject = new JsonParser().parse(templateStr).getAsJsonObject();
                        map.put(templateId, jsonObject);
                    }
                } while (cursor.moveToNext());
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    public synchronized List<JsonObject> loadTemplateList() {
        List<JsonObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // A null template becomes "", which parses to JSON null and fails
                    // getAsJsonObject, ending the loop with the list built so far.
                    String templateStr = cursor.isNull(2) ? "" : cursor.getString(2);
                    JsonObject jsonObject = new JsonParser().parse(templateStr).getAsJsonObject();
                    list.add(jsonObject);
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public synchronized JsonObject loadTemplate(String key) {
        JsonObject jsonObject = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query(TABLE_NAME, new String[]{"template"}, "template_key=?", new String[]{key}, null, null, null);
            // Only the first matching row is read, and the unique key allows at most one. Returns
            // null when no row matches or parsing fails.
            if (cursor.moveToNext()) {
                String templateStr = cursor.isNull(0) ? "" : cursor.getString(0);
                jsonObject = new JsonParser().parse(templateStr).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;
    }

    public synchronized int countTemplates() {
        int count = 0;
        Cursor cursor = null;

        try {
            // COUNT(0) counts every row; any failure returns 0 without printing.
            String sql = "SELECT COUNT(0) FROM " + TABLE_NAME;
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public synchronized void deleteTemplate(String key) {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            // A key with no matching row deletes nothing.
            db.delete(TABLE_NAME, "template_key=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearTemplates() {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            // A null where clause deletes every row but leaves the table itself in place.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
