/*
 * Checks what the app sends the box: the home icons of the activity and of the tab each send one
 * service broadcast with the home command, the login text starts a dialog activity of the box's
 * package, and keys go out as key-code broadcasts, from the activity and from the channel dialog.
 * keysSent reads those codes from the broadcasts in order, and find walks the view tree.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.renmeren.roseoldradio.ui.activity.MainActivity;
import com.renmeren.roseoldradio.ui.dialog.RadioChannelDialog;
import com.renmeren.roseoldradio.ui.view.CustomPlayView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Home icons, the login text and the keys, as the box receives them. */
public class HostControlTest extends AppTestBase {

    private List<Integer> keysSent() {
        List<Integer> keys = new ArrayList<>();
        // -1 marks a broadcast without a Value extra, so such a broadcast still shows in the list.
        for (Intent intent : sent("com.renmeren.common.ACTION_ROSE_KEY_CODE")) keys.add(intent.getIntExtra("Value", -1));
        return keys;
    }

    private static View find(View root, Class<?> type) {
        // Depth first, children in index order, the root included; returns the first view of that
        // class, or null.
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeIconsSendTheHomeCommandAndLoginOpensTheBoxDialog() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.iv_home).performClick();
        tab(activity).getView().findViewById(R.id.iv_home).performClick();

        List<Intent> home = sent("com.renmeren.common.ACTION_ROSE_SERVICE");
        assertEquals(2, home.size());
        for (Intent intent : home) {
            assertEquals("com.renmeren.common.ACTION_HOME_COMMAND_EVENT", intent.getStringExtra("BR_KEY"));
        }

        tab(activity).getView().findViewById(R.id.tv_login).performClick();
        // The next started intent is read without launching it, so the box's package need not be
        // installed.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renmeren.multiscreen.mybox", login.getComponent().getPackageName());
        assertEquals("com.renmeren.view.dialog.RoseLoginDialog", login.getComponent().getClassName());
    }

    @Test
    public void keysAreForwardedToTheBoxOnce() {
        MainActivity activity = startMain();

        // The key is not consumed; down and up together give a single broadcast, so the list ends
        // F10, ENTER.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_F10, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F10)));
        activity.onKeyUp(KeyEvent.KEYCODE_F10, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F10));
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of(KeyEvent.KEYCODE_F10, KeyEvent.KEYCODE_ENTER), keysSent());

        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // The same event given twice: the first passes with false, the second comes too soon after
        // it.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left));
        assertTrue("a repeat within 150 ms is swallowed", activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left));

        // The channel dialog forwards keys too; DPAD_UP, given only as key up, is still sent, and
        // the list keeps growing in order.
        RadioChannelDialog dialog = new RadioChannelDialog(activity, "", "", "");
        dialog.onKeyDown(KeyEvent.KEYCODE_F11, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F11));
        dialog.onKeyUp(KeyEvent.KEYCODE_F11, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F11));
        dialog.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(List.of(KeyEvent.KEYCODE_F10, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_DPAD_UP), keysSent());
    }

    @Test
    public void playViewSendsThePlayKey() {
        MainActivity activity = startMain();
        // Found by class inside the tab's fragment container.
        View play = find(tab(activity).getView().findViewById(R.id.fragment_container), CustomPlayView.class);
        play.performClick();
        // One key broadcast, with the code the play view sends, and nothing else.
        assertEquals(List.of(134), keysSent());
    }
}
