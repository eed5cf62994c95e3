/*
 * Test shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures, and SDK 35's android-all lacks it, so WallpaperManager fails to
 * load under Robolectric without it. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Has no members; it is enough that a class with this package and name exists.
 */
public final class WallpaperDescription {
}
