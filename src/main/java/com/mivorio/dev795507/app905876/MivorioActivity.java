package com.mivorio.dev795507.app905876;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: theme, layout, title, Up arrow and the ad container.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Names of the app's screens, as listed in the activity class array.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    /**
     * Whether the ad network lets this screen refresh its ads.
     */
    protected abstract boolean isAdAllowed();

    protected boolean usesAdLayout() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The style this screen runs with. The app has no background image.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void refreshAds() {
        if (usesAdLayout()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity())
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAdAllowed())
            refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ThemeResolver.handleMenuItem(this, item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether an ad network serves ads. This app's network is "none", which serves none.
     */
    static class AdChecker {
        boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }
}
