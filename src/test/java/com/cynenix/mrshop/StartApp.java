/*
 * Walks the app screen by screen, starting from its launcher activity. start resolves the launcher
 * intent, builds each activity with Robolectric and hands it to follow. follow advances the main
 * looper, clicks the positive button of each new alert dialog and the age-gate button, prints the
 * screen's visible text and returns the intent the screen started. The walk ends when a screen
 * starts nothing within its 5-second window. print and printText dump the visible text of a view
 * tree, depth first.
 */
package com.cynenix.mrshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the app from its launcher
 * against the shop-server stand-in, follows the screens it opens (answering its start-up dialogs
 * and age gate with yes) and prints each screen's visible text.
 */
public class StartApp extends ShopTestCase {
    /** OkHttp's request log, kept quiet here (held, so that its level stays). */
    private static final java.util.logging.Logger OKHTTP_LOG = java.util.logging.Logger.getLogger("okhttp3");

    @Test
    public void start() throws Exception {
        // Only warnings and worse from OkHttp reach the output, so the printed screens stay
        // readable.
        OKHTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        // The first launcher match is used; with none, get(0) throws and the test fails.
        ResolveInfo entry = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setClassName changes launcher itself and returns it, so the first screen gets the same
        // intent object.
        Intent next = launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        // follow returns null when a screen started no activity, which ends the walk.
        while (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup drives the activity through create, start, resume and becoming visible before
            // its dialogs are looked for.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            next = follow(activity);
        }
    }

    /** Answers what the screen asks, prints what it shows, and gives the screen it opens, if any. */
    private static Intent follow(Activity activity) {
        // Each screen gets 5 s of real time. The loop leaves early once the screen has started
        // another activity; peekNextStartedActivity does not consume it, so the final
        // getNextStartedActivity still sees it.
        long end = System.currentTimeMillis() + 5_000;
        Dialog answered = null;
        boolean gateAnswered = false;
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            SystemClock.sleep(5);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Remembering the last clicked dialog keeps the same dialog from being clicked again
            // on later passes. Only androidx AlertDialogs are answered; other dialogs are left
            // showing.
            if (dialog != null && dialog.isShowing() && dialog != answered && dialog instanceof AlertDialog) {
                print("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
                answered = dialog;
            }
            View accept = activity.findViewById(R.id.age_accept);
            // The age gate is clicked at most once per screen, even if its button stays visible.
            if (accept != null && accept.isShown() && !gateAnswered) {
                print(activity.getClass().getSimpleName() + " (age gate)", activity.getWindow().getDecorView());
                accept.performClick();
                gateAnswered = true;
            }
        }
        // The screen is printed after the wait, whether it ended by a new screen starting or by
        // the timeout.
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // This consumes the started intent; null here ends the walk in start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printText(root);
    }

    private static void printText(View view) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // A Toolbar's title is printed in brackets before its children are walked, because the
        // toolbar is also a ViewGroup.
        if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getTitle() != null) {
            System.out.println("   [" + ((androidx.appcompat.widget.Toolbar) view).getTitle() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
