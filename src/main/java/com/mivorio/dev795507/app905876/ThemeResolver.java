package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Theme and common menu handling for the screens.
 */
final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The style the screen runs with.
     */
    static int getThemeId(MivorioActivity activity) {
        return activity.getThemeStyle();
    }

    /**
     * Up closes the screen. Returns false for every other item.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
