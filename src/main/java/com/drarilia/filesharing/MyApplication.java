/*
 * Holds the single Application object in a static field so getInstance can hand it out; the field
 * is null until onCreate has run.
 */
package com.drarilia.filesharing;

import android.app.Application;

/**
 * The running application, reachable from code that has no Context at hand.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
