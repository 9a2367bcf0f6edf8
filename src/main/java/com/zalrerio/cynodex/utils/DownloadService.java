/*
 * Runs at most one download thread per service instance. onStartCommand starts it only when a url
 * is saved and no worker exists yet. The thread runs download, then install when a file came back,
 * then stopSelf. worker is only ever assigned, never cleared, so later starts while the instance
 * lives do nothing.
 */
package com.zalrerio.cynodex.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zalrerio.cynodex.login.UserCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk, whose url the update dialog saved in UserCache (apk_url), into
 * FileUtil.DOWNLOAD_PATH on a background thread, then opens it for installing and stops.
 */
public class DownloadService extends Service {
    private Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = UserCache.getInstance(this).getApk_url();
        // With no url the service stops at once; a start while a worker exists leaves that worker
        // running.
        if (url == null || url.isEmpty() || worker != null) {
            if (worker == null) stopSelf();
            return START_NOT_STICKY;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                if (apk != null) install(apk);
                stopSelf();
            }
        });
        worker.start();
        return START_NOT_STICKY;
    }

    /** The downloaded file, or null when the download failed. */
    File download(String url) {
        // No folder, no download.
        if (!FileUtil.createFolder(FileUtil.DOWNLOAD_PATH)) return null;
        String name = Uri.parse(url).getLastPathSegment();
        // A url with no last path segment, e.g. one ending in '/', is saved as update.apk.
        File target = new File(FileUtil.DOWNLOAD_PATH, name == null || name.isEmpty() ? "update.apk" : name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns null before a file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            MyLog.e("DownloadService: " + url + ": " + e);
            // Removes a partly written file so a failed download leaves nothing behind.
            target.delete();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Required because the activity is started from a service, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            MyLog.e("DownloadService: cannot open " + apk + ": " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
