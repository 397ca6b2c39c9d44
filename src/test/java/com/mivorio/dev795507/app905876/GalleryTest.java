/*
 * Robolectric tests of the photo gallery. They cover thumbnail loading and the tap into the
 * viewer, ImageLoadTask's tag check, sharing a photo through the app's asset content provider,
 * exporting a photo as a wallpaper through MediaStore, and the provider's metadata and
 * missing-file error. Context-menu actions are reached by building a cell's menu and selecting
 * items by group id, and several tests wait on Screens.idleUntil for background loads.
 */
package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * This is the asset path of the photo at grid position 1, as the share and wallpaper tests
     * assert.
     */
    static final String PHOTO_2 = "Gallery189044/gallery_905876_795507_189044/photo_2.jpg";

    /**
     * Long-presses the grid cell at position and picks the menu entry of the given group.
     */
    static void longPressAndPick(Gallery189044 gallery, int position, int group) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu fills the menu as a long press would, without showing it.
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Every item in the group is selected, not only the first; in these tests group 3
            // shares the photo and group 1 sets it as the wallpaper.
            if (item.getGroupId() == group)
                gallery.onContextItemSelected(item);
        }
    }

    static byte[] read(InputStream in) throws Exception {
        try {
            // The stream is closed even if reading throws.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    @Test
    public void thumbnailsLoadAndATapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery189044 gallery = Screens.gallery();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Three photos give three cells.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Waits until every cell's thumbnail has an image, because ImageLoadTask decodes them off
        // the main thread.
        Screens.idleUntil(new Screens.Condition() {
            @Override
            public boolean holds() {
                for (int i = 0; i < 3; i++) {
                    View cell = grid.findViewHolderForAdapterPosition(i).itemView;
                    if (!Screens.hasImage(cell.findViewById(R.id.thumbnail)))
                        return false;
                }
                return true;
            }
        });

        Intent viewer = Screens.tap(gallery, 2);
        assertEquals(Gallery189044_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at the tapped index, which travels in the "index_position" extra.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadShowsItsPhotoOnlyInACellStillWaitingForIt() throws Exception {
        // Two runs load the same path: in the first the cell's tag matches it, in the second the
        // tag names another photo.
        for (String waitingFor : new String[] {PHOTO_2, "Gallery189044/gallery_905876_795507_189044/photo_3.jpg"}) {
            ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
            cell.setTag(waitingFor);
            final ImageLoadTask load = new ImageLoadTask(cell, PHOTO_2);
            load.execute();
            Screens.idleUntil(new Screens.Condition() {
                @Override
                public boolean holds() {
                    return load.getStatus() == AsyncTask.Status.FINISHED;
                }
            });
            // The drawable is set only when the tag matched; the waited-for path serves as the
            // failure message.
            assertEquals(waitingFor, PHOTO_2.equals(waitingFor), cell.getDrawable() != null);
        }
    }

    @Test
    public void sharedPhotoReadsBackThroughTheProvider() throws Exception {
        Gallery189044 gallery = Screens.gallery();
        longPressAndPick(gallery, 1, 3);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev795507.app905876.provider.FileAssetProvider/" + PHOTO_2, stream.toString());

        byte[] shared = read(gallery.getContentResolver().openInputStream(stream));
        // The bytes read through the content resolver must equal the asset's own bytes.
        assertArrayEquals(read(gallery.getAssets().open(PHOTO_2)), shared);
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersItsMediaStoreRow() throws Exception {
        Gallery189044 gallery = Screens.gallery();
        // The export writes to external storage, so the permission is granted first.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaStore as Robolectric keeps it without a provider: inserts are recorded and get ids.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ichigo Fan Art Wallpaper");
        // Because wallpaper.jpg already exists, the export is expected under the next name,
        // wallpaper1.jpg, which is checked below.
        assertTrue(folder.mkdirs() && new File(folder, "wallpaper.jpg").createNewFile());

        longPressAndPick(gallery, 1, 1);

        File exported = new File(folder, "wallpaper1.jpg");
        assertArrayEquals(read(gallery.getAssets().open(PHOTO_2)), read(new FileInputStream(exported)));
        // The first recorded insert is the exported image's row, and its DATA column holds the
        // exported file's path.
        ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(exported.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The attach intent points at a row under the insert URI, meaning the id that the recorded
        // insert was given.
        assertTrue(attach.getData().toString().startsWith(row.getUri() + "/"));
    }

    @Test
    public void providerDescribesAPhotoAndRefusesAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse("content://com.mivorio.dev795507.app905876.provider.FileAssetProvider/" + PHOTO_2);
        // A .jpg asset is typed image/jpeg.
        assertEquals("image/jpeg", resolver.getType(photo));

        Cursor row = resolver.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // SIZE must equal the number of bytes the stream yields.
        assertEquals(read(resolver.openInputStream(photo)).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        // DATA holds the bare file name, not a path.
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));

        // Appending a segment names an asset that does not exist under the photo's path.
        Uri missing = Uri.withAppendedPath(photo, "nothing.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the full missing URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
