/*
 * A launcher more than a test, since it asserts nothing. It follows the chain of screens by
 * rebuilding whichever activity the current one starts, and only tracks the newest activity. The
 * JSON path is relative, so it resolves against the working directory the tests run in.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.FirebaseServer;

/**
 * Starts the app (README: "Start"): the stand-in Firebase server on stubs/firebase-data.json, then
 * Screen, opening each screen that the app itself starts, for 20 seconds; prints what it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FirebaseServer.start(RuntimeEnvironment.getApplication().getString(R.string.firebase_link), new File("stubs/firebase-data.json"));
        Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
        System.out.println("Started: Screen");
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each step advances both the looper clock and real time by 100 ms, so delayed posts
            // and background threads both progress.
            Flow.idleFor(100);
            Thread.sleep(100);
            // Only the current activity's started intents are read, so anything started by a
            // screen already replaced is not followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Opened: " + type.getSimpleName());
            }
        }
        // The extra note is printed only for Enter with its button visible.
        String state = screen instanceof Enter && ((Enter) screen).btnEnterView.getVisibility() == View.VISIBLE
                ? ", its enter button showing" : "";
        System.out.println("Reached: " + screen.getClass().getSimpleName() + state);
    }
}
