/*
 * Keeps decoded asset images in one LruCache keyed by asset path and sized in bytes. Callers pass
 * loadDrawable a fresh ImageLoadTask. A hit returns the image at once. A miss starts the task and
 * returns null, and the task later calls put from its onPostExecute.
 */
package com.mivorio.dev438479.app420567;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * An in-memory cache of decoded asset images, one for the app, holding up to an eighth of the
 * app's memory class. A miss starts the given task off the main thread and returns null; the
 * task puts the image here once it is decoded.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> images;

    private ImageCache(int maxBytes) {
        images = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String file, BitmapDrawable image) {
                // Sizing by bitmap byte count makes the limit a byte budget, so the least recently
                // used images are evicted once it is passed.
                return image.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // For example, a memory class of 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes. The
            // first caller's context fixes this for the whole process.
            instance = new ImageCache(manager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    public BitmapDrawable loadDrawable(String file, ImageLoadTask task) {
        BitmapDrawable image = images.get(file);
        if (image == null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return image;
    }

    void put(String file, BitmapDrawable image) {
        images.put(file, image);
    }
}
