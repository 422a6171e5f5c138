/*
 * Adds a list of country entries to the fields inherited from NetworkStats.
 */
package com.renmeren.roseoldradio.data;

import java.util.ArrayList;

public class SetupSubjectReturnData extends NetworkStats {


    ArrayList<CountryItem> data;

    public ArrayList<CountryItem> getData() {
        return data;
    }
}
