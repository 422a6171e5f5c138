/*
 * Models one radio channel as nullable fields and makes it Parcelable. writeToParcel writes the
 * fifteen scalar fields and then the genre, region and language lists, and the parcel constructor
 * reads them back in the same order. Android calls the CREATOR companion to rebuild an instance.
 * The nested lists are rebuilt through their element classes' own CREATOR objects.
 */
package com.renmeren.roseoldradio.network

import android.os.Parcel
import android.os.Parcelable

class RadioChannelData() : Parcelable {

    var id: Int? = null
    var key: String? = null
    var title: String? = null
    var url: String? = null
    var retryUrl: String? = null
    var sort: Int? = null
    var status: String? = null
    var imageUrl: String? = null
    var bitrate: String? = null
    var codec: String? = null
    var fileId: Int? = null
    var popularPoint: Int? = null
    var favorite: Boolean? = null
    var memberChannel: Boolean? = null
    var online: Boolean? = null

    var genres: ArrayList<RadioGenreData>? = null
    var regions: ArrayList<RadioRegionData>? = null
    var languages: ArrayList<RadioLanguageData>? = null

    /**
     * Reads must mirror writeToParcel field for field; moving or adding a field on only one side
     * shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        // readValue restores a null written by writeValue, and the safe cast as? Int leaves the
        // field null rather than throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        key = parcel.readString()
        title = parcel.readString()
        url = parcel.readString()
        retryUrl = parcel.readString()
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readString()
        imageUrl = parcel.readString()
        bitrate = parcel.readString()
        codec = parcel.readString()
        fileId = parcel.readValue(Int::class.java.classLoader) as? Int
        popularPoint = parcel.readValue(Int::class.java.classLoader) as? Int
        favorite = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        memberChannel = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        online = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // A list written as null comes back null from createTypedArrayList, because writeTypedList
        // marks a null list with a negative count.
        genres = parcel.createTypedArrayList(RadioGenreData.CREATOR)
        regions = parcel.createTypedArrayList(RadioRegionData.CREATOR)
        languages = parcel.createTypedArrayList(RadioLanguageData.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(retryUrl)
        parcel.writeValue(sort)
        parcel.writeString(status)
        parcel.writeString(imageUrl)
        parcel.writeString(bitrate)
        parcel.writeString(codec)
        parcel.writeValue(fileId)
        parcel.writeValue(popularPoint)
        parcel.writeValue(favorite)
        parcel.writeValue(memberChannel)
        parcel.writeValue(online)
        parcel.writeTypedList(genres)
        parcel.writeTypedList(regions)
        parcel.writeTypedList(languages)
    }

    /**
     * Reports no content flags; 0 means the parcel holds no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RadioChannelData> {
        override fun createFromParcel(parcel: Parcel): RadioChannelData {
            return RadioChannelData(parcel)
        }

        override fun newArray(size: Int): Array<RadioChannelData?> {
            return arrayOfNulls(size)
        }
    }

}
