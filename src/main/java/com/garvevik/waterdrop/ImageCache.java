package com.garvevik.waterdrop;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded photos by asset path, shared by the app's screens. It holds up to an eighth of the
 * app's memory class.
 */
public class ImageCache {
    private static ImageCache instance = null;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        this.drawables = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }

        return instance;
    }

    // returns the cached drawable of the asset, or starts the task that loads it and returns null
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = this.drawables.get(assetPath);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }

        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        this.drawables.put(assetPath, drawable);
    }
}
