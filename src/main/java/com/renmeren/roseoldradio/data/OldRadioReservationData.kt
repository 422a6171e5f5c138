/*
 * Declares a Parcelable with no fields whose parcel constructor reads nothing. The CREATOR
 * companion rebuilds instances through that constructor, and newArray returns a null-filled array
 * of the requested size.
 */
package com.renmeren.roseoldradio.data

import android.os.Parcel
import android.os.Parcelable

class OldRadioReservationData() : Parcelable {

    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        TODO("Not yet implemented")
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    companion object CREATOR : Parcelable.Creator<OldRadioReservationData> {
        override fun createFromParcel(parcel: Parcel): OldRadioReservationData {
            return OldRadioReservationData(parcel)
        }

        override fun newArray(size: Int): Array<OldRadioReservationData?> {
            return arrayOfNulls(size)
        }
    }

}
