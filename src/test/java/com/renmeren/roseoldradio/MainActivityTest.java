package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renmeren.roseoldradio.data.ModeItem;
import com.renmeren.roseoldradio.ui.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startOpensChannelTabWithTheSavedCountrysChannels() {
        MainActivity activity = startMain();

        List<String> modes = new ArrayList<>();
        for (ModeItem mode : activity.getMCusAdviceMenuView().getAdapter().getArr()) modes.add(mode.getId());
        assertEquals(Arrays.asList("etc", "fav", "1", "2", "3", "4"), modes);
        assertTrue(activity.getMCusAdviceMenuView().getAdapter().getArr().get(3).isSelected());
        assertEquals(Arrays.asList("Han River FM", "Seoul Classic", "Busan Harbour Jazz"), channelNames(activity));
        assertNotNull(MainActivity.mService);
        assertEquals(1, sent("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY").size());
    }
}
