/*
 * Holds one region record (id, name, sort) and passes it between Android components as a
 * Parcelable. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them: id, name, then sort.
 */
package com.renmeren.roseoldradio.network

import android.os.Parcel
import android.os.Parcelable

class RadioRegionData() : Parcelable {
    var id: Int? = null
    var name: String? = null
    var sort: Int? = null

    constructor(parcel: Parcel) : this() {
        // readValue and writeValue keep nulls, so a missing id or sort survives the round trip; a
        // non-Int value becomes null through as?.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeValue(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioRegionData> {
        override fun createFromParcel(parcel: Parcel): RadioRegionData {
            return RadioRegionData(parcel)
        }

        override fun newArray(size: Int): Array<RadioRegionData?> {
            return arrayOfNulls(size)
        }
    }
}
