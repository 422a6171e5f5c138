/*
 * Debug messages reach Log.d only while the static isLog flag, off at start, is true.
 */
package com.renmeren.roseoldradio.common;

import android.util.Log;

/**
 * Debug log that the box switches on and off (ACTION_RENMEREN_RADIO_LOG).
 */
public class LogUtil {
    public static boolean isLog = false;

    public static void logD(String tag, String msg) {
        if (isLog) Log.d(tag, msg);
    }
}
