/*
 * The start (README: mvn -Prun test): the box's host app stand-in runs the radio under
 * Robolectric. It starts MainActivity as the launcher does, lets the channel tab load from the
 * radio server stand-in, prints what the screen shows and writes it to target/screen.png.
 */
package com.renmeren.multiscreen.mybox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.data.ModeItem;
import com.renmeren.roseoldradio.ui.activity.MainActivity;
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OldRadioHost {
    @Test
    public void run() throws Exception {
        Box box = new Box();
        System.out.println("Radio server stand-in: " + box.server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        box.waitTabLoaded(activity);
        box.idle(1000);

        View tabView = activity.getMainTab().getView();
        System.out.println("Modes:");
        for (ModeItem mode : activity.getMCusAdviceMenuView().getAdapter().getArr()) {
            System.out.println((mode.isSelected() ? "  * " : "    ") + mode.getName() + " (" + mode.getId() + ")");
        }
        System.out.println("Channels of " + ((TextView) tabView.findViewById(R.id.tv_sub_header)).getText() + ":");
        OldRadioChannelAdapter adapter = (OldRadioChannelAdapter) ((androidx.recyclerview.widget.RecyclerView)
                tabView.findViewById(R.id.rv_list)).getAdapter();
        for (ChDataItem channel : adapter.getArr()) {
            System.out.println("    " + channel.getRadio_nm() + "  " + channel.getRadio_url());
        }
        if (tabView.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE) {
            System.out.println("    " + ((TextView) tabView.findViewById(R.id.tv_empty)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
