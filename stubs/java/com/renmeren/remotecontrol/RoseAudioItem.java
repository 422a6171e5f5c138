/*
 * Stand-in for the box's shared class (stubs/, see README): what the box's audio player reports
 * of the stream it plays.
 */
package com.renmeren.remotecontrol;

import android.os.Parcel;
import android.os.Parcelable;

public class RoseAudioItem implements Parcelable {
    public int nSeq;
    public String state;
    public String stream_title;
    public int uiState;

    public RoseAudioItem() {
    }

    protected RoseAudioItem(Parcel in) {
        nSeq = in.readInt();
        state = in.readString();
        stream_title = in.readString();
        uiState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nSeq);
        dest.writeString(state);
        dest.writeString(stream_title);
        dest.writeInt(uiState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoseAudioItem> CREATOR = new Creator<RoseAudioItem>() {
        @Override
        public RoseAudioItem createFromParcel(Parcel in) {
            return new RoseAudioItem(in);
        }

        @Override
        public RoseAudioItem[] newArray(int size) {
            return new RoseAudioItem[size];
        }
    };
}
