package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which apps on the device can set a wallpaper for this app.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * True when an app takes an image through ACTION_ATTACH_DATA ("Set as").
     */
    static boolean supportsAttachData() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when an app handles ACTION_SET_WALLPAPER.
     */
    static boolean hasWallpaperPicker() {
        return !packageManager().queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }
}
