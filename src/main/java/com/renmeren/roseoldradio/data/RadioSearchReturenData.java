/*
 * Adds a flat list of channels to the fields inherited from NetworkStats.
 */
package com.renmeren.roseoldradio.data;

import java.util.ArrayList;

public class RadioSearchReturenData extends NetworkStats {

    private ArrayList<ChDataItem> data;

    public ArrayList<ChDataItem> getData() {
        return data;
    }
}
