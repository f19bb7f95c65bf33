/*
 * Keeps the one Application object in a static field set in onCreate, so get() hands it out
 * anywhere; get() returns null until onCreate has run.
 */
package com.daltavik;

import android.app.Application;

/**
 * The application object, reachable from anywhere as the Context for preferences, assets,
 * resources and the database.
 */
public class HackApplication extends Application {

    private static HackApplication instance;

    public static HackApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
