package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

/**
 * Opens links and builds the intents the screens hand to other apps.
 */
final class FlagChecker {
    /**
     * The extra that carries an internal link's path to the screen it opens.
     */
    static final String NAVIGATION_PAGE = "com.mivorio.dev795507.app905876.NAVIGATION_PAGE";

    private FlagChecker() {
    }

    /**
     * Opens the screen that a mivorio:// link's host names, passing the link's path. Returns
     * false, starting nothing, when the screen is not one of the activity's listed screens.
     */
    static boolean openInternalLink(MivorioActivity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null || !Arrays.asList(activity.getActivityClasses()).contains(screen))
            return false;

        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + "." + screen);
        intent.putExtra(NAVIGATION_PAGE, uri.getPath());
        Navigator.start(activity, intent);
        return true;
    }

    /**
     * Views the URL in another app. ActivityNotFoundException reaches the caller.
     */
    static void openExternalUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent that writes a text message: smsto: links send, sms: links view.
     */
    static Intent createSmsIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * A chooser that shares the app's name and its store link as text.
     */
    static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }

    /**
     * True when this user may not set a wallpaper.
     */
    static boolean isWallpaperDisabled() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
