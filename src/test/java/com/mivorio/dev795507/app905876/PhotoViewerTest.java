/*
 * Drives the photo viewer the way a user reaches it: the gallery grid, reached from the dashboard,
 * is tapped at a position, and the intent that tap starts opens Gallery189044_Content. The tests
 * then check the page the pager lands on, the captions menu toggle across recreation, and sharing
 * from both the options menu and the long-press menu. The opened controller is kept in a field so
 * the @After step can wait on the same activity's pages.
 */
package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery189044_Content> controller;

    /**
     * Opens the viewer from the gallery grid at the given photo.
     */
    private ActivityController<Gallery189044_Content> viewerAt(int position) throws Exception {
        Intent open = Screens.tap(Screens.gallery(), position);
        controller = Robolectric.buildActivity(Gallery189044_Content.class, open).setup();
        return controller;
    }

    /**
     * Glide outlives a test: a load it still runs would hold up the same photo in the next test.
     */
    @After
    public void waitForThePagesPhotos() throws InterruptedException {
        // Pages whose fragment has been collected, or that have no view, are skipped. Each
        // remaining page is idled for up to five seconds until its photo has a drawable.
        for (WeakReference<Fragment> page : controller.get().pagerAdapter.fragmentRefs.values()) {
            final View view = page.get() != null ? page.get().getView() : null;
            if (view != null) {
                Screens.idleUntil(new Screens.Condition() {
                    @Override
                    public boolean holds() {
                        return Screens.hasImage(view.findViewById(R.id.photo));
                    }
                });
            }
        }
    }

    private static View page(Gallery189044_Content viewer) {
        // Asks the adapter for the fragment at the pager's current position and returns its view,
        // so the tests can query the widgets of the page on screen.
        PhotoViewerFragment fragment = (PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtThePhotoTappedWithItsTitleCaptionAndPicture() throws Exception {
        Gallery189044_Content viewer = viewerAt(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());

        View page = page(viewer);
        assertEquals("Green", text(page, R.id.photo_title));
        assertEquals("A green study", text(page, R.id.photo_caption));

        // The picture arrives asynchronously, so the test waits for it before it reads the
        // drawable.
        waitForThePagesPhotos();
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide hands the photo over as a GlideBitmapDrawable, and this line checks that its
        // bitmap was decoded as ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void captionsToggleAndStayHiddenAfterRecreation() throws Exception {
        viewerAt(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.INVISIBLE, page(controller.get()).findViewById(R.id.caption_layout).getVisibility());

        // Recreation rebuilds the activity and its pages, so captions that are still hidden
        // afterwards show that the setting survives recreation.
        controller.recreate();
        assertEquals(View.INVISIBLE, page(controller.get()).findViewById(R.id.caption_layout).getVisibility());

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.caption_layout).getVisibility());
    }

    @Test
    public void shareFromTheOptionsOrTheLongPressMenuSendsTheCurrentPhoto() throws Exception {
        Gallery189044_Content viewer = viewerAt(2).get();
        // Position 2 is the third photo, so the shared stream must point at photo_3.jpg under the
        // app's asset provider.
        Uri photo = Uri.parse("content://com.mivorio.dev795507.app905876.provider.FileAssetProvider/Gallery189044/gallery_905876_795507_189044/photo_3.jpg");
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The started activity carries the actual send intent under EXTRA_INTENT, as a chooser
        // does.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page(viewer).findViewById(R.id.photo).createContextMenu(menu);
        // Long-pressing the photo yields two menu items, and the second of them is share.
        assertEquals(2, menu.size());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        viewer.onContextItemSelected(menu.getItem(1));
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
