/*
 * Adds a RadioChannelItem payload to the fields inherited from NetworkStats.
 */
package com.renmeren.roseoldradio.data;

public class RadioChannelRetrunData extends NetworkStats {
    RadioChannelItem data;

    public RadioChannelItem getData() {
        return data;
    }
}
