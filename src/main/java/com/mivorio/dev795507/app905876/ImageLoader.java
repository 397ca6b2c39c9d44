package com.mivorio.dev795507.app905876;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Loads asset images in the background and keeps the decoded ones in a memory cache.
 */
public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Sized in kilobytes: an eighth of the memory the app may use.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount() / 1024 + 1;
        }
    };

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    /**
     * Returns the cached image, or null after starting the task that loads it.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
