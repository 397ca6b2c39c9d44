package com.mivorio.dev795507.app905876;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's Glide session, which loads the photos from the assets.
 */
public class SessionManager {
    private static SessionManager instance;

    private final RequestManager glide;

    private SessionManager(Context context) {
        glide = Glide.with(context);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null)
            instance = new SessionManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Loads the asset at assetPath into the view.
     */
    void loadPhoto(String assetPath, ImageView view) {
        glide.load("file:///android_asset/" + assetPath).into(view);
    }
}
