/*
 * Keeps the application context in a static field set in onCreate; getContext returns null if
 * called before that has run.
 */
package com.renmeren.roseoldradio.common;

import android.app.Application;
import android.content.Context;

/**
 * The application. getContext gives its context to code that has none of its own.
 */
public class RoseApp extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
