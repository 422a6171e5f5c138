/*
 * Extends GroupResponseData with a nullable list of radio region records.
 */
package com.renmeren.roseoldradio.network

class RadioRegionResponse : GroupResponseData() {
    var radioRegions: ArrayList<RadioRegionData>? = null
}
