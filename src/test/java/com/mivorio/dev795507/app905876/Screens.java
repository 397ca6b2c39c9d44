package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

/**
 * Test helper: moves through the app as a person would, from the dashboard on.
 */
final class Screens {
    private Screens() {
    }

    static Dashboard905876 dashboard() {
        return Robolectric.buildActivity(Dashboard905876.class).setup().get();
    }

    /**
     * Taps the item at position of the screen's list and returns the intent that the tap started.
     */
    static Intent tap(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Starts the activity that the intent names, as the system would.
     */
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Gallery189044 gallery() throws ClassNotFoundException {
        return open(tap(dashboard(), 1));
    }

    /**
     * Idles the main looper until the condition holds, for at most five seconds of real time.
     */
    static void idleUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", condition.holds());
    }

    interface Condition {
        boolean holds();
    }

    static boolean hasImage(View view) {
        return ((android.widget.ImageView) view).getDrawable() != null;
    }
}
