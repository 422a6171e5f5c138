/*
 * Stand-in for the box's shared class (stubs/, see README): the channels the radio hands the box
 * through IOldRadioMediaPlayService.getChannelData, with the saved country code.
 */
package com.renmeren.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmeren.roseoldradio.data.ChDataItem;

import java.util.ArrayList;

public class RadioReturnData implements Parcelable {
    public ArrayList<ChDataItem> arr;
    public String containCode;

    public RadioReturnData() {
    }

    protected RadioReturnData(Parcel in) {
        arr = in.createTypedArrayList(ChDataItem.CREATOR);
        containCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(arr);
        dest.writeString(containCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadioReturnData> CREATOR = new Creator<RadioReturnData>() {
        @Override
        public RadioReturnData createFromParcel(Parcel in) {
            return new RadioReturnData(in);
        }

        @Override
        public RadioReturnData[] newArray(int size) {
            return new RadioReturnData[size];
        }
    };
}
