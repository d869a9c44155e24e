package com.garvevik.waterdrop;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads no ads and leaves the ad
 * layout empty.
 */
public class AdLoader {
    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }
}
