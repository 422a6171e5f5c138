/*
 * Names the single channel table and its columns, and holds the SQL that DBDatabaseHelper runs to
 * create and drop it.
 */
package com.renmeren.roseoldradio.database;

import android.provider.BaseColumns;

public class DBColumns {
    public static final String COLUMN_PRIMARY_KEY = "_id";
    /**
     * BaseColumns supplies _ID with the same value as COLUMN_PRIMARY_KEY, so DBQuery's lookups by
     * _ID hit the autoincrement key.
     */
    public static final class IRadio implements BaseColumns {
        public static final String TABLE = "IRadioTable";
        public static final String IRADIO_NAME = "ch_name";
        public static final String IRADIO_URL = "ch_url";
        public static final String IRADIO_THUMBNAIL = "ch_thumbnail";
        public static final String IRADIO_COUNTRY = "ch_country";
        public static final String IRADIO_FAV = "favorite";
        public static final String IRADIO_CLONE_ID = "ch_colne_id";

        /**
         * These are values stored in the country column, not column names; setIRadioFavorite
         * writes fav on favourite copies.
         */
        public static final String IRADIO_CONTRY_CODE_FAVORITE = "fav";
        public static final String IRADIO_CONTRY_CODE_ETC = "etc";


        /**
         * Name, URL and country are NOT NULL, so an insert missing any of them fails; favorite
         * defaults to 0.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE + "("
                        + COLUMN_PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + IRADIO_NAME + " TEXT " + " NOT NULL " + ", "
                        + IRADIO_URL + " TEXT " + " NOT NULL " + ", "
                        + IRADIO_COUNTRY + " TEXT NOT NULL , "
                        + IRADIO_THUMBNAIL + " TEXT, "
                        + IRADIO_CLONE_ID + " TEXT, "
                        + IRADIO_FAV + " INTEGER DEFAULT 0 "
                        + ");";

        public static final String SQL_DROP_TABLE = "DROP TABLE " + TABLE;

        /**
         * Orders by the autoincrement key, so older rows come first.
         */
        public static final String SORT_ASC = COLUMN_PRIMARY_KEY + " ASC";

    }
}
