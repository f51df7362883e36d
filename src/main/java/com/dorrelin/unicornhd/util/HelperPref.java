/*
 * Stores one file path in private SharedPreferences for the GIF live wallpaper to read.
 */
package com.dorrelin.unicornhd.util;

import android.content.Context;

/**
 * Keeps the path of the file that the GIF live wallpaper plays.
 */
public class HelperPref {
    private static final String PREF_NAME = "wallpaper_pref";
    private static final String KEY_WALLPAPER_NAME = "wallpaper_name";

    public static void setWallpaperName(Context context, String path) {
        // apply writes to disk asynchronously, but a later read in the same process sees the new
        // value at once.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_WALLPAPER_NAME, path).apply();
    }

    /**
     * Returns null when no path has been saved; MaterialLiveWallpaperService then draws nothing.
     */
    public static String getWallpaperName(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_WALLPAPER_NAME, null);
    }
}
