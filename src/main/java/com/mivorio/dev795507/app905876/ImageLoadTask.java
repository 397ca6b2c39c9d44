/*
 * Decodes an asset image on a background thread, then on the main thread stores it in the shared
 * ImageLoader cache before showing it. The view's tag works as a claim: the drawable is set only
 * if the tag still equals this task's path, and the tag is then cleared so a later bind can claim
 * the view.
 */
package com.mivorio.dev795507.app905876;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image off the main thread, caches it, and shows it in the ImageView unless the
 * view has been bound to another image meanwhile (its tag no longer holds this path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // doInBackground reads the assets through these resources rather than through the view.
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and a null result makes
            // onPostExecute do nothing.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.e("ImageLoadTask", "Unable to load " + assetPath, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null)
            return;
        // The drawable is cached even when the view has moved on, so the next bind of this path
        // hits the cache.
        ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
