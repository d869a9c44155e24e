package com.garvevik.waterdrop;

public class MarketLauncher {
    // no store of this build restricts setting the wallpaper
    public static boolean isWallpaperRestricted() {
        return false;
    }
}
