/*
 * Stand-in for the photoutil library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.android.photoutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/** Makes the camera intent that writes its photo to a new file, and remembers that file. */
public class CameraPhoto {
    private final Context context;
    private String photoPath;

    public CameraPhoto(Context context) {
        this.context = context;
    }

    public Intent takePhotoIntent() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            throw new IOException("no folder for photos");
        }
        File photo = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void addToGallery() {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(photoPath)));
        context.sendBroadcast(scan);
    }
}
