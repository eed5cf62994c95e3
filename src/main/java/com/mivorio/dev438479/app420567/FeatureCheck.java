/*
 * Answers whether setting a wallpaper is blocked by asking the system WallpaperManager, which it
 * reaches through the application instance.
 */
package com.mivorio.dev438479.app420567;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Device features the app's actions depend on.
 */
public final class FeatureCheck {
    private FeatureCheck() {
    }

    /** Whether this device keeps the app from setting a wallpaper: it has none, or forbids it. */
    public static boolean isWallpaperDisabled() {
        // Below N the check is skipped, so older devices always count as allowing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return false;
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
