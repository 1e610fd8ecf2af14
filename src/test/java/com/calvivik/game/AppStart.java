/*
 * Plays the app start for a manual run: it builds the launch activity, runs the simulated clock,
 * then handles each name of the calls property in order, as a public no-argument AdImpl method or
 * else as a view id to tap. After each step settle moves front to any activity started and prints
 * it and a showing dialog's texts.
 */
package com.calvivik.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.game.impl.AdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host would (README's start command; not part of the plain test run):
 * the manifest's launcher activity, the main looper through the splash, then each name of
 * -Dcalls in turn: an AdImpl method, or else the id of a view to tap in front (tv_agree, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Activity front;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calvivik.game");
        front = launch(launch);
        settle();
        // An unset property gives one empty name, and "a,,b" gives an empty middle one; the check
        // below skips both.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            try {
                // Only a missing method falls through to tap; an exception thrown inside the
                // method arrives wrapped in InvocationTargetException and ends the run.
                AdImpl.class.getMethod(call).invoke(AdImpl.instance());
            } catch (NoSuchMethodException e) {
                tap(call);
            }
            settle();
        }
    }

    /** Runs the main looper, follows started activities and prints what is in front. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void settle() throws ClassNotFoundException {
        // Ten simulated seconds let delayed tasks such as splash timers fire without real waiting.
        shadowOf(front.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next;
        // Each started intent is taken off the queue; one without a component, such as a browser
        // view, ends the loop and is dropped.
        while ((next = shadowOf(front).getNextStartedActivity()) != null && next.getComponent() != null) {
            front = launch(next);
            shadowOf(front.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        System.out.println("In front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private void tap(String idName) {
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id found in both the dialog and the activity
        // taps the dialog's view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        (view != null ? view : front.findViewById(id)).performClick();
    }

    private static void printTexts(View view) {
        // A visible TextView inside a hidden group still prints, since only its own visibility is
        // checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
