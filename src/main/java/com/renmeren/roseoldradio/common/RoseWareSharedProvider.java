/*
 * Reads and writes one int in the private preferences file rose_ware; an index never stored reads
 * as 0.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;

/**
 * Settings kept for the box: the index of the chosen charset in charset_option.
 */
public class RoseWareSharedProvider {
    private static final String PREF_NAME = "rose_ware";
    private static final String RADIO_CHARSET_IDX = "radio_charset_idx";

    public static int getRadioCharsetIdx(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(RADIO_CHARSET_IDX, 0);
    }

    public static void setRadioCharsetIdx(Context context, int idx) {
        // commit writes synchronously, so a read right after this returns the new index.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(RADIO_CHARSET_IDX, idx).commit();
    }
}
