package android.app.wallpaper;

/**
 * Stand-in so that the host runs: Robolectric 4.18.1's WallpaperManager shadow refers to this
 * API 36 class, which the Android 15 jar lacks, and fails on the first WallpaperManager call
 * without it. It is empty; where the SDK has the real class, that one is used.
 */
public class WallpaperDescription {
}
