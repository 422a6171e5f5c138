/*
 * Holds a channel-set version string together with the per-country channel groups; it has no
 * setters.
 */
package com.renmeren.roseoldradio.data;

import java.util.ArrayList;

public class RadioChannelItem {

    String ch_version;
    ArrayList<CountryChDataItem> country_ch_set;

    public String getCh_version() {
        return ch_version;
    }

    public ArrayList<CountryChDataItem> getCountry_ch_set() {
        return country_ch_set;
    }
}
