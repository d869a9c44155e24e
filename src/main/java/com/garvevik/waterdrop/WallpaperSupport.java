package com.garvevik.waterdrop;

import android.app.Activity;

public class WallpaperSupport {
    public static boolean isChooserPreferred() {
        return false;
    }

    // this app registers no fallback for a chooser that no app takes
    public static boolean hasFallback() {
        return false;
    }

    public static void runFallback(Activity activity) {
    }
}
