package android.app.wallpaper;

/**
 * Test-only stand-in for a class that Android SDK 36 adds. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its method signatures, and SDK 35's android-all lacks it, so
 * without this class WallpaperManager cannot load under Robolectric. Nothing uses its members.
 */
public final class WallpaperDescription {
}
