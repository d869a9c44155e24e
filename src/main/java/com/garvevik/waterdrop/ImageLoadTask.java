package com.garvevik.waterdrop;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, caches it, and shows it in the view while the view's
 * tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private final ImageView imageView;

    private final Resources resources;

    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.resources = imageView.getResources();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... imageCaches) {
        try {
            InputStream is = this.resources.getAssets().open(this.assetPath);
            try {
                BitmapDrawable drawable = new BitmapDrawable(this.resources, BitmapFactory.decodeStream(is));
                imageCaches[0].put(this.assetPath, drawable);
                return drawable;
            }
            finally {
                is.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // a recycled view may be tagged with another asset by now
        if (drawable != null && this.assetPath.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
        }
    }
}
