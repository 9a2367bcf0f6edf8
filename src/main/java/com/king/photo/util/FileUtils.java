package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The folder on external storage where taken pictures are kept.
 */
public class FileUtils {
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cynodex/photo/";

    public static void createRecordFolder() {
        new File(SDPATH).mkdirs();
    }

    /** Saves bitmap as a JPEG in SDPATH; its path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bitmap) {
        createRecordFolder();
        File file = new File(SDPATH, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
