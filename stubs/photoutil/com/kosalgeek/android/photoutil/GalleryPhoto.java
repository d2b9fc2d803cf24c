/*
 * Stand-in for the photoutil library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.android.photoutil;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Makes the intent that picks an image, and turns the picked URI into a file path. */
public class GalleryPhoto {
    private final Context context;
    private Uri photoUri;

    public GalleryPhoto(Context context) {
        this.context = context;
    }

    public Intent openGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /** The path of a file:// URI, or the media store's path column of a content:// URI. */
    public String getPath() {
        if ("file".equals(photoUri.getScheme())) {
            return photoUri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
