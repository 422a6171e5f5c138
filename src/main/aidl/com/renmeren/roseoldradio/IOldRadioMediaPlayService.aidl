package com.renmeren.roseoldradio;

import com.renmeren.network.RadioReturnData;

/**
 * What the box's host app calls on the bound OldRadioMediaPlayService.
 */
interface IOldRadioMediaPlayService {
    void play();
    void pause_play();
    void prev();
    void next();
    void stop();
    boolean isPlaying();
    int currentPlayPosition();
    String currentPlayTitle();
    void getFavorite();
    void setFavorite();
    String getTrackInfo();
    RadioReturnData getChannelData(String filter);
    int setRadioChannelAdd(String name, String url);
}
