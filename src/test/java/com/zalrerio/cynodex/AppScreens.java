package com.zalrerio.cynodex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.home.HomeActivity;
import com.zalrerio.cynodex.home.bean.HomeIndexBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in's answers to reach a screen, what the app sent it, and its sample answers. */
public final class AppScreens {

    /** The "data" of the stand-in's sample answer for a path (stubs/server/data/path.json). */
    public static com.alibaba.fastjson.JSONObject sample(String path) throws IOException {
        byte[] json = Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json"));
        return JSON.parseObject(new String(json, StandardCharsets.UTF_8)).getJSONObject("data");
    }

    /** Runs the main looper until done holds (the app's HTTP answers arrive from other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Grants what the location screens ask for: location, phone state and storage. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Grants those permissions and makes the device's last GPS location this one. */
    public static void deviceAt(double latitude, double longitude) {
        grantLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Types the pay password 246810, taps the screen's confirm button and then its dialog's, and waits for the screen to close. */
    public static void payWithPassword(Activity screen, int confirm) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_payment_code)).setText("246810");
        screen.findViewById(confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        waitFor(screen::isFinishing);
    }

    /** The popup window the app showed last (null if none). */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last request whose path starts with pathPrefix (ThinkPHP key/value segments may follow), or null. */
    public static JsonObject lastRequest(String pathPrefix) throws Exception {
        JsonObject last = null;
        for (JsonElement r : StandInServer.requests()) {
            if (r.getAsJsonObject().get("path").getAsString().startsWith(pathPrefix)) last = r.getAsJsonObject();
        }
        return last;
    }

    /** The form the app last posted to path since the request numbered since (null if none). */
    public static JsonObject lastForm(int since, String path) {
        JsonObject last = null;
        JsonArray requests;
        try {
            requests = StandInServer.requests();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = since; i < requests.size(); i++) {
            JsonObject r = requests.get(i).getAsJsonObject();
            if (r.get("path").getAsString().equals(path)) last = r.getAsJsonObject("form");
        }
        return last;
    }

    /** How many requests to exactly this path the stand-in had since the request numbered since. */
    public static int count(int since, String path) {
        try {
            JsonArray requests = StandInServer.requests();
            int n = 0;
            for (int i = since; i < requests.size(); i++) if (requests.get(i).getAsJsonObject().get("path").getAsString().equals(path)) n++;
            return n;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the comment or reply dialog the screen opened last and posts it. */
    public static void reply(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_ed)).setText(text);
        dialog.findViewById(R.id.dialog_post).performClick();
    }

    /** A field of that form (null if none). */
    public static String field(int since, String path, String name) {
        JsonObject form = lastForm(since, path);
        return form == null || !form.has(name) ? null : form.get(name).getAsString();
    }

    /** Lays a list out on a 720x1280 screen and gives the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A new default EventBus, as a new process has: the screens of earlier tests are never destroyed,
     * so their subscriptions would still hear this test's events (a login's BaseEvent 7) and redraw.
     */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Whether a request whose path starts with pathPrefix reached the stand-in. */
    public static boolean sent(String pathPrefix) {
        try {
            return lastRequest(pathPrefix) != null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the main screen and taps the entry of its home tab's one-industry section that the
     * tab routes by key (its url ends in "#key"); what the tap started is the screen's next activity.
     */
    public static HomeActivity tapHomeEntry(String key) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup sections = home.findViewById(R.id.home_layout);
        waitFor(() -> sections.getChildCount() > 0);
        RecyclerView entries = sections.getChildAt(0).findViewById(R.id.home_item_recycler);
        List<?> rows = ((BaseQuickAdapter<?, ?>) entries.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (((HomeIndexBean.DataBeanX.DetailBean.EntryListsBean) rows.get(i)).getUrl().endsWith("#" + key)) row(entries, i).performClick();
        }
        return home;
    }
}
