/*
 * Adds to GroupResponseData a private, nullable channel list that callers read through
 * getRadioChannels.
 */
package com.renmeren.roseoldradio.network

class RadioChannelResponse : GroupResponseData() {

    private var radioChannels: ArrayList<RadioChannelData>? = null

    fun getRadioChannels() : ArrayList<RadioChannelData>? {
        return radioChannels
    }
}
