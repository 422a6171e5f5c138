// Stand-in for the box's audio player interface (stubs/, see README): the calls the radio's
// OldRadioMediaPlayService makes on com.renmeren.audio.RoseAudioPlayService.
package com.renmeren.audio;

import com.renmeren.audio.IRoseAudioCallback;
import com.renmeren.remotecontrol.CurrentStateItem;

interface IRoseAudioPlaybackService {
    void setMedia(String media);
    String currentAudioPlay();
    void setDataSource(String media, String path, int position);
    boolean isPlaying(String media);
    void stop(String media);
    String getAudioTrackInfo(String media);
    CurrentStateItem getMediaState();
    void setMediaState(String media, in CurrentStateItem item);
    void registerCallback(IRoseAudioCallback callback);
    void removeCallback(String media);
}
