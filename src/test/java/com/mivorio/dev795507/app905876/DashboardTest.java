/*
 * Robolectric tests of the launcher dashboard: the rows it lists and their labels, the chooser
 * that the share menu item starts, and that destroying the dashboard detaches the list's adapter.
 */
package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void listsTheScreensAndATapOpensTheGallery() {
        Dashboard905876 dashboard = Screens.dashboard();
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);

        // Two rows appear in the order of the activity class array, and their text is each
        // screen's manifest label from screenLabel.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Custom Page", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Photo Gallery", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        Intent started = Screens.tap(dashboard, 1);
        assertEquals(Gallery189044.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppAndItsStoreLink() {
        Dashboard905876 dashboard = Screens.dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the send intent in EXTRA_INTENT, so the test unwraps it first.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the app name, a space, then the store link ending with the package id; the
        // message argument prints the actual text if the check fails.
        assertTrue(text, text.startsWith("Fan Art ") && text.endsWith("?id=com.mivorio.dev795507.app905876"));
    }

    @Test
    public void destroyingTheDashboardReleasesTheListAdapter() {
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<Dashboard905876> controller = Robolectric.buildActivity(Dashboard905876.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler);
        controller.pause().stop().destroy();
        // The adapter is checked on the view reference taken before destroy.
        assertNull(list.getAdapter());
    }
}
