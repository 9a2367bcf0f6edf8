/*
 * Drives the help request screen under Robolectric with StandInServer answering. It waits for the
 * need list to load, then checks that sending without a chosen need only raises a toast. It then
 * picks a need, sends again and reads back the form the server recorded. The first send has to
 * come before any row is clicked, so that the toast is its only outcome.
 */
package com.zalrerio.cynodex.home;

import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.latestPopup;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking the service staff for help: name, the need, phone and a note go to the server. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpRequestNeedsANeedAndSendsTheForm() throws Exception {
        // The server has to be running before the activity is created, because the need list is
        // loaded as the screen starts; the wait for four rows below depends on that reply.
        StandInServer.ensureStarted();
        Activity_mm_help_new help = Robolectric.setupActivity(Activity_mm_help_new.class);
        RecyclerView needs = help.findViewById(R.id.mm_help_recycler);
        // Four child rows mean the need list has arrived and been laid out; clicking a row before
        // this point would find nothing to click.
        waitFor(() -> needs.getChildCount() == 4);
        ((EditText) help.findViewById(R.id.et_name)).setText("李四");
        ((EditText) help.findViewById(R.id.et_input_phone)).setText("13800138000");
        ((EditText) help.findViewById(R.id.et_input_require)).setText("想开一家咖啡店");
        help.findViewById(R.id.btn_send).performClick();
        // Name, phone and note are filled in but no need is chosen, so the send stops at the 请选择需求
        // toast.
        assertEquals("请选择需求", ShadowToast.getTextOfLatestToast());

        needs.getChildAt(1).performClick();   // 找施工
        help.findViewById(R.id.btn_send).performClick();
        // A showing popup after the second send is taken as the sign that the request has
        // finished, so the recorded form is read only after it appears.
        waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());

        JsonObject form = lastRequest("/Xdb/Kfhelp/add_kf_help").getAsJsonObject("form");
        // Clicking the row at index 1 is expected to post type "2", and the other three fields
        // carry the text typed above unchanged.
        assertEquals("2", form.get("type").getAsString());
        assertEquals("李四", form.get("username").getAsString());
        assertEquals("13800138000", form.get("mobile").getAsString());
        assertEquals("想开一家咖啡店", form.get("introduce").getAsString());
    }
}
