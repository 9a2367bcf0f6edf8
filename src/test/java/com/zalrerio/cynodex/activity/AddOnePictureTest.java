/*
 * Drives the one-picture sheet through Robolectric. Tapping the album button must start an image
 * GET_CONTENT pick. The result fed back must finish the sheet with the file's absolute path and
 * the caller's position. A tap on the surrounding container must finish it as cancelled. Each test
 * builds a fresh sheet through open.
 */
package com.zalrerio.cynodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The picture sheet many forms open for one picture (Activity_add_one_picture). */
@RunWith(RobolectricTestRunner.class)
public class AddOnePictureTest {

    /**
     * Runs the sheet through setup (create, start, resume) with the caller's position extra, which
     * the sheet must echo back in its result.
     */
    private ActivityController<Activity_add_one_picture> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_add_one_picture.class)
                .putExtra("position", position);
        return Robolectric.buildActivity(Activity_add_one_picture.class, intent).setup();
    }

    @Test
    public void aPictureFromTheAlbumGoesBackWithItsPathAndTheCallersPosition() throws Exception {
        Activity_add_one_picture activity = open(3).get();
        activity.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // a small picture (under 200 KB) comes back as it is
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        // The file holds 1024 zero bytes, well under the 200 KB bound, so the path handed back
        // must be this same file's.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[1024]);
        }
        // receiveResult delivers the pick's answer to the sheet's result handler with a file Uri,
        // as an album app would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(picture.getAbsolutePath(), result.getStringExtra("imageAbsolutePath"));
        // The 3 is the position given to open, which proves the extra survives the round trip.
        assertEquals(3, result.getIntExtra("position", -1));
    }

    @Test
    public void aTapBesideTheSheetClosesItWithNoPicture() {
        Activity_add_one_picture activity = open(0).get();
        // Finishing without a set result leaves Android's default code, RESULT_CANCELED.
        activity.findViewById(R.id.rl_container).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
