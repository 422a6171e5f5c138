/*
 * Holds one language as a nullable id, name and sort value, parcelled in that order just as
 * RadioGenreData is. It also declares three nested classes. Two are response types built on
 * RoseResponseState, each carrying a single channel. The third, MyRadioChannelData, is a plain,
 * non-parcelable holder of a channel's id, title, url, file id and its region, language and genre
 * lists.
 */
package com.renmeren.roseoldradio.network

import android.os.Parcel
import android.os.Parcelable

class RadioLanguageData() : Parcelable {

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

    companion object CREATOR : Parcelable.Creator<RadioLanguageData> {
        override fun createFromParcel(parcel: Parcel): RadioLanguageData {
            return RadioLanguageData(parcel)
        }

        override fun newArray(size: Int): Array<RadioLanguageData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These classes are nested, not inner, so they hold no reference to a RadioLanguageData and
     * are named through it, as RadioLanguageData.RadioFavoriteResponse.
     */
    class RadioFavoriteResponse : RoseResponseState() {
        var radioChannel: RadioChannelData? = null
    }


    class MyRadioChannelResponse : RoseResponseState() {
        var radioChannel: MyRadioChannelData? = null
    }

    class MyRadioChannelData {
        var id: Int? = null
        var title: String? = null
        var url: String? = null
        var fileId: Int? = null

        var regions: ArrayList<RadioRegionData>? = null
        var languages: ArrayList<RadioLanguageData>? = null
        var genres: ArrayList<RadioGenreData>? = null

    }

}
