/*
 * Drives OldRadioMediaPlayService from every side the box uses: a play list handed over by
 * Utils.setRoseOldRadioPlay, broadcasts from the box, calls on its AIDL binder and the callbacks
 * it registered with the audio player under RADIO. box.audio records what the service told the
 * player (media type, data source, playing flag and media state), and sent lists the broadcasts
 * the app made, so each test acts and then reads both. Almost every action is followed by box.idle
 * so the service's queued work has run before a check. Addresses come from the channel helper: B
 * FM plays from an address ending in B-FM.
 */
package com.renmeren.roseoldradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renmeren.audio.IRoseAudioCallback;
import com.renmeren.multiscreen.mybox.AudioPlayServiceStandIn;
import com.renmeren.network.RadioReturnData;
import com.renmeren.remotecontrol.CurrentStateItem;
import com.renmeren.remotecontrol.RoseAudioItem;
import com.renmeren.roseoldradio.common.LogUtil;
import com.renmeren.roseoldradio.common.SharedPrefManager;
import com.renmeren.roseoldradio.data.ChDataItem;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.ui.activity.MainActivity;
import com.renmeren.roseoldradio.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** OldRadioMediaPlayService playing through the box's audio player. */
public class PlaybackTest extends AppTestBase {
    /**
     * Extra under which the toggle broadcast carries the box's CurrentStateItem.
     */
    private static final String PLAY_STATE = "com.renmeren.play.state.remote.get";

    /** The play list goes to the service as the app hands it on (Utils.setRoseOldRadioPlay). */
    private void play(int position, String... names) {
        ArrayList<ChDataItem> list = new ArrayList<>();
        // Channels with no country; the names give their addresses.
        for (String name : names) list.add(channel(name, ""));
        Utils.Companion.setRoseOldRadioPlay(box.app, list, position, false);
        box.idle(100);
    }

    private void send(Intent intent) {
        // Sent from the application, then idled so the service's receiver has run.
        box.app.sendBroadcast(intent);
        box.idle(100);
    }

    private static Intent radio(String action) {
        // Remote commands carry the media they are for; a MUSIC one is shown below to be ignored.
        return new Intent(action).putExtra("play_type", "RADIO");
    }

    /** The box's audio player went away, as when its process dies. */
    private void audioGone() {
        // Calls the service's own ServiceConnection as Android would when the player's process
        // dies; the service must cope with commands that follow.
        box.radioService.get().getConnAudio().onServiceDisconnected(AudioPlayServiceStandIn.COMPONENT);
    }

    private IOldRadioMediaPlayService binder() {
        // asInterface on a binder of this process returns the local object, so calls run directly,
        // without a transaction.
        return IOldRadioMediaPlayService.Stub.asInterface(box.radioService.get().getBinder());
    }

    private boolean isFavourite(String name) {
        return DBQuery.getInstance(box.app).isRadioFavCheck(name);
    }

    @Test
    public void tappedChannelPlaysThroughTheAudioPlayer() throws Exception {
        MainActivity activity = startMain();
        box.idle(100);
        // Row 1 of country 2 is Seoul Classic.
        channelList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        box.idle(100);

        assertEquals("RADIO", box.audio.media);
        // The player gets an mmsh address for this channel.
        assertEquals("mmsh://stream.example/seoul-classic", box.audio.dataSource);
        assertTrue(box.audio.playing);
        assertEquals("Seoul Classic", box.audio.mediaState.titleName);
        // Playing also saves the channel as the radio data and makes it the binder's current
        // title.
        assertEquals("Seoul Classic", SharedPrefManager.INSTANCE.getRadioData(box.app).getRadio_nm());
        assertEquals("Seoul Classic", MainActivity.mService.currentPlayTitle());
    }

    @Test
    public void onlyAStreamThatBeginsWithMmsGoesOverMmsh() {
        ArrayList<ChDataItem> list = new ArrayList<>();
        for (String url : new String[]{"http://stream.example/mms-news", "mmsh://stream.example/talk"}) {
            ChDataItem item = channel(url, "");
            // The address is exactly this string: one only has mms in its path, the other already
            // starts with mmsh.
            item.setRadio_url(url);
            list.add(item);
        }
        Utils.Companion.setRoseOldRadioPlay(box.app, list, 0, false);
        box.idle(100);
        // mms inside the path does not count; the address is passed on as it is.
        assertEquals("http://stream.example/mms-news", box.audio.dataSource);
        send(radio("com.renmeren.remote.play.next"));
        // An mmsh address is passed on unchanged too.
        assertEquals("mmsh://stream.example/talk", box.audio.dataSource);
    }

    @Test
    public void hostBroadcastsToggleAndMoveThroughThePlayList() {
        play(0, "A FM", "B FM", "C FM");
        CurrentStateItem state = new CurrentStateItem();
        state.playType = "RADIO";
        Intent toggle = new Intent("com.renmeren.play.togglepause").putExtra(PLAY_STATE, state);

        send(toggle);
        // The first toggle pauses and also broadcasts the radio stop action.
        assertFalse(box.audio.playing);
        assertFalse(sent("com.renmeren.common.ACTION_GET_RADIO_PLAY_STOP").isEmpty());
        send(toggle);
        assertTrue(box.audio.playing);

        send(radio("com.renmeren.remote.play.next"));
        assertEquals("http://stream.example/B-FM", box.audio.dataSource);
        send(radio("com.renmeren.remote.play.prev"));
        send(radio("com.renmeren.remote.play.prev"));
        // From B, prev goes to A, then from the first channel wraps to the last, C.
        assertEquals("http://stream.example/C-FM", box.audio.dataSource);
        send(new Intent("com.renmeren.remote.play.next").putExtra("play_type", "MUSIC"));
        // A next for MUSIC leaves C playing.
        assertEquals("http://stream.example/C-FM", box.audio.dataSource);

        int opened = sent("rose.audio.data.source").size();
        send(radio("com.renmeren.common.ACTION_ROSE_RADIO_REFRESH"));
        // Refresh reopens the current stream: exactly one more data source broadcast.
        assertEquals(opened + 1, sent("rose.audio.data.source").size());

        send(new Intent("com.renmeren.common.ACTION_RENMEREN_RADIO_LOG").putExtra("Value", true));
        // The log broadcast's Value sets LogUtil.isLog either way.
        assertTrue(LogUtil.isLog);
        send(new Intent("com.renmeren.common.ACTION_RENMEREN_RADIO_LOG").putExtra("Value", false));
        assertFalse(LogUtil.isLog);

        // With the player gone, and gone twice, toggle, next and refresh must not throw; next from
        // C wraps to A, and refresh opens A again.
        audioGone();
        send(toggle);
        audioGone();
        send(radio("com.renmeren.remote.play.next"));
        send(radio("com.renmeren.common.ACTION_ROSE_RADIO_REFRESH"));
        assertEquals("http://stream.example/A-FM", box.audio.dataSource);
    }

    @Test
    public void hostBroadcastsSetFavouritesChannelsAndCountry() {
        MainActivity activity = startMain();
        // The favourite list is on screen, so favourite changes show up after it reloads.
        selectMode(activity, 1);
        play(0, "A FM", "B FM");
        // B FM is now current.
        send(radio("com.renmeren.remote.play.next"));

        // The toggle acts on the current channel only, B.
        send(radio("com.renmeren.play.fav.togglepause"));
        assertTrue(isFavourite("B FM"));
        assertFalse(isFavourite("A FM"));
        waitLoaded(activity);
        assertEquals(Collections.singletonList("B FM"), channelNames(activity));
        // A second toggle takes B out and the list is empty again.
        send(radio("com.renmeren.play.fav.togglepause"));
        assertFalse(isFavourite("B FM"));
        waitLoaded(activity);
        assertEquals(Collections.emptyList(), channelNames(activity));

        ChDataItem loved = channel("C FM", "");
        loved.setFavorite(1);
        Utils.Companion.writeMusicDataFile("fav-set", loved);
        // The broadcast names a play file; the service reads the channel from it and stores it as
        // a favourite.
        send(new Intent("com.renmeren.common.OLD_RADIO_FAV_SET").putExtra("old_radio.fav.data", "fav-set"));
        assertTrue(isFavourite("C FM"));

        // The delete broadcast takes the stored row's id, not the name.
        String id = DBQuery.getInstance(box.app).getInsertFavChannelData("C FM").getId();
        send(new Intent("com.renmeren.common.OLD_RADIO_CHANNEL_DELETE").putExtra("old_radio.delete.channel.id", id));
        assertFalse(isFavourite("C FM"));

        // Country set saves both the code and the name.
        send(new Intent("com.renmeren.common.OLD_RADIO_COUNTRY_SET").putExtra("countryID", "3").putExtra("countryName", "Japan"));
        assertEquals("3", SharedPrefManager.INSTANCE.getCountryCode(box.app));
        assertEquals("Japan", SharedPrefManager.INSTANCE.getCountryNm(box.app));
    }

    @Test
    public void autoPlayReplaysTheLastChannelWhenSwitchedOn() {
        SharedPrefManager.INSTANCE.setRadioData(box.app, channel("Last FM", ""));
        send(new Intent("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY"));
        // A saved radio alone plays nothing: with auto-play off the broadcast gives the player no
        // source.
        assertNull(box.audio.dataSource);

        SharedPrefManager.INSTANCE.setRadioAutoPlay(box.app, true);
        // With auto-play on, starting MainActivity, which sends the auto-play broadcast, replays
        // the saved channel.
        startMain();
        box.idle(100);
        assertEquals("http://stream.example/Last-FM", box.audio.dataSource);
        assertTrue(box.audio.playing);

        box.audio.stop("RADIO");
        play(1, "A FM", "B FM");
        box.audio.stop("RADIO");
        // play also saved B as the radio data, so auto-play after a stop replays B, not the older
        // Last FM.
        send(new Intent("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY"));
        assertEquals("http://stream.example/B-FM", box.audio.dataSource);
        assertTrue(box.audio.playing);
    }

    @Test
    public void songRecognitionStateGoesIntoThePlayState() throws Exception {
        play(0, "A FM");
        send(new Intent("com.renmeren.common.ACTION_SHAZAM_SEARCH"));
        // Starting a search reaches the box as one SEARCH_SEND broadcast.
        assertEquals(1, sent("com.renmeren.common.ACTION_SHAZAM_SEARCH_SEND").size());

        send(new Intent("com.renmeren.common.ACTION_NOTI_SHAZAM").putExtra("result", true)
                .putExtra("title", "Some Song").putExtra("artist", "Some Band").putExtra("time", 15000L));
        // For a found song with time 15000, the close broadcast carries 5000, and the loading-gone
        // one carries the title.
        assertEquals(5000L, sent("com.renmeren.common.ACTION_SHAZAM_SEARCH_CLOSE").get(0).getLongExtra("Value", 0));
        assertEquals("Some Song", sent("com.renmeren.common.ACTION_SHAZAM_LOADING_GONE").get(0).getStringExtra("shazam_title"));
        RoseAudioItem audio = new RoseAudioItem();
        // A valueChanged from the player rebuilds the media state; in recognition mode the title
        // is the song and stream_title the artist.
        box.audio.callbacks.get("RADIO").valueChanged("RADIO", audio);
        assertEquals("Some Song", box.audio.mediaState.titleName);
        assertTrue(box.audio.mediaState.tempArr.contains("isShazamMode:true"));
        assertTrue(box.audio.mediaState.tempArr.contains("stream_title:Some Band"));

        send(new Intent("com.renmeren.common.ACTION_SHAZAM_SEARCH_CANCEL"));
        box.audio.callbacks.get("RADIO").valueChanged("RADIO", audio);
        // Cancel ends recognition mode, and the title goes back to the channel name.
        assertEquals("A FM", box.audio.mediaState.titleName);

        send(new Intent("com.renmeren.common.ACTION_SHAZAM_SEARCH"));
        send(new Intent("com.renmeren.common.ACTION_NOTI_SHAZAM").putExtra("result", false));
        assertEquals(box.app.getString(R.string.shazam_no_result), lastToast());
        // No result gives a toast and clears the searching flag.
        assertTrue(box.audio.mediaState.tempArr.contains("isShazamSearching:false"));
    }

    @Test
    public void binderAnswersTheBoxFromTheRealState() throws Exception {
        IOldRadioMediaPlayService service = binder();
        play(1, "A FM", "B FM");
        // Set after play, so getTrackInfo reads the player when asked.
        box.audio.trackInfo = "MP3 128 kbps";
        assertTrue(service.isPlaying());
        assertEquals(1, service.currentPlayPosition());
        assertEquals("B FM", service.currentPlayTitle());
        assertEquals("MP3 128 kbps", service.getTrackInfo());

        // pause_play pauses a playing channel; play resumes it.
        service.pause_play();
        assertFalse(service.isPlaying());
        service.play();
        box.idle(100);
        assertTrue(service.isPlaying());
        service.stop();
        assertFalse(service.isPlaying());
        // From B, next wraps to A, and prev returns to position 1.
        service.next();
        box.idle(100);
        assertEquals("A FM", service.currentPlayTitle());
        service.prev();
        assertEquals(1, service.currentPlayPosition());
        // setFavorite marks the current channel, B.
        service.setFavorite();
        box.idle(100);
        assertTrue(isFavourite("B FM"));

        // setRadioChannelAdd answers 0 when stored, 1 for a name in use and 2 for an address it
        // refuses, here rtsp.
        assertEquals(0, service.setRadioChannelAdd("Mine FM", "http://stream.example/mine"));
        assertEquals(1, service.setRadioChannelAdd("Mine FM", "https://stream.example/other"));
        assertEquals(2, service.setRadioChannelAdd("Other FM", "rtsp://stream.example/other"));
        RadioReturnData data = service.getChannelData("etc");
        assertEquals(Collections.singletonList("Mine FM"), names(data.arr));
        // containCode is 2 here, the same as the default country code.
        assertEquals("2", data.containCode);
    }

    @Test
    public void audioCallbacksUpdateTheStateAndReopenTheStream() throws Exception {
        play(0, "A FM");
        // The callback the service registered with the player for RADIO.
        IRoseAudioCallback callback = box.audio.callbacks.get("RADIO");
        RoseAudioItem audio = new RoseAudioItem();
        audio.nSeq = 7;
        audio.stream_title = "Now On Air";

        callback.onPlayStart("RADIO", audio);
        // The second GET_PATH broadcast carries the channel name.
        assertEquals("A FM", sent("com.renmeren.common.ACTION_GET_PATH").get(1).getStringExtra("message"));
        callback.onStateChanged("RADIO", audio, true);
        assertTrue(box.audio.mediaState.isPlaying);
        // The shown title is the item's stream title, while tempArr keeps the channel name as
        // stream_title.
        assertEquals("Now On Air", box.audio.mediaState.titleName);
        assertEquals(Arrays.asList("isShazamMode:false", "isShazamSearching:false", "stream_title:A FM"), box.audio.mediaState.tempArr);
        // Playing also sends the Bluetooth disconnect broadcast once.
        assertEquals(1, sent("com.renmeren.common.ACTION_BLUETOOTH_DISCONNECT").size());

        int opened = sent("rose.audio.data.source").size();
        callback.onCompletion("RADIO", audio);
        // onCompletion reopens the stream: once 2100 ms have passed there is one more data source
        // broadcast.
        box.idle(2100);
        assertEquals(opened + 1, sent("rose.audio.data.source").size());
        callback.onBuffering("RADIO", audio);
        // onBuffering also reopens, after a longer wait that 3100 ms covers.
        box.idle(3100);
        assertEquals(opened + 2, sent("rose.audio.data.source").size());

        callback.valueChanged("RADIO", audio);
        int updates = sent("com.renmeren.common.ACTION_RADIO_NOTI_UPDATE").size();
        callback.onError("RADIO", new RoseAudioItem());
        // onError sends one more radio notification update.
        assertEquals(updates + 1, sent("com.renmeren.common.ACTION_RADIO_NOTI_UPDATE").size());
        callback.valueChanged("RADIO", new RoseAudioItem());
        // An empty item leaves the channel name as the title.
        assertEquals("A FM", box.audio.mediaState.titleName);
    }
}
