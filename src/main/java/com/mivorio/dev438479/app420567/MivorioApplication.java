/*
 * Stores the Application in a static field when it is created, so code without a context can reach
 * it; getInstance returns null before that.
 */
package com.mivorio.dev438479.app420567;

import android.app.Application;

/**
 * The app's Application. getInstance gives it to code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
