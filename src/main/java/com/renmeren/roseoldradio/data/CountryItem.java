/*
 * Pairs a country id with its display name and a selection flag that starts false; values come in
 * only through the setters or from same-package code.
 */
package com.renmeren.roseoldradio.data;

public class CountryItem {
    String countryID;
    String countryName;
    boolean isSelected;

    public String getCountryID() {
        return countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }
}
