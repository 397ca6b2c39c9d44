/*
 * Serves as the base for dashboard screens: onCreate either hides the action bar or finds this
 * activity's position in the resource class list, loads a content banner when the subclass allows
 * ads, and notifies AdManager. The options menu adds an always-visible share item to the inflated
 * dashboard menu; share starts the share intent, and other items go to ThemeResolver before the
 * base class.
 */
package com.mivorio.dev795507.app905876;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * -1 until onCreate matches the class name against package name plus each listed entry; for
     * package com.x, the entry "Home" matches com.x.Home. It stays -1 when nothing matches or the
     * action bar is hidden.
     */
    int activityIndex = -1;

    protected abstract boolean hideActionBar();
    protected abstract boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the bar is hidden, the index lookup is skipped entirely.
        if (hideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar!=null)
                actionBar.hide();
        } else if (activityIndex == -1) {
            //Find this activity's index in the activity class list
            String[] classes = getActivityClasses();
            String className = getClass().getName();
            String checkName = getPackageName() + ".";
            for (int i=0; i< classes.length; i++) {
                if (className.equals(checkName + classes[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

        // The subclass decides per screen whether the content banner is loaded.
        if (this.shouldShowAds()) {
            // Load and display the ad
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }

        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = this.getMenuInflater();
        if (inflater!=null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // The share item is added in code on top of the inflated menu and always shown as an
        // action.
        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem!=null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private ImageView headerImage;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches both drawables before dropping the reference so the view no longer holds the
        // images.
        if (headerImage !=null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(FlagChecker.createShareIntent(this));
            return true;
        }

        // Theme items are offered to ThemeResolver before the base class sees the selection.
        if (ThemeResolver.handleMenuItem(this, item))
            return true;

        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
