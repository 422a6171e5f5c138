/*
 * Bundles a channel list with the index of the current channel in it.
 */
package com.renmeren.roseoldradio.data;

import java.util.ArrayList;

public class RemoteRoseOldRadioPlayData {

    ArrayList<ChDataItem> radio;
    int currentPosition;

    /**
     * No constructor or setter assigns this, so getChannelInfo returns null unless same-package
     * code sets it.
     */
    CountryItem channelInfo;

    /**
     * Leaves currentPosition at 0, the first entry.
     */
    public RemoteRoseOldRadioPlayData(ArrayList<ChDataItem> radio){
        this.radio = radio;
    }

    public RemoteRoseOldRadioPlayData(ArrayList<ChDataItem> radio, int currentPosition){
        this.radio = radio;
        this.currentPosition = currentPosition;
    }
    public int getCurrentPosition() {
        return currentPosition;
    }

    public ArrayList<ChDataItem> getData(){
        return radio;
    }

    public CountryItem getChannelInfo(){
        return channelInfo;
    }


}
