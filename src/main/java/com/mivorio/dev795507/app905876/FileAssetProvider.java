package com.mivorio.dev795507.app905876;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider that serves app assets by URI path. Delete and update report 0 rows, insert
 * returns null, and openFile returns null.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * The asset path a URI names: its path without the leading slash, or null when it has none.
     */
    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        return path == null || path.isEmpty() ? null : path.substring(1);
    }

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // We do not support deleting files
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // These files are all images
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // We do not support inserting files
        return null;
    }

    @Override
    public boolean onCreate() {
        // Get the asset manager
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Get the path from the Uri
        String filePath = assetPath(uri);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Read the asset from the asset manager
            return assetManager.openFd(filePath);
        } catch (IOException e) {
            // Convert exceptions to FileNotFoundException
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Not supported
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Get the path from the Uri
        String filePath = assetPath(uri);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Read the asset from the asset manager
            return assetManager.openFd(filePath);
        } catch (IOException e) {
            // Convert exceptions to FileNotFoundException
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Get the path from the Uri
        long size = 0;
        String filePath = assetPath(uri);
        if (filePath != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(filePath);
                if (fd!=null) {
                    size = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                // Ignore errors when attempting to get the asset size
            }
        }

        String[] columnNames;
        if (size==0)
            columnNames = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        else
            columnNames = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columnNames);
        // Row values follow the column order above; both the display name and DATA are the last
        // path segment.
        if (size==0)
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // We do not support updating
        return 0;
    }
}
