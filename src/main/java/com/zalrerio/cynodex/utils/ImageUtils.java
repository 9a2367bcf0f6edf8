package com.zalrerio.cynodex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures shrunk for upload, kept in a cache folder until deleteCacheFile.
 */
public class ImageUtils {
    private static final String CACHE_PATH = FileUtil.IMAGE_PATH + "upload/";
    private static final int MAX_SIDE = 1280;

    /** A JPEG copy of the picture at path with its longer side at most 1280 px; path itself when it cannot be made. */
    public static String compressImageUpload(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) > MAX_SIDE * inSampleSize) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        String saved = saveMyBitmap("upload_" + System.currentTimeMillis(), bitmap);
        bitmap.recycle();
        return saved == null ? path : saved;
    }

    /** Saves bitmap as fileName.jpg in the cache folder; its path, or null when it cannot be written. */
    public static String saveMyBitmap(String fileName, Bitmap bitmap) {
        if (!FileUtil.createFolder(CACHE_PATH)) return null;
        File file = new File(CACHE_PATH, fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes every picture made for upload. */
    public static void deleteCacheFile() {
        File[] files = new File(CACHE_PATH).listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
