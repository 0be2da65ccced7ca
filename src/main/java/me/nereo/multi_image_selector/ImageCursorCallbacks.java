/*
 * Queries MediaStore for JPEG and PNG images and hands the result to the fragment's grid adapter.
 * onCreateLoader builds the CursorLoader; onLoadFinished turns each cursor row into an Image and
 * replaces the adapter's list in one call.
 */
package me.nereo.multi_image_selector;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.model.Image;

/**
 * Loads the device's JPEG and PNG images, newest first, skipping files that no longer exist.
 */
class ImageCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters: onLoadFinished reads index 0 as path, 1 as display name and 2 as date
     * added.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    final MultiImageSelectorFragment fragment;

    ImageCursorCallbacks(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(fragment.getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<Image> images = new ArrayList<>();
        // A null or empty cursor skips the loop, so the adapter is given an empty list.
        if (data != null && data.moveToFirst()) {
            do {
                String path = data.getString(0);
                // Rows with a null path, or whose file is gone from disk, are dropped.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path, data.getString(1), data.getLong(2)));
                }
            } while (data.moveToNext());
        }
        fragment.imageAdapter.setData(images);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
