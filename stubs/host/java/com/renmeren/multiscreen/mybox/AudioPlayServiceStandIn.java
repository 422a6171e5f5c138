/*
 * Stand-in for the box's audio player, the service com.renmeren.audio.RoseAudioPlayService of the
 * host app (stubs/, see README). It plays no sound: it keeps what it is told (the media, the data
 * source, playing or stopped, the state given to setMediaState, the callbacks) and, as the player
 * does once a stream opens, tells the media's callback that playback started.
 */
package com.renmeren.multiscreen.mybox;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.renmeren.audio.IRoseAudioCallback;
import com.renmeren.audio.IRoseAudioPlaybackService;
import com.renmeren.remotecontrol.CurrentStateItem;
import com.renmeren.remotecontrol.RoseAudioItem;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayServiceStandIn extends IRoseAudioPlaybackService.Stub {
    public static final ComponentName COMPONENT =
            new ComponentName("com.renmeren.multiscreen.mybox", "com.renmeren.audio.RoseAudioPlayService");

    public String media;
    public String dataSource;
    public boolean playing;
    public CurrentStateItem mediaState;
    public String trackInfo = "";
    public final Map<String, IRoseAudioCallback> callbacks = new HashMap<>();
    private int mSeq = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setMedia(String media) {
        this.media = media;
    }

    @Override
    public String currentAudioPlay() {
        return media;
    }

    @Override
    public void setDataSource(String media, String path, int position) {
        this.media = media;
        dataSource = path;
        playing = false;
        final int seq = ++mSeq;
        mHandler.post(() -> opened(media, seq));
    }

    private void opened(String media, int seq) {
        if (seq != mSeq || !media.equals(this.media)) return;
        playing = true;
        RoseAudioItem item = new RoseAudioItem();
        item.nSeq = seq;
        item.state = "playing";
        IRoseAudioCallback callback = callbacks.get(media);
        try {
            if (callback != null) callback.onPlayStart(media, item);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying(String media) {
        return playing && media.equals(this.media);
    }

    @Override
    public void stop(String media) {
        if (media.equals(this.media)) playing = false;
    }

    @Override
    public String getAudioTrackInfo(String media) {
        return trackInfo;
    }

    @Override
    public CurrentStateItem getMediaState() {
        return mediaState;
    }

    @Override
    public void setMediaState(String media, CurrentStateItem item) {
        mediaState = item;
    }

    @Override
    public void registerCallback(IRoseAudioCallback callback) {
        callbacks.put(media, callback);
    }

    @Override
    public void removeCallback(String media) {
        callbacks.remove(media);
    }
}
