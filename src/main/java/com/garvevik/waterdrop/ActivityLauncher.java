/*
 * Starts the given intent from the given activity through one static helper.
 */
package com.garvevik.waterdrop;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
