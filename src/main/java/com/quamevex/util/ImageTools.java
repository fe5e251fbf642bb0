/*
 * Static bitmap helpers: filtered scaling to an exact size, saving as PNG into a directory it
 * creates, and deleting a named file.
 */
package com.quamevex.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void savePhotoToSDCard(Bitmap photo, String path, String photoName) {
        // Creates any missing parents; if the directory already exists, nothing changes.
        new File(path).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(path, photoName))) {
            // PNG is lossless, so the quality of 100 is ignored; write errors are only printed.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deletePhotoAtPathAndName(String path, String fileName) {
        // A null or empty file name does nothing.
        if (!TextUtils.isEmpty(fileName)) {
            new File(path, fileName).delete();
        }
    }
}
