/*
 * Stand-in for the Crashlytics crash reporter, which no registry serves: only the call the app
 * makes, written to the device log instead of a crash-reporting service.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
