/*
 * Event object with a TYPE, a STATE and a ChDataItem, all set once in the constructor and read
 * back through getters; the class itself has no setters.
 */
package com.renmeren.roseoldradio.eventbus;

import com.renmeren.roseoldradio.data.ChDataItem;

public class UpdateEvent {
    private TYPE mType;
    private STATE mState;
    private ChDataItem mRadioData;

    public UpdateEvent(TYPE type, STATE state, ChDataItem radioData) {
        mType = type;
        mState = state;
        mRadioData = radioData;
    }

    public STATE getState(){
        return mState;
    }

    public TYPE getType(){
        return mType;
    }

    public ChDataItem getRadioData(){
        return mRadioData;
    }

    public enum TYPE{
        REFRESH,
        RADIO
    }

    public enum STATE{
        RADIO_DATA_FAV_ADD,
        DATA_DELETE,
    }
}
