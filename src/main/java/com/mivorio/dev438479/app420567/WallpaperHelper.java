/*
 * Checks whether the system intents for setting a wallpaper have any handler, and starts the
 * picker.
 */
package com.mivorio.dev438479.app420567;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper besides the app's own. The chooser is the system's "Set as"
 * (ATTACH_DATA) chooser; the fallback, for when no app takes it, is the system's wallpaper picker.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean isChooserSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        // Starts the picker without checking first; with no handler, startActivity throws
        // ActivityNotFoundException, which hasFallback can rule out beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Needs the Application to exist already. A non-empty list means at least one activity can
        // take the intent.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }
}
