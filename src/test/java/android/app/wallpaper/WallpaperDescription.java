/*
 * Test-only placeholder for an Android 16 (API 36) class. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its method signatures, and SDK 35's android-all lacks it, so
 * without this the WallpaperManager class cannot be initialised under Robolectric at all. It is
 * never instantiated.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
