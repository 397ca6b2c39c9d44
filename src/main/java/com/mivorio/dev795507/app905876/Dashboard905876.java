/*
 * Configures the launcher dashboard: the title is the app name, the screen list comes from a
 * string-array resource, the action bar stays visible, and ads depend on the ad checker.
 */
package com.mivorio.dev795507.app905876;

/**
 * The launcher: the dashboard that lists the app's screens.
 */
public class Dashboard905876 extends DashboardActivity {
    private static MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();

    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return isAdAllowed();
    }

    @Override
    protected final boolean isAdAllowed() {
        // AdChecker.isEnabled returns false for "none", so this method and shouldShowAds are both
        // false.
        return adChecker.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
