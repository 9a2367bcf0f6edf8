/*
 * Reads a photo file's EXIF orientation as degrees, which the caller then passes to
 * rotateBitmapByDegree to turn the bitmap upright.
 */
package com.zalrerio.cynodex.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turning camera photos upright.
 */
public class BitmapUtil {
    /** How far the photo at path is turned, from its EXIF orientation: 0, 90, 180 or 270. */
    public static int getBitmapDegree(String path) {
        try {
            // A missing tag reads as normal; mirrored and transposed orientations also fall to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as upright, so it is not turned.
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Zero returns the same bitmap; any other angle makes a new one.
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 the sides swap, e.g. 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
