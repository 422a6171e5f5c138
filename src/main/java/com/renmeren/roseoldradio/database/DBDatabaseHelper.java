/*
 * Creates the channel table in renmeren.db on first open and rebuilds it whenever the stored
 * schema version differs from 1.
 */
package com.renmeren.roseoldradio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBDatabaseHelper  extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "renmeren.db";

    public DBDatabaseHelper(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Dropping and recreating discards every saved channel and favourite; onUpgrade does the same
     * for a newer version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DBColumns.IRadio.SQL_DROP_TABLE);
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBColumns.IRadio.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DBColumns.IRadio.SQL_DROP_TABLE);
        onCreate(db);
    }
}
