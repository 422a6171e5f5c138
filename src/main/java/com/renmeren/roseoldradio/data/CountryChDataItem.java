/*
 * Groups the channels of one country code into a list, as returned by
 * DBQuery.getRadioCountryListAll and carried in RadioChannelItem.
 */
package com.renmeren.roseoldradio.data;

import java.util.ArrayList;

public class CountryChDataItem {
    private String country;
    /**
     * Neither constructor sets this, so it stays 0 until setPosition is called.
     */
    private int position;
    private ArrayList<ChDataItem> ch_info;

    public CountryChDataItem() {

    }

    public CountryChDataItem(String country, ArrayList<ChDataItem> ch_info) {
        this.country = country;
        this.ch_info = ch_info;
    }

    public String getCountry() {
        return country;
    }

    public ArrayList<ChDataItem> getCh_info() {
        return ch_info;
    }
    public int getPosition() {
        return position;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCh_info(ArrayList<ChDataItem> ch_info) {
        this.ch_info = ch_info;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
