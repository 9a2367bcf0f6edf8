/*
 * Launches an activity under Robolectric and reports what it shows. launch picks the class from
 * the launch.activity property or from the manifest's MAIN/LAUNCHER entry, sets it up, and hands
 * it to show. show runs the main looper, prints the view tree through dump and saves a PNG through
 * writePng. Without an override, launch then waits for the first screen to start another activity,
 * tapping the welcome button if nothing has started. Whatever starts is shown too, under a PNG
 * name that carries its class name.
 */
package com.zalrerio.cynodex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * "Starts the app" under Robolectric: resolves the manifest's MAIN/LAUNCHER activity, launches it,
 * prints the view tree and writes a PNG; then follows it to the activity it opens (home) and shows that too.  Not matched by Surefire's default includes, so it only runs with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=com.x.SomeActivity] [-Dlaunch.png=target/screenshots/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The backend is started before any activity is built, so requests made during setup have
        // something to answer them.
        StandInServer.ensureStarted();   // the stand-in backend the app's hosts point at (stubs/server)
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent;
        // The empty default means no override; any other value is taken as a fully qualified
        // activity class name.
        String override = System.getProperty("launch.activity", "");
        if (!override.isEmpty()) {
            intent = new Intent().setClassName(ctx, override);
        } else {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            // Only the first match is used; the new intent copies the query's action, category and
            // package so the activity receives a launcher-style intent.
            List<ResolveInfo> launchers = ctx.getPackageManager().queryIntentActivities(query, 0);
            if (launchers.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            intent = new Intent(query).setClassName(ctx, launchers.get(0).activityInfo.name);
        }
        System.out.println("=== launching " + intent.getComponent().getClassName());
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("=== " + intent.getComponent().getClassName()
                    + " is not in the build yet (tools/excluded-sources.txt): nothing to launch");
            // Returning instead of failing lets the test pass when the class is absent.
            return;
        }
        // setup runs create, start and resume and makes the activity visible, so its decor view is
        // laid out before show measures and draws it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        String png = System.getProperty("launch.png", "target/screenshots/launch.png");
        Intent next = show(activity, png);
        if (override.isEmpty()) {
            // Follow the app past the splash: a later run counts the ad down by itself; on the first
            // run the user skips the guide ("跳过").
            for (int i = 0; i < 100 && next == null; i++) {
                // Each pass sleeps 50 ms of real time for answers arriving on other threads and
                // advances the looper clock by 200 ms. The 100 passes therefore cover up to 20 s
                // of countdown time, and they stop as soon as something has started.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                // Peeking leaves the intent in the started list, so the check can repeat on every
                // pass.
                next = shadowOf(activity).peekNextStartedActivity();
            }
            View skip = activity.findViewById(R.id.welcome_btn);
            // Skip is tapped only when nothing started during the waiting passes and the screen
            // has a welcome_btn.
            if (next == null && skip != null) {
                System.out.println("=== tapping " + ((TextView) skip).getText());
                skip.performClick();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            if (next != null) {
                shadowOf(activity).getNextStartedActivity();   // taken off the list of started ones
                System.out.println("=== launching " + next.getComponent().getClassName());
                // The next activity is built with the very intent that was started, so it receives
                // the same extras.
                Activity after = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // The regex inserts the suffix before a trailing .png or appends it: for
                // HomeActivity, target/screenshots/launch.png becomes
                // target/screenshots/launch-HomeActivity.png, and a name without .png gets
                // -HomeActivity.png added.
                show(after, png.replaceFirst("(\\.png)?$", "-" + after.getClass().getSimpleName() + ".png"));
            }
        }
        // The activity returned by setup is not null, so this passes whenever launching did not
        // throw.
        assertNotNull(activity);
    }

    /** Prints the activity's view tree (and a dialog on top) and writes its PNG; returns what it started. */
    private static Intent show(Activity activity, String png) throws Exception {
        // The 20 passes of 50 ms sleeps and looper idling give about one second for the backend's
        // first answers to be posted and applied.
        for (int i = 0; i < 20; i++) {   // the stand-in's first answers
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        dump(root, 0);
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog on top:");
            dump(dialog.getWindow().getDecorView(), 1);
        }
        // Peeking reports a started activity without removing it, which lets launch inspect the
        // same list afterwards.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("=== it started: " + next);
        writePng(root, new File(png));
        System.out.println("=== screenshot: " + new File(png).getAbsolutePath());
        return next;
    }

    /** Draws a view tree into a bitmap and writes it as PNG. */
    static void writePng(View root, File out) throws Exception {
        // The bitmap takes the root's laid-out size, so the root needs a non-zero width and height
        // here.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Missing directories such as target/screenshots are created before the file is opened.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    private static void dump(View v, int depth) {
        // A GONE view is skipped together with its whole subtree, while INVISIBLE views are still
        // printed and marked.
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Views get their resource entry name, such as welcome_btn; ids with no resource
                // entry fall back to hex.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        // A printed line looks like "  TextView #title [0,48 360x56]", giving the on-screen
        // position and then the size.
        sb.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // getGlobalVisibleRect returns false when no part of the view is visible within its
        // parents' bounds.
        if (!v.getGlobalVisibleRect(new Rect())) sb.append(" (off-screen)");
        if (v.getVisibility() == View.INVISIBLE) sb.append(" INVISIBLE");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each child is printed one level deeper, two spaces per level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
