/*
 * Reads the app's theme colour from its color resources as an int, for any context.
 */
package com.garvevik.waterdrop;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ConfigHelper {
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme_color);
    }
}
