// Stand-in for the box's audio service callback (stubs/, see README): the calls the radio's
// OldRadioMediaPlayService receives from the box's audio player.
package com.renmeren.audio;

import com.renmeren.remotecontrol.RoseAudioItem;

interface IRoseAudioCallback {
    void valueChanged(String media, in RoseAudioItem audio);
    void onStateChanged(String media, in RoseAudioItem audio, boolean isPlaying);
    void onCompletion(String media, in RoseAudioItem audio);
    void onBuffering(String media, in RoseAudioItem audio);
    void onOpenningError(String media, in RoseAudioItem audio);
    void onError(String media, in RoseAudioItem audio);
    void onLoading(String media);
    void onPlayStart(String media, in RoseAudioItem audio);
    void onCompletionGapless(String media, in RoseAudioItem audio);
}
