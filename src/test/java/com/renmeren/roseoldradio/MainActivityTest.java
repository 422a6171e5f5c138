/*
 * Starts MainActivity against the box and checks the mode menu, the channel list, the list or grid
 * layout and refresh as the user sees them. Several tests start the activity twice, the second
 * start proving that what the first saved in SharedPrefManager is picked up again.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.renmeren.roseoldradio.common.SharedPrefManager;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.data.ModeItem;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private static List<ModeItem> modes(MainActivity activity) {
        // Rows of the mode menu, in menu order.
        return activity.getMCusAdviceMenuView().getAdapter().getArr();
    }

    private void store(String name, String country) {
        // Writes straight to the database, without the UI.
        DBQuery.getInstance(box.app).addIRadioChannelInfo(channel(name, country));
    }

    @Test
    public void startOpensChannelTabWithTheSavedCountrysChannels() {
        MainActivity activity = startMain();

        List<String> ids = new ArrayList<>();
        for (ModeItem mode : modes(activity)) ids.add(mode.getId());
        // Own channels and favourites come first, then the server's countries, so row 3 is country
        // 2, the default code.
        assertEquals(Arrays.asList("etc", "fav", "1", "2", "3", "4"), ids);
        assertTrue(modes(activity).get(3).isSelected());
        assertEquals(Arrays.asList("Han River FM", "Seoul Classic", "Busan Harbour Jazz"), channelNames(activity));
        assertNotNull(MainActivity.mService);
        // Starting sends the auto-play broadcast once.
        assertEquals(1, sent("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY").size());
    }

    @Test
    public void unreachableServerShowsTheEmptyTextAndOwnChannelsStillChange() throws Exception {
        // Stopped before start and restarted in finally, so later tests get the server back even
        // on failure.
        box.server.stop();
        try {
            MainActivity activity = startMain();
            assertEquals(View.VISIBLE, tab(activity).getView().findViewById(R.id.tv_empty).getVisibility());
            assertEquals(Collections.emptyList(), channelNames(activity));

            tab(activity).getView().findViewById(R.id.iv_add).performClick();
            // Adding and favouriting an own channel only touch the local database, so both work
            // without the server.
            enter(ShadowDialog.getLatestDialog(), "Mine FM", "http://stream.example/mine");
            assertEquals(activity.getString(R.string.radio_channel_save), lastToast());
            ChDataItem mine = DBQuery.getInstance(box.app).getInsertChannelData("Mine FM", "etc");
            DBQuery.getInstance(box.app).setIRadioFavorite(mine, 1);
            assertTrue(DBQuery.getInstance(box.app).isRadioFavCheck("Mine FM"));
        } finally {
            box.server.start();
        }
    }

    @Test
    public void modeMenuLoadsLocalModesAndCountriesAndTheChoiceStays() {
        // etc is the own channels' country, fav the favourites'.
        store("My Own FM", "etc");
        store("Loved FM", "fav");
        MainActivity activity = startMain();

        selectMode(activity, 1);
        assertEquals(Collections.singletonList("Loved FM"), channelNames(activity));
        selectMode(activity, 0);
        assertEquals(Collections.singletonList("My Own FM"), channelNames(activity));
        // Row 4 is country 3, and choosing it saves 3 as the country code.
        selectMode(activity, 4);
        assertEquals(Arrays.asList("Kanto Classic", "Osaka Talk"), channelNames(activity));
        assertEquals("3", SharedPrefManager.INSTANCE.getCountryCode(box.app));

        // A second start reselects row 4 from the saved code and loads its channels.
        MainActivity again = startMain();
        assertTrue(modes(again).get(4).isSelected());
        assertEquals(Arrays.asList("Kanto Classic", "Osaka Talk"), channelNames(again));
    }

    @Test
    public void listGridToggleIsSavedForTheNextStart() {
        MainActivity activity = startMain();
        // One tap switches the list to a grid.
        tab(activity).getView().findViewById(R.id.iv_card_type).performClick();
        assertTrue(channelList(activity).getLayoutManager() instanceof GridLayoutManager);

        MainActivity again = startMain();
        assertTrue(channelList(again).getLayoutManager() instanceof GridLayoutManager);
        // A tap on the restored grid goes back and saves NORMAL.
        tab(again).getView().findViewById(R.id.iv_card_type).performClick();
        assertEquals("NORMAL", SharedPrefManager.INSTANCE.getRadioViewType(box.app).toString());
    }

    @Test
    public void refreshReloadsTheList() {
        MainActivity activity = startMain();
        selectMode(activity, 0);
        // No own channel stored yet.
        assertEquals(Collections.emptyList(), channelNames(activity));

        store("Late FM", "etc");
        // Refresh reloads the current mode, still etc, from the database.
        tab(activity).getView().findViewById(R.id.iv_refresh).performClick();
        waitLoaded(activity);
        assertEquals(Collections.singletonList("Late FM"), channelNames(activity));
        assertTrue(modes(activity).get(0).isSelected());
    }
}
