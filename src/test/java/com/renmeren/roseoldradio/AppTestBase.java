/*
 * Base for the Robolectric app tests, run on a landscape 1280 by 720 dp screen. Before each test
 * the cached DBQuery is cleared and a new Box is built; start records every ActivityController it
 * sets up, and after the test each is paused, stopped and destroyed, then the radio service is
 * destroyed. The helpers act as a user would, tapping rows and filling the channel dialog, and
 * read back the list on screen or the broadcasts the app sent, waiting on box.idle or
 * box.waitTabLoaded so queued work is done before a check.
 */
package com.renmeren.roseoldradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.multiscreen.mybox.Box;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.ui.activity.MainActivity;
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter;
import com.renmeren.roseoldradio.ui.fragment.OldRadioMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the box does (Box: audio player stand-in, bound radio service, radio server
 * stand-in) and closes every activity it started, so that nothing stays on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppTestBase {
    protected Box box;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void startBox() throws Exception {
        // DBQuery keeps the helper of the first context for the process; each test has a new one.
        Field query = DBQuery.class.getDeclaredField("mQuery");
        query.setAccessible(true);
        // mQuery is static, so the target is null; with it cleared, the next getInstance builds a
        // helper on this test's application instead of an earlier one.
        query.set(null, null);
        box = new Box();
    }

    @After
    public void closeActivities() {
        // Each activity goes through the normal end of its lifecycle in start order; left running,
        // it would carry into the next test.
        for (ActivityController<?> controller : mControllers) controller.pause().stop().destroy();
        // The radio service is destroyed only after the activities using it are gone.
        box.radioService.destroy();
    }

    protected <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Starts MainActivity and waits until its channel tab has loaded. */
    protected MainActivity startMain() {
        MainActivity activity = start(MainActivity.class, null);
        waitLoaded(activity);
        return activity;
    }

    protected void waitLoaded(MainActivity activity) {
        box.waitTabLoaded(activity);
    }

    /** Taps a row of the mode menu and waits for its list. */
    protected void selectMode(MainActivity activity, int position) {
        RecyclerView menu = activity.getMCusAdviceMenuView().findViewById(R.id.rv_list);
        // Lets queued layout run; findViewHolderForAdapterPosition returns null for a row not laid
        // out yet, and the click would then throw.
        box.idle(100);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitLoaded(activity);
    }

    /** Fills the channel dialog's name and address and confirms. */
    protected Dialog enter(Dialog dialog, String name, String url) {
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_url)).setText(url);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Returned so a caller can check whether a refused input left the dialog showing.
        return dialog;
    }

    protected static OldRadioMainFragment tab(MainActivity activity) {
        return activity.getMainTab();
    }

    protected static RecyclerView channelList(MainActivity activity) {
        return tab(activity).getView().findViewById(R.id.rv_list);
    }

    /** A channel as the server or the box hands it: name, a stream address made from it, country. */
    protected static ChDataItem channel(String name, String country) {
        ChDataItem item = new ChDataItem();
        item.setRadio_nm(name);
        // Spaces become hyphens, so Han River FM ends its address in Han-River-FM; other
        // characters are kept as they are.
        item.setRadio_url("http://stream.example/" + name.replace(' ', '-'));
        item.setCountry(country);
        return item;
    }

    protected static List<String> names(List<ChDataItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChDataItem channel : channels) names.add(channel.getRadio_nm());
        return names;
    }

    protected static List<String> channelNames(MainActivity activity) {
        // The cast holds only while the tab's list uses OldRadioChannelAdapter.
        return names(((OldRadioChannelAdapter) channelList(activity).getAdapter()).getArr());
    }

    /** The broadcasts of this action the app sent, oldest first. */
    protected List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // Lists every broadcast sent through the application, in send order.
        for (Intent intent : shadowOf(box.app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    /** The message of the last toast, which the app also broadcasts to the box. */
    protected String lastToast() {
        List<Intent> toasts = sent("com.renmeren.show.toast.noti");
        // null when no toast broadcast was sent; otherwise the message extra of the latest one.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1).getStringExtra("message");
    }
}
