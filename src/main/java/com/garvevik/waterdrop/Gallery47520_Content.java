/*
 * Shows one gallery photo full-screen. onCreate reads the position from the intent, builds the
 * photo's asset path from the gallery's file list, tags the image view with that path and asks the
 * shared ImageCache for it. A cached drawable is shown at once; otherwise the cache starts an
 * ImageLoadTask, which sets the drawable later only while the tag still names this path. The other
 * overrides feed the AndromoActivity base: titles for analytics, the parent screens for Up, and
 * whether Up shows.
 */
package com.garvevik.waterdrop;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of the gallery: shows the photo at the position the gallery hands on under
 * "index_position".
 */
public class Gallery47520_Content extends AndromoActivity {
    private static AndromoActivity.ThemeResolver themeResolver = new AndromoActivity.ThemeResolver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView first, so findViewById below finds R.id.photo.
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, the first photo.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery47520_photo_files);

        ImageView photoView = findViewById(R.id.photo);
        // the same folder form as Gallery47520.assetPath
        String assetPath = "Gallery47520/" + "gallery_0" + "/" + photoFiles[position];
        // The tag must be set before the load starts, since the task compares it with its own path
        // before showing the result.
        photoView.setTag(assetPath);

        // A non-null result is a cache hit and no task was started; on a miss the task shows the
        // photo once decoded.
        BitmapDrawable cachedDrawable = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadTask(photoView, assetPath));
        if (cachedDrawable != null) {
            photoView.setImageDrawable(cachedDrawable);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery47520_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is offered only when the app theme's resource name contains "material"; the base also
        // needs a parent class name.
        return themeResolver.matches(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
