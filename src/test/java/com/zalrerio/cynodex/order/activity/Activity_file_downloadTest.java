package com.zalrerio.cynodex.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Activity_file_downloadTest {

    /** On Wi-Fi the start button downloads the file (xUtils HttpUtils.download) and turns into preview. */
    @Test
    public void startingTheDownloadSavesTheFileAndOffersAPreview() throws Exception {
        StandInServer.ensureStarted();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent().putExtra("fileUrl", "https://api.shopapp.example/Uploads/plan/floor.png")
                .putExtra("fileName", "floor");
        Activity_file_download activity = Robolectric.buildActivity(Activity_file_download.class, intent).setup().get();
        Button button = activity.findViewById(R.id.btn);

        button.performClick();
        for (int i = 0; i < 250 && !button.getText().toString().equals("预览"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("预览", button.getText().toString());
        File saved = new File(FileUtil.DOWNLOAD_PATH + "floor.png");
        assertTrue(saved.length() > 0);
    }
}
