/*
 * Stand-in for the box's shared class (stubs/, see README): the play state a player reports to
 * the box, and the box sends back with its remote commands.
 */
package com.renmeren.remotecontrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CurrentStateItem implements Parcelable {
    public String playType;
    public String titleName;
    public String trackInfo;
    public boolean isPlaying;
    public boolean isFavorite;
    public int ui_state;
    public ArrayList<String> thumbnail;
    public ArrayList<String> tempArr;

    public CurrentStateItem() {
    }

    protected CurrentStateItem(Parcel in) {
        playType = in.readString();
        titleName = in.readString();
        trackInfo = in.readString();
        isPlaying = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        ui_state = in.readInt();
        thumbnail = in.createStringArrayList();
        tempArr = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playType);
        dest.writeString(titleName);
        dest.writeString(trackInfo);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(ui_state);
        dest.writeStringList(thumbnail);
        dest.writeStringList(tempArr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrentStateItem> CREATOR = new Creator<CurrentStateItem>() {
        @Override
        public CurrentStateItem createFromParcel(Parcel in) {
            return new CurrentStateItem(in);
        }

        @Override
        public CurrentStateItem[] newArray(int size) {
            return new CurrentStateItem[size];
        }
    };
}
