/*
 * Produces a downscaled JPEG copy of a picture file: a bounds-only decode gives the size, a
 * power-of-two sample factor brings the longest side to MAX_SIZE or less, and the decoded bitmap
 * is written at quality 70.
 */
package com.cc.sensa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helper.
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1024;

    /**
     * Writes a JPEG copy of the picture, at most MAX_SIZE pixels a side, beside it.
     *
     * @return the path of the copy, or the picture's own path when it can't be read or written
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // E.g. 4000x3000: 4000 > 1024, then 2000 > 1024, then 1000 fits, so inSampleSize is 4 and
        // the bitmap is 1000x750. An unreadable file leaves outWidth at -1, so the loop never runs
        // and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File original = new File(path);
        // Any existing file of that name in the same folder is overwritten.
        File compressed = new File(original.getParentFile(), "compressed_" + original.getName());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (IOException e) {
            return path;
        }
        return compressed.getAbsolutePath();
    }
}
