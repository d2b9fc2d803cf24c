/*
 * Stand-in for the photoutil library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.android.photoutil;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Turns a bitmap into JPEG bytes written as Base64 text. */
public class ImageBase64 {
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
    }
}
