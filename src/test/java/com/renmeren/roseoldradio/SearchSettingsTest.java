/*
 * Drives the radio's search screen, settings tab and now-playing title under Robolectric, through
 * the box and the MainActivity that AppTestBase provides. Each test clicks views and sends the
 * broadcasts the box would send. It then runs the main looper with box.idle or box.waitUntil, so
 * posted work and replies land before anything is checked. The checks cover the lists, the saved
 * settings, the sent broadcasts and the audio player's data source. A click on a list row needs an
 * idle first, so the RecyclerView has laid out its holders.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.common.RoseWareSharedProvider;
import com.renmeren.roseoldradio.common.SharedPrefManager;
import com.renmeren.roseoldradio.ui.activity.MainActivity;
import com.renmeren.roseoldradio.ui.activity.RadioSearchActivity;
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search, the settings tab and the title of the channel that plays. */
public class SearchSettingsTest extends AppTestBase {

    /**
     * Sends the search reply with the given text, as if it had been typed on the box's search
     * screen, then runs 100 ms of the looper's clock so the reply is handled before the caller
     * checks.
     */
    private void answer(String query) {
        box.app.sendBroadcast(new Intent("com.renmeren.common.ROSE_SEARCH_RESULT").putExtra("type", "OLD_RADIO").putExtra("query", query));
        box.idle(100);
    }

    /**
     * Reads the names the adapter holds, so the asserts see its data even before any row is laid
     * out.
     */
    private static List<String> results(RadioSearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rv_list);
        return names(((OldRadioChannelAdapter) list.getAdapter()).getArr());
    }

    /**
     * The tab's view only appears once the looper has run after the click, so this polls for up to
     * 10 s; if the view never appears, it returns null.
     */
    private View openSettings(MainActivity activity) {
        activity.findViewById(R.id.ll_setting).performClick();
        box.waitUntil(() -> activity.getSettingTab().getView() != null);
        return activity.getSettingTab().getView();
    }

    private static String title(View screen) {
        return ((TextView) screen.findViewById(R.id.tv_play_title)).getText().toString();
    }

    @Test
    public void searchShowsTheServersMatchesAndPlaysOne() {
        MainActivity activity = startMain();
        tab(activity).getView().findViewById(R.id.iv_search).performClick();
        // Robolectric records the activities an app starts instead of launching them, so the
        // intent sent by the search icon is taken and started here by hand.
        RadioSearchActivity search = start(RadioSearchActivity.class, shadowOf(activity).getNextStartedActivity());
        // Starting the search activity at once opens the box's search screen for the OLD_RADIO
        // type.
        Intent boxSearch = shadowOf(search).getNextStartedActivity();
        assertEquals("com.renmeren.view.RoseSearchActivity", boxSearch.getComponent().getClassName());
        assertEquals("OLD_RADIO", boxSearch.getStringExtra("type"));

        answer("classic");
        // The matches can arrive after the 100 ms idle, so this polls until the list fills;
        // "classic" must give exactly the two names below, in that order.
        box.waitUntil(() -> !results(search).isEmpty());
        assertEquals(Arrays.asList("Seoul Classic", "Kanto Classic"), results(search));
        assertEquals(View.GONE, search.findViewById(R.id.ll_empty).getVisibility());

        // An empty query only shows the not-entered toast, and the two earlier matches stay
        // listed.
        answer("");
        assertEquals(search.getString(R.string.search_not_enter), lastToast());
        assertEquals(Arrays.asList("Seoul Classic", "Kanto Classic"), results(search));

        // Lets the list lay out, so that the holder at position 1, Kanto Classic, exists for the
        // click; playing it must hand that channel's URL to the audio player.
        box.idle(100);
        search.<RecyclerView>findViewById(R.id.rv_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        box.idle(100);
        assertEquals("http://stream.example/kanto-classic", box.audio.dataSource);

        // A query with no match empties the list and shows the empty view, which appears only
        // after the reply, hence the wait.
        answer("no such radio");
        box.waitUntil(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), results(search));

        // Home sends exactly one service broadcast; only the later isBack reply finishes the
        // activity.
        search.findViewById(R.id.button_home).performClick();
        assertEquals(1, sent("com.renmeren.common.ACTION_ROSE_SERVICE").size());
        box.app.sendBroadcast(new Intent("com.renmeren.common.ROSE_SEARCH_RESULT").putExtra("type", "OLD_RADIO").putExtra("isBack", true));
        box.idle(100);
        assertTrue(search.isFinishing());
    }

    @Test
    public void settingsSaveAutoPlayAndTheCharset() {
        MainActivity activity = startMain();
        View settings = openSettings(activity);
        // Auto-play starts off, so one click on its row must turn it on in SharedPrefManager.
        assertFalse(settings.findViewById(R.id.iv_auto_play).isSelected());
        settings.findViewById(R.id.rl_auto_play).performClick();
        assertTrue(SharedPrefManager.INSTANCE.getRadioAutoPlay(box.app));

        settings.findViewById(R.id.rl_charset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The idle lets the dialog's list create its holders; row index 2 is ISO-8859-1, so
        // confirming sends it as the Value extra, saves index 2 and shows the name on the tab.
        box.idle(100);
        dialog.<RecyclerView>findViewById(R.id.rv_list).findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("ISO-8859-1", sent("com.renmeren.common.ACTION_RADIO_CHARSET_SET").get(0).getStringExtra("Value"));
        assertEquals(2, RoseWareSharedProvider.getRadioCharsetIdx(box.app));
        assertEquals("ISO-8859-1", ((TextView) settings.findViewById(R.id.tv_charset)).getText().toString());

        settings.findViewById(R.id.iv_home).performClick();
        assertEquals(1, sent("com.renmeren.common.ACTION_ROSE_SERVICE").size());

        // A new MainActivity must read both settings back from storage: auto-play shown as
        // selected and the ISO-8859-1 label.
        View again = openSettings(startMain());
        assertTrue(again.findViewById(R.id.iv_auto_play).isSelected());
        assertEquals("ISO-8859-1", ((TextView) again.findViewById(R.id.tv_charset)).getText().toString());
    }

    @Test
    public void nowPlayingShowsTheChannelThatPlays() {
        MainActivity activity = startMain();
        // The idle lets the channel list lay out; clicking row 0 plays Han River FM and shows its
        // name as the tab's title.
        box.idle(100);
        channelList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        box.idle(100);
        assertEquals("Han River FM", title(tab(activity).getView()));

        // The box's remote next command for RADIO moves play to the following channel, Seoul
        // Classic, whose title both the channel tab and the settings tab must then show.
        box.app.sendBroadcast(new Intent("com.renmeren.remote.play.next").putExtra("play_type", "RADIO"));
        box.idle(100);
        assertEquals("Seoul Classic", title(tab(activity).getView()));
        assertEquals("Seoul Classic", title(openSettings(activity)));
    }
}
