/*
 * Opens the full-screen picture viewers with picture lists passed as intent extras. It checks the
 * page counter, the arrows, and deleting. Activity_view_thumbnail browses a list of URLs.
 * Activity_choose_picture_to_view deletes after a confirm dialog: after each delete it sets
 * RESULT_OK with the remaining list and the untouched position0 extra, and it finishes once the
 * list is empty. The backend is started before each test because every picture URL points at its
 * host.
 */
package com.zalrerio.cynodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The full-screen picture viewers: browsing (Activity_view_thumbnail), deleting chosen pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewersTest {
    /**
     * Test pictures are named 1.jpg, 2.jpg and so on under this prefix.
     */
    private static final String PIC = "https://api.shopapp.example/Uploads/case/";

    @Before
    public void server() throws Exception {
        // After the first call in this JVM, ensureStarted returns at once on its system-property
        // guard, so calling it before each test is cheap.
        StandInServer.ensureStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browsingShowsThePageNumberAndHidesTheArrowAtTheEnd() {
        ArrayList<String> urls = new ArrayList<>();
        // Three URLs, so the total label must read "/3".
        for (int i = 1; i <= 3; i++) urls.add(PIC + i + ".jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_view_thumbnail.class)
                .putExtra("List<String>", urls).putExtra("position", 1).putExtra("TITLE", "案例");
        Activity viewer = Robolectric.buildActivity(Activity_view_thumbnail.class, intent).setup().get();

        assertEquals("案例", text(viewer, R.id.tv_title));
        // The position extra is zero-based: position 1 shows the second picture, and the counter
        // reads "2".
        assertEquals("2", text(viewer, R.id.tv_current_page));
        assertEquals("/3", text(viewer, R.id.tv_total_pages));
        // On a middle page the back arrow stays visible.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_last).getVisibility());

        // One step forward reaches index 2, the last picture, where the next arrow must be hidden.
        viewer.findViewById(R.id.iv_next).performClick();
        assertEquals("3", text(viewer, R.id.tv_current_page));
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_next).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void deletingChosenPicturesHandsBackWhatIsLeftAndTheLastOneCloses() {
        ArrayList<Entity_accessory> chosen = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Entity_accessory picture = new Entity_accessory();
            picture.setUrl(PIC + i + ".jpg");
            chosen.add(picture);
        }
        // position0 is not shown; the viewer must hand it back unchanged, and the 7 set here is
        // checked in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_choose_picture_to_view.class)
                .putExtra("List<Entity_accessory>", chosen).putExtra("position", 1).putExtra("position0", 7);
        Activity viewer = Robolectric.buildActivity(Activity_choose_picture_to_view.class, intent).setup().get();
        assertEquals("2", text(viewer, R.id.tv_current_page));

        viewer.findViewById(R.id.ib_share).performClick();   // the delete button
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_affirm).performClick();
        // Runs the work the confirm click posted to the main looper before the result is read.
        ShadowLooper.idleMainLooper();

        // Deleting index 1 of two leaves picture 1, so the viewer stays open but already reports
        // the shorter list.
        assertFalse(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        List<Entity_accessory> left = (List<Entity_accessory>) result.getSerializableExtra("List<Entity_accessory>");
        assertEquals(1, left.size());
        assertEquals(PIC + "1.jpg", left.get(0).getUrl());
        assertEquals(7, result.getIntExtra("position0", -1));

        // Deleting the only remaining picture finishes the viewer, and its result list is empty.
        viewer.findViewById(R.id.ib_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();
        assertTrue(viewer.isFinishing());
        left = (List<Entity_accessory>) shadowOf(viewer).getResultIntent().getSerializableExtra("List<Entity_accessory>");
        assertTrue(left.isEmpty());
    }
}
