/*
 * Reads the user's theme choice from the default shared preferences.
 */
package com.mivorio.dev438479.app420567;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The theme the app's screens use.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    /** The index of the theme chosen in the app's preferences; 0, the app's own theme, by default. */
    public static int getThemeIndex(Context context) {
        // A missing key yields 0, and the stored value is not range-checked here.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_index", 0);
    }
}
