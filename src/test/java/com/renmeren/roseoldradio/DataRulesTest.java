/*
 * Checks the data rules without the UI: DBQuery favourites and the events they post, a database
 * opened at another version, a ChDataItem written to and read from a Parcel, and the play file and
 * SharedPrefManager fallbacks. Each test gets the fresh database and Box that AppTestBase sets up.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.renmeren.roseoldradio.common.SharedPrefManager;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.database.DBColumns;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.eventbus.BusProvider;
import com.renmeren.roseoldradio.eventbus.UpdateEvent;
import com.renmeren.roseoldradio.utils.Utils;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the app rests on: favourite copies, the parcel of a channel, the play file, stored settings. */
public class DataRulesTest extends AppTestBase {

    @Test
    public void favouriteIsACopyAddedOnceAndRemovedWithItsEvents() {
        DBQuery db = DBQuery.getInstance(box.app);
        List<UpdateEvent.STATE> events = new ArrayList<>();
        // Records the state of each UpdateEvent in order; unregistered in finally so a failed
        // assertion cannot leave it on the shared bus for later tests.
        Object subscriber = new Object() {
            @Subscribe
            public void onUpdate(UpdateEvent event) {
                events.add(event.getState());
            }
        };
        BusProvider.getInstance().register(subscriber);
        try {
            ChDataItem item = channel("Han River FM", "2");
            item.setId("7");
            db.setIRadioFavorite(item, 1);
            // Favouriting works on a copy: the caller's item keeps id 7.
            assertEquals("7", item.getId());
            // A second add of an equal channel posts no event and adds no row, so the list stays
            // at one.
            db.setIRadioFavorite(channel("Han River FM", "2"), 1);
            ChDataItem copy = db.getRadioCountryListAll("fav").getCh_info().get(0);
            assertEquals(1, db.getRadioCountryListAll("fav").getCh_info().size());
            assertEquals(1, copy.getFavorite());
            assertEquals("http://stream.example/Han-River-FM", copy.getRadio_url());
            assertTrue(db.isRadioFavCheck("Han River FM"));
            // The favourite also counts as an inserted name.
            assertTrue(db.isRadioInsertName("Han River FM"));
            // Names are matched whole: a prefix is not a favourite.
            assertFalse(db.isRadioFavCheck("Han River"));

            db.setIRadioFavorite(item, 0);
            assertFalse(db.isRadioFavCheck("Han River FM"));
            // With no favourites left the list is null, not empty.
            assertNull(db.getRadioCountryListAll("fav").getCh_info());
            // Only the first add and the removal post events.
            assertEquals(List.of(UpdateEvent.STATE.RADIO_DATA_FAV_ADD, UpdateEvent.STATE.DATA_DELETE), events);
        } finally {
            BusProvider.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void databaseOfANewerVersionIsRebuilt() {
        // Makes renmeren.db by hand at version 2 with the IRadio table; DBQuery must still open it
        // and store and find a new channel.
        SQLiteDatabase newer = box.app.openOrCreateDatabase("renmeren.db", 0, null);
        newer.execSQL(DBColumns.IRadio.SQL_CREATE_TABLE);
        newer.setVersion(2);
        newer.close();
        DBQuery db = DBQuery.getInstance(box.app);
        db.addIRadioChannelInfo(channel("A FM", "etc"));
        assertTrue(db.isRadioInsertName("A FM"));
    }

    @Test
    public void channelCrossesAParcelWhole() {
        ChDataItem item = channel("Seoul Classic", "2");
        item.setId("12");
        item.setFavorite(1);
        item.setColone_id("7");
        item.setSelect(true);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it createFromParcel would read from the end.
        parcel.setDataPosition(0);
        ChDataItem copy = ChDataItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("12", copy.getId());
        assertEquals("Seoul Classic", copy.getRadio_nm());
        assertEquals("http://stream.example/Seoul-Classic", copy.getRadio_url());
        assertEquals("", copy.getRadio_thumbnail_url());
        assertEquals("2", copy.getCountry());
        assertEquals("7", copy.getColone_id());
        assertEquals(1, copy.getFavorite());
        // Every field written, the select flag included, comes back.
        assertTrue(copy.isSelect());
    }

    @Test
    public void playFileIsReadOnceAndStoredSettingsFallBack() {
        ArrayList<ChDataItem> list = new ArrayList<>();
        list.add(channel("A FM", "etc"));
        Utils.Companion.makeFileCheck("once");
        assertTrue(Utils.Companion.writeMusicDataFile("once", list.get(0)));
        ChDataItem read = Utils.Companion.readTextFile("once", null, ChDataItem.class);
        assertEquals("A FM", read.getRadio_nm());
        // Reading consumes the play file: the second read of once is null.
        assertNull(Utils.Companion.readTextFile("once", null, ChDataItem.class));

        // With nothing stored, the country code is 2 and no radio is saved.
        assertEquals("2", SharedPrefManager.INSTANCE.getCountryCode(box.app));
        assertNull(SharedPrefManager.INSTANCE.getRadioData(box.app));
        // An unknown view type in the pref file reads back as NORMAL.
        box.app.getSharedPreferences("pref", 0).edit().putString(SharedPrefManager.RADIO_VIEW_TYPE, "TILES").commit();
        assertEquals("NORMAL", SharedPrefManager.INSTANCE.getRadioViewType(box.app).toString());
    }
}
