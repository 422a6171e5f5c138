/*
 * Works on the own channel list, row 0 of the mode menu. The add icon opens the channel dialog,
 * whose confirm checks the name and the address and answers with a toast; a long press on an own
 * row opens a menu to edit or delete, while other rows refuse with a guide toast. Results are read
 * from the toasts and from DBQuery under etc.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The user's own channels ("etc"), added, edited and deleted from the tab. */
public class MyChannelTest extends AppTestBase {

    private MainActivity startOnMyChannels() {
        MainActivity activity = startMain();
        selectMode(activity, 0);
        return activity;
    }

    private ChDataItem stored(String name) {
        // null when no own channel has that name.
        return DBQuery.getInstance(box.app).getInsertChannelData(name, "etc");
    }

    private void longPress(MainActivity activity, int position) {
        // Lets the list lay out, so the row's holder exists before the long press.
        box.idle(100);
        channelList(activity).findViewHolderForAdapterPosition(position).itemView.performLongClick();
    }

    @Test
    public void addChannelChecksTheInputAndStoresAGoodOne() {
        MainActivity activity = startOnMyChannels();
        tab(activity).getView().findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // A blank name fails first, with the input error.
        enter(dialog, " ", "http://stream.example/a");
        assertEquals(activity.getString(R.string.radio_channel_input_error), lastToast());
        // A name with a slash gets its own message, and the dialog stays open for another try.
        enter(dialog, "AC/DC FM", "http://stream.example/a");
        assertEquals(activity.getString(R.string.music_menu_playlist_blank), lastToast());
        assertTrue(dialog.isShowing());

        // ftp is refused and nothing is stored.
        enter(dialog, "New FM", "ftp://stream.example/new");
        assertEquals(activity.getString(R.string.radio_invaild_url_address), lastToast());
        assertNull(stored("New FM"));

        // A new dialog is opened, so nothing rests on the refused one staying open.
        tab(activity).getView().findViewById(R.id.iv_add).performClick();
        // mms is accepted as well as http, and the channel is stored under etc.
        enter(ShadowDialog.getLatestDialog(), "New FM", "mms://stream.example/new");
        assertEquals(activity.getString(R.string.radio_channel_save), lastToast());
        assertEquals("etc", stored("New FM").getCountry());
        waitLoaded(activity);
        assertEquals(Collections.singletonList("New FM"), channelNames(activity));

        tab(activity).getView().findViewById(R.id.iv_add).performClick();
        // A name already in use is refused and the dialog stays open.
        Dialog twice = enter(ShadowDialog.getLatestDialog(), "New FM", "http://stream.example/other");
        assertEquals(activity.getString(R.string.radio_already_insert_name), lastToast());
        assertTrue(twice.isShowing());
    }

    @Test
    public void longPressEditsAndDeletesOwnChannels() {
        DBQuery.getInstance(box.app).addIRadioChannelInfo(channel("Old Name FM", "etc"));
        MainActivity activity = startOnMyChannels();

        longPress(activity, 0);
        // Confirming the menu with no line chosen opens the edit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        enter(ShadowDialog.getLatestDialog(), "New Name FM", "https://stream.example/new");
        // A new name replaces the row; the old name is gone.
        assertNull(stored("Old Name FM"));
        assertEquals("https://stream.example/new", stored("New Name FM").getRadio_url());
        waitLoaded(activity);
        assertEquals(Collections.singletonList("New Name FM"), channelNames(activity));

        longPress(activity, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Same name with a new address: the row is updated in place.
        enter(ShadowDialog.getLatestDialog(), "New Name FM", "http://stream.example/newer");
        assertEquals("http://stream.example/newer", stored("New Name FM").getRadio_url());
        waitLoaded(activity);

        longPress(activity, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView lines = menu.findViewById(R.id.rv_list);
        box.idle(100);
        // Position 1 of the menu is delete; confirming it removes the channel.
        lines.findViewHolderForAdapterPosition(1).itemView.performClick();
        menu.findViewById(R.id.tv_confirm).performClick();
        assertNull(stored("New Name FM"));
        waitLoaded(activity);
        assertEquals(Collections.emptyList(), channelNames(activity));
    }

    @Test
    public void longPressOnAFavouriteOrCountryChannelShowsTheGuide() {
        MainActivity activity = startMain();
        assertEquals(Arrays.asList("Han River FM", "Seoul Classic", "Busan Harbour Jazz"), channelNames(activity));
        // Kept to show that no new dialog opens.
        Dialog before = ShadowDialog.getLatestDialog();
        // A country row refuses a long press with its guide toast.
        longPress(activity, 1);
        assertEquals(activity.getString(R.string.radio_country_item_guide), lastToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        DBQuery.getInstance(box.app).addIRadioChannelInfo(channel("Loved FM", "fav"));
        selectMode(activity, 1);
        // A favourite row does the same with its own guide.
        longPress(activity, 0);
        assertEquals(activity.getString(R.string.radio_favorite_item_guide), lastToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
