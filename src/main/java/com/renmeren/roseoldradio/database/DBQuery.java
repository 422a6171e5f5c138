/*
 * Stores and reads saved radio channels in one SQLite table through a single shared instance.
 * Operations get the connection through openDatabase, run their query or change (writes inside a
 * transaction), and release it through closeDatabase, whose counter closes the connection only
 * when the last user lets go. Favourites are separate copy rows whose country column holds fav.
 * setIRadioFavorite adds and removes these copies, and getInsertFavChannelData, isRadioFavCheck
 * and getRadioCountryListAll find them by that value. Favourite changes are posted on the event
 * bus as UpdateEvents so listeners can refresh.
 */
package com.renmeren.roseoldradio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmeren.roseoldradio.common.LogUtil;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.data.CountryChDataItem;
import com.renmeren.roseoldradio.eventbus.BusProvider;
import com.renmeren.roseoldradio.eventbus.UpdateEvent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DBQuery {
    private final String LOG_TAG = "DBQuery";
    /**
     * getWritableDatabase and getReadableDatabase return this helper's shared connection,
     * reopening it if closeDatabase has closed it.
     */
    private DBDatabaseHelper mHelper;
    private static DBQuery mQuery;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private DBQuery(Context context) {
        mDB = null;
        mHelper = new DBDatabaseHelper(context);
    }

    /**
     * Creates the instance on the first call and keeps that call's context for the helper;
     * contexts passed later are ignored.
     */
    public static DBQuery getInstance(Context context) {
        if (mQuery == null) {
            mQuery = new DBQuery(context);
        }
        return mQuery;
    }

    /**
     * The instance methods share this field and overwrite it on entry; getInsertChannelData and
     * getInsertFavChannelData use a local variable instead.
     */
    private SQLiteDatabase mDB = null;

    /**
     * Only counts one more user and returns the same database object; each call needs a matching
     * closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase(SQLiteDatabase db) {
        mOpenCounter.incrementAndGet();
        return db;
    }

    /**
     * Example: two opens take the count to 1 then 2. The first close drops it to 1 and leaves the
     * connection open; the second reaches 0 and closes it.
     */
    public synchronized void closeDatabase(SQLiteDatabase db) {
        if (mOpenCounter.decrementAndGet() == 0) {
            Log.d(LOG_TAG, LOG_TAG + " db close");
            db.close();
        }
    }

    /**
     * Reports whether any row, favourite copies included, has exactly this name.
     */
    public boolean isRadioInsertName(String name) {
        boolean result = false;
        mDB = openDatabase(mHelper.getWritableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " isRadioInsertName init");

        mDB.beginTransaction();

        // getChannelData uses the connection opened above and neither opens nor closes it;
        // non-null means at least one match.
        result = getChannelData(mDB, DBColumns.IRadio.IRADIO_NAME, name) != null;

        mDB.setTransactionSuccessful();
        mDB.endTransaction();

        closeDatabase(mDB);
        return result;

    }

    /**
     * Loads every row under the favourites code and compares names exactly, so case matters; the
     * loop keeps scanning after a match without changing the result.
     */
    public boolean isRadioFavCheck(String name) {
        boolean isFav = false;
        CountryChDataItem favItem = getRadioCountryListAll(DBColumns.IRadio.IRADIO_CONTRY_CODE_FAVORITE);
        // getRadioCountryListAll leaves the list null when no favourites exist, and this check
        // turns that into false.
        if (favItem.getCh_info() != null) {
            ArrayList<ChDataItem> fav = favItem.getCh_info();
            for (int i = 0; i < fav.size(); i++) {
                if (fav.get(i).getRadio_nm().equals(name)) {
                    isFav = true;
                }
            }
        }
        return isFav;
    }

    /**
     * Inserts one row with all six data columns and returns the new row id, or -1 when SQLite
     * rejects the row, for example when the name, URL or country is null.
     */
    public long addIRadioChannelInfo(ChDataItem radioInfo) {

        mDB = openDatabase(mHelper.getWritableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " addIRadioChannelInfo init");

        ContentValues values = new ContentValues();

        values.put(DBColumns.IRadio.IRADIO_NAME, radioInfo.getRadio_nm());
        values.put(DBColumns.IRadio.IRADIO_URL, radioInfo.getRadio_url());
        values.put(DBColumns.IRadio.IRADIO_FAV, radioInfo.getFavorite());
        values.put(DBColumns.IRadio.IRADIO_COUNTRY, radioInfo.getCountry());
        values.put(DBColumns.IRadio.IRADIO_THUMBNAIL, radioInfo.getRadio_thumbnail_url());
        values.put(DBColumns.IRadio.IRADIO_CLONE_ID, radioInfo.getColone_id());

        // The insert commits only because setTransactionSuccessful runs before endTransaction;
        // without that call the insert would be rolled back.
        mDB.beginTransaction();
        long result = mDB.insert(DBColumns.IRadio.TABLE, null, values);

        mDB.setTransactionSuccessful();
        mDB.endTransaction();

        closeDatabase(mDB);
        return result;

    }

    /**
     * Uses the caller's open connection and never closes it; returns the first matching row by
     * ascending id, or null when the connection is null or nothing matches.
     */
    public ChDataItem getChannelData(SQLiteDatabase db, String key, String value) {
        if (db == null) {
            return null;
        }

        // Only value is bound; key goes into the WHERE text as written, so it must be one of the
        // DBColumns names.
        String selection = key + " = ?";
        String[] selectionArgs = {value};

        Cursor cursor = db.query(DBColumns.IRadio.TABLE,
                null,
                selection,    // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                            // don't group the rows
                null,                            // don't filter by row groups
                DBColumns.IRadio.SORT_ASC
        );

        ChDataItem radioInfo = null;
        if (cursor != null) {
            try {
                // Only the first row is mapped, so further matches, such as a channel and its
                // favourite copy with the same name, are ignored.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    radioInfo = new ChDataItem();

                    radioInfo.setId(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio._ID)));
                    radioInfo.setRadio_nm(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_NAME)));
                    radioInfo.setRadio_thumbnail_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_THUMBNAIL)));
                    radioInfo.setRadio_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_URL)));
                    radioInfo.setCountry(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_COUNTRY)));
                    radioInfo.setFavorite(cursor.getInt(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_FAV)));
                    radioInfo.setColone_id(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_CLONE_ID)));

                }
            } finally {
                cursor.close();
            }
        }
        return radioInfo;
    }

    /**
     * Grouping by the country column gives each distinct code once, fav and etc included if rows
     * carry them; an empty table gives an empty list.
     */
    public synchronized ArrayList<String> getCountryArr() {
        ArrayList<String> countryName = new ArrayList<>();
        mDB = openDatabase(mHelper.getReadableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " getCountryArr init");

        Cursor cursor = mDB.query(DBColumns.IRadio.TABLE,
                null,
                null,    // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                DBColumns.IRadio.IRADIO_COUNTRY,                            // group the rows by country
                null,                            // don't filter by row groups
                DBColumns.IRadio.SORT_ASC
        );

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        countryName.add(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_COUNTRY)));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        closeDatabase(mDB);

        return countryName;

    }

    /**
     * Loads every row whose country column equals the given code, in ascending id order, and maps
     * each row to a ChDataItem.
     */
    public CountryChDataItem getRadioCountryListAll(String country) {
        mDB = openDatabase(mHelper.getReadableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " getRadioCountryListAll init");

        String selection = DBColumns.IRadio.IRADIO_COUNTRY + " = ?";
        String[] selectionArgs = {country};

        Cursor cursor = mDB.query(DBColumns.IRadio.TABLE,
                null,
                selection,    // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                            // don't group the rows
                null,                            // don't filter by row groups
                DBColumns.IRadio.SORT_ASC
        );


        // The returned item is never null, but when no row matches, its country and channel list
        // stay null rather than empty.
        CountryChDataItem countryItem = new CountryChDataItem();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    ArrayList<ChDataItem> items = new ArrayList<>();

                    do {
                        ChDataItem radioInfo = new ChDataItem();
                        radioInfo.setId(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio._ID)));
                        radioInfo.setRadio_nm(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_NAME)));
                        radioInfo.setRadio_thumbnail_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_THUMBNAIL)));
                        radioInfo.setRadio_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_URL)));
                        radioInfo.setCountry(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_COUNTRY)));
                        // Favourite copies are stored with favorite 0, so for the favourites code
                        // the flag is forced to 1. The test is a substring check on fav: country
                        // fav gives 1 for every row, while kr reads the stored column.
                        if (DBColumns.IRadio.IRADIO_CONTRY_CODE_FAVORITE.contains(country)) {
                            radioInfo.setFavorite(1);
                        } else {
                            radioInfo.setFavorite(cursor.getInt(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_FAV)));
                        }
                        radioInfo.setColone_id(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_CLONE_ID)));
                        items.add(radioInfo);
                    } while (cursor.moveToNext());

                    countryItem.setCountry(country);
                    countryItem.setCh_info(items);
                }
            } finally {
                cursor.close();
            }
        }
        closeDatabase(mDB);

        return countryItem;
    }

    /**
     * Overwrites all six data columns of the row whose _id equals id; an id that matches no row
     * changes nothing. Favourite copies are separate rows and stay as they are.
     */
    public void eidtIRadioChannelInfo(String id, ChDataItem radioInfo) {
        mDB = openDatabase(mHelper.getWritableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " eidtIRadioChannelInfo init");

        ContentValues values = new ContentValues();

        values.put(DBColumns.IRadio.IRADIO_NAME, radioInfo.getRadio_nm());
        values.put(DBColumns.IRadio.IRADIO_URL, radioInfo.getRadio_url());
        values.put(DBColumns.IRadio.IRADIO_FAV, radioInfo.getFavorite());
        values.put(DBColumns.IRadio.IRADIO_COUNTRY, radioInfo.getCountry());
        values.put(DBColumns.IRadio.IRADIO_THUMBNAIL, radioInfo.getRadio_thumbnail_url());
        values.put(DBColumns.IRadio.IRADIO_CLONE_ID, radioInfo.getColone_id());

        String selection = DBColumns.IRadio._ID + "=?";
        String[] selectionArgs = {id};

        mDB.beginTransaction();

        mDB.update(DBColumns.IRadio.TABLE, values, selection, selectionArgs);

        mDB.setTransactionSuccessful();
        mDB.endTransaction();

        closeDatabase(mDB);
    }

    /**
     * Returns true whether or not a row with this id existed; deleting a channel leaves its
     * favourite copy, if any, in place.
     */
    public boolean deleteIRadioChannel(String id) {

        mDB = openDatabase(mHelper.getWritableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " deleteIRadioChannel init");
        String selection = DBColumns.IRadio._ID + "=?";
        String[] selectionArgs = {id};


        mDB.beginTransaction();

        mDB.delete(DBColumns.IRadio.TABLE, selection, selectionArgs);

        mDB.setTransactionSuccessful();
        mDB.endTransaction();

        closeDatabase(mDB);
        return true;
    }

    /**
     * Makes the stored favourite state match fav by adding or removing the copy row under the fav
     * code, matched by name; the original row's favorite column is not written here.
     */
    public void setIRadioFavorite(ChDataItem chInfo, int fav) {

        // Runs before this method opens the connection; the lookup opens and releases the database
        // itself, so the counter is back to its prior value first.
        ChDataItem favCopy = getInsertFavChannelData(chInfo.getRadio_nm());

        mDB = openDatabase(mHelper.getWritableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " setIRadioFavorite init");

        mDB.beginTransaction();

        // Updates the caller's object even when neither branch below writes to the table.
        chInfo.setFavorite(fav);

        // A copy is added only when none exists, so setting favourite twice gives one fav row; fav
        // values other than 0 and 1 match neither branch.
        if (favCopy == null && fav == 1) {
            LogUtil.logD(LOG_TAG, "IRADIO_CONTRY_CODE_FAVORITE favorite 1 ");
            ContentValues favValues = new ContentValues();

            favValues.put(DBColumns.IRadio.IRADIO_NAME, chInfo.getRadio_nm());
            favValues.put(DBColumns.IRadio.IRADIO_URL, chInfo.getRadio_url());
            // The copy stores 0 here and has no colone_id; getRadioCountryListAll reports it as 1
            // when listing favourites.
            favValues.put(DBColumns.IRadio.IRADIO_FAV, 0);
            favValues.put(DBColumns.IRadio.IRADIO_COUNTRY, "fav");
            favValues.put(DBColumns.IRadio.IRADIO_THUMBNAIL, chInfo.getRadio_thumbnail_url());

            long result = mDB.insert(DBColumns.IRadio.TABLE, null, favValues);
            ChDataItem addedFavCopy = new ChDataItem();

            // A failed insert returns -1, and that becomes the id "-1" on the event item.
            addedFavCopy.setId(String.valueOf(result));
            addedFavCopy.setFavorite(0);
            addedFavCopy.setCountry("fav");
            addedFavCopy.setRadio_nm(chInfo.getRadio_nm());
            addedFavCopy.setRadio_thumbnail_url(chInfo.getRadio_thumbnail_url());
            addedFavCopy.setRadio_url(chInfo.getRadio_url());

            // Listeners get the new copy with its row id; the post happens while the transaction
            // is still open, before endTransaction commits.
            BusProvider.getInstance().post(new UpdateEvent(UpdateEvent.TYPE.RADIO, UpdateEvent.STATE.RADIO_DATA_FAV_ADD, addedFavCopy));
        } else if (favCopy != null && fav == 0) {
            LogUtil.logD(LOG_TAG, "IRADIO_CONTRY_CODE_FAVORITE favorite 0");
            String selection = DBColumns.IRadio._ID + "=?";
            if (favCopy != null) {
                String[] selectionArgs = {favCopy.getId()};
                // Removes only the copy row, found by the id from the lookup; the original channel
                // row stays.
                mDB.delete(DBColumns.IRadio.TABLE, selection, selectionArgs);
                BusProvider.getInstance().post(new UpdateEvent(UpdateEvent.TYPE.RADIO, UpdateEvent.STATE.DATA_DELETE, favCopy));
            }
        }


        // Commits whichever branch ran; when neither ran, the empty transaction simply ends.
        mDB.setTransactionSuccessful();
        mDB.endTransaction();

        closeDatabase(mDB);
    }

    /**
     * Returns the first row of any country whose name equals the given name, using a raw query
     * with the name bound as an argument.
     */
    public ChDataItem getInsertChannelData(String name, String countryCode) {

        // In SQLite, == is the same equality test as =.
        String nameSelection = DBColumns.IRadio.IRADIO_NAME + " == ? ";
        String selectQuery = "SELECT * FROM " + DBColumns.IRadio.TABLE + " WHERE " +
                " ( " + nameSelection + "  ) ";
        SQLiteDatabase db = openDatabase(mHelper.getReadableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " getInsertChannelData init");

        String[] selectionArgs = new String[]{
                name
        };

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        ChDataItem radioInfo = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    radioInfo = new ChDataItem();

                    // If reading a column throws, the exception is swallowed and the partly filled
                    // item is still returned.
                    try {
                        radioInfo.setId(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio._ID)));
                        radioInfo.setRadio_nm(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_NAME)));
                        radioInfo.setRadio_thumbnail_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_THUMBNAIL)));
                        radioInfo.setRadio_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_URL)));
                        radioInfo.setCountry(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_COUNTRY)));
                        radioInfo.setFavorite(cursor.getInt(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_FAV)));
                        radioInfo.setColone_id(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_CLONE_ID)));
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
            } finally {
                // Releases the cursor and this method's open count together.
                cursor.close();
                closeDatabase(db);
            }
        }
        return radioInfo;
    }


    /**
     * Same lookup as getInsertChannelData, but only favourite copies match; returns null when the
     * channel has no copy.
     */
    public ChDataItem getInsertFavChannelData(String name) {

        String nameSelection = DBColumns.IRadio.IRADIO_NAME + " = ?";
        // The country code is a constant, so it is written into the SQL text as a quoted literal
        // and never depends on input.
        String selectQuery = "SELECT * FROM " + DBColumns.IRadio.TABLE + " WHERE " +
                nameSelection + " AND " + DBColumns.IRadio.IRADIO_COUNTRY + " = " + "'" + DBColumns.IRadio.IRADIO_CONTRY_CODE_FAVORITE + "'";
        SQLiteDatabase db = openDatabase(mHelper.getReadableDatabase());
        Log.d(LOG_TAG, LOG_TAG + " getInsertChannelData init");

        // The name is bound as an argument so quotes in it can't break the query
        String[] selectionArgs = new String[]{
                String.valueOf(name)
        };

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        ChDataItem radioInfo = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    radioInfo = new ChDataItem();

                    try {
                        radioInfo.setId(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio._ID)));
                        radioInfo.setRadio_nm(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_NAME)));
                        radioInfo.setRadio_thumbnail_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_THUMBNAIL)));
                        radioInfo.setRadio_url(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_URL)));
                        radioInfo.setCountry(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_COUNTRY)));
                        radioInfo.setFavorite(cursor.getInt(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_FAV)));
                        radioInfo.setColone_id(cursor.getString(cursor.getColumnIndex(DBColumns.IRadio.IRADIO_CLONE_ID)));
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
            } finally {
                cursor.close();
                closeDatabase(db);
            }
        }
        return radioInfo;
    }
}
