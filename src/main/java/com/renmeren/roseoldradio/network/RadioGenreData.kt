/*
 * Holds one genre as a nullable id, name and sort value and makes it Parcelable. writeToParcel
 * writes id, name and sort in that order, and the parcel constructor reads them back in the same
 * order. writeValue and readValue keep a null Int as null. RadioChannelData embeds lists of this
 * type and rebuilds them through its CREATOR.
 */
package com.renmeren.roseoldradio.network

import android.os.Parcel
import android.os.Parcelable

class RadioGenreData() : Parcelable {

    var id: Int? = null
    var name: String? = null
    var sort: Int? = null

    constructor(parcel: Parcel) : this() {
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

    companion object CREATOR : Parcelable.Creator<RadioGenreData> {
        override fun createFromParcel(parcel: Parcel): RadioGenreData {
            return RadioGenreData(parcel)
        }

        override fun newArray(size: Int): Array<RadioGenreData?> {
            return arrayOfNulls(size)
        }
    }

}
