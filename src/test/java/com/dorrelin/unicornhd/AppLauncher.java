/*
 * Runs the app in Robolectric starting from its launcher intent and prints the visible text of
 * each screen it reaches. Each pass builds the activity named by the current intent, drives the
 * main looper until that activity starts another, then walks the decor view tree with texts. The
 * captured intent becomes the next pass's screen.
 */
package com.dorrelin.unicornhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: starts the app from its launcher activity in Robolectric, follows
 * the activities it opens and prints the text each one shows. Not a test (surefire runs it only
 * when named).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // This is the same intent a home screen uses, naming the manifest's launcher activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops after two screens, or earlier when a screen starts nothing.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            // The unchecked cast assumes the intent names an Activity class in this app.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            // Cleared so the wait loop below only accepts an intent started by this screen.
            intent = null;
            // Up to 300 rounds of 100 ms idling, about 30 seconds of looper time, wait for the
            // next activity.
            for (int i = 0; i < 300 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives background threads time to post their results to the
                // looper.
                Thread.sleep(10);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println(type.getSimpleName() + " shows:" + texts(activity.getWindow().getDecorView()));
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views and empty texts are skipped; each shown text prints as " [text]".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Recurses depth-first, so texts appear in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
