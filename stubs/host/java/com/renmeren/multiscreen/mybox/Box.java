/*
 * Stand-in for the box's host app (stubs/, see README), with Robolectric as the Android that runs
 * the radio: it hands the audio player stand-in for its component name, creates the radio's
 * OldRadioMediaPlayService and hands its binder (Robolectric creates no bound service by itself),
 * and points the app at the radio server stand-in.
 */
package com.renmeren.multiscreen.mybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import android.view.View;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.service.OldRadioMediaPlayService;
import com.renmeren.roseoldradio.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class Box {
    public final Application app = RuntimeEnvironment.getApplication();
    public final RadioServerStandIn server;
    public final AudioPlayServiceStandIn audio = new AudioPlayServiceStandIn();
    public final ServiceController<OldRadioMediaPlayService> radioService;

    public Box() throws IOException {
        server = RadioServerStandIn.shared();
        hand(AudioPlayServiceStandIn.COMPONENT, audio);
        radioService = Robolectric.buildService(OldRadioMediaPlayService.class).create();
        hand(new ComponentName(app, OldRadioMediaPlayService.class), radioService.get().onBind(new Intent()));
        // As on the box, the service has run a while: it has bound the audio player.
        idle(1000);
    }

    /** The binder that a bind by this component name gets. */
    private void hand(ComponentName component, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
    }

    /** Runs the main looper (its clock too) until the condition holds, for 10 s at the most. */
    public boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits until MainActivity's channel tab is there and its progress bar is hidden again. */
    public boolean waitTabLoaded(MainActivity activity) {
        return waitUntil(() -> activity.getMainTab() != null && activity.getMainTab().getView() != null
                && activity.getMainTab().getView().findViewById(R.id.pb_loading).getVisibility() == View.GONE);
    }

    /** Runs the main looper for this many milliseconds of its clock. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
