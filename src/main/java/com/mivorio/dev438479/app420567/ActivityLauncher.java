/*
 * Starts the given intent from the given activity through its own startActivity, adding nothing to
 * the intent.
 */
package com.mivorio.dev438479.app420567;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts one of the app's screens from another.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
