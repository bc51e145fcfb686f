package com.valsaro.minebex.rtlog.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The real-time log's database: table event (_id, event_Type, ad_track, ts), columns in the order
 * EventStore reads them, and table history (_id, content).
 */
public final class DatabaseFactory {

    private static final String NAME = "rtlog.db";
    private static final int VERSION = 1;

    private DatabaseFactory() {
    }

    public static SQLiteOpenHelper create(Context context) {
        return new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_Type TEXT, ad_track TEXT, ts TEXT)");
                db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS event");
                db.execSQL("DROP TABLE IF EXISTS history");
                onCreate(db);
            }
        };
    }
}
