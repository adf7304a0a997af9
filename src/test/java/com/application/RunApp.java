/*
 * Drives the app screen by screen without asserting anything. run() builds the first activity,
 * then follow() repeatedly calls settle() to wait for a new intent, a dialog or a finish. It
 * prints and captures the window through show(), answers an alert dialog, and builds the activity
 * the pending intent resolves to. The optional clicks are replayed on the screen that follow()
 * ends on. The only shared state is shots, which numbers the screenshots across the whole run.
 */
package com.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the app's start. Runs the replacement service (stubs/server), points the app at it
 * (system property web.site), launches SplashScreen under Robolectric, answers the 18+ question
 * with -Danswer=da|ne (default da), follows the activities it starts, and prints each screen's
 * views and texts with a screenshot under target/. Its name doesn't end in Test, so plain
 * `mvn test` skips it:
 *   mvn -q test -Dtest=RunApp [-Dactivity=com.application.mainmenu.MainMenu] [-Dclick=id1,id2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * Counts the screenshots taken so far; show() pre-increments it, so the first file is numbered
     * 1.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        System.out.println("replacement service: " + StubServer.start());
        // Without -Dactivity the walk starts at SplashScreen; a named class that does not extend
        // Activity makes asSubclass throw ClassCastException.
        String name = System.getProperty("activity", "com.application.SplashScreen");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        activity = follow(activity);

        String clicks = System.getProperty("click");
        if (clicks != null) {
            // Each name is resolved as an id resource in the current activity's package, clicked,
            // then followed, so a later click acts on whatever screen the previous one led to.
            for (String click : clicks.split(",")) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                System.out.println("click " + click + " -> " + activity.findViewById(id).performClick());
                activity = follow(activity);
            }
        }
    }

    /** Waits for the screen to settle, shows it and any dialog, and goes on to the activity it starts. */
    private Activity follow(Activity activity) throws Exception {
        // At most ten screens are followed per call, which ends a chain of activities that keep
        // starting one another.
        for (int step = 0; step < 10; step++) {
            Intent next = settle(activity);
            show(activity.getWindow().getDecorView(), activity.getClass().getName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog kept from an earlier screen may no longer be showing, so only a showing one
            // is handled.
            if (dialog != null && dialog.isShowing()) {
                View content = dialog.getWindow().getDecorView();
                show(content, "dialog");
                if (dialog instanceof AlertDialog) {
                    // Any answer other than "ne", including a missing property, presses the
                    // positive button.
                    boolean da = !"ne".equals(System.getProperty("answer", "da"));
                    System.out.println("answer: " + (da ? "positive" : "negative"));
                    ((AlertDialog) dialog).getButton(da ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                    // The click can start an activity or finish this one, so settle runs again and
                    // its result replaces the earlier one.
                    next = settle(activity);
                } else {
                    // A non-alert dialog has no known button to press, so the walk stops on this
                    // screen.
                    return activity;
                }
            }
            if (next == null) {
                System.out.println("finished: " + activity.isFinishing());
                return activity;
            }
            System.out.println("started: " + next);
            ResolveInfo ri = activity.getPackageManager().resolveActivity(next, 0);
            System.out.println("resolves to: " + (ri == null ? null : ri.activityInfo.name));
            // When no manifest entry matches the intent, the walk ends here instead of building an
            // unknown class.
            if (ri == null) {
                return activity;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(ri.activityInfo.name).asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    /**
     * Runs the main looper, its clock moving on with the time that passes, until the activity
     * starts another, shows a dialog or finishes, at most 8 s.
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A finished activity or a showing dialog ends the wait with null; follow() then
            // handles the dialog or stops.
            if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private void show(View root, String title) throws Exception {
        System.out.println("== " + title + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "  ");
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so only the text dump is printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        // The name keeps the part after the last dot: "com.application.SplashScreen" as the first
        // shot gives target/run-1-SplashScreen.png, while "dialog" has no dot, lastIndexOf gives
        // -1 and the whole word is kept.
        File file = new File("target/run-" + (++shots) + "-" + title.substring(title.lastIndexOf('.') + 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Hidden views are not printed, but their children are still visited, so they can appear
        // under an unprinted parent.
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
