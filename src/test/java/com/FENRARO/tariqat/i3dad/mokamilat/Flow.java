package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.FirebaseServer;

/** Drives the app as a user would: the stand-in Firebase server, the screens the app opens. */
public final class Flow {

    /**
     * idp, ida, idb and idi feed UnitStock; Permissions "disable" keeps Update closed, and Link is
     * what Update opens.
     */
    public static final String DATA = "{\"idp\":\"pub-1\",\"ida\":\"ca-app-pub-1~2\",\"idb\":\"ca-app-pub-1/3\","
            + "\"idi\":\"ca-app-pub-1/4\",\"Permissions\":\"disable\",\"Link\":\"https://example.com/app\"}";

    public static FirebaseServer server;

    /** Starts the stand-in server (once a JVM) on the link the app reads, serving json. */
    public static FirebaseServer serve(String json) throws Exception {
        // Only the first json in a JVM is served; later calls get that server, and tests change
        // values with server.set.
        if (server == null) {
            File data = File.createTempFile("firebase", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
            server = FirebaseServer.start(RuntimeEnvironment.getApplication().getString(R.string.firebase_link), data);
        }
        return server;
    }

    /** Runs the main looper until condition holds, for 20 s of real time at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Real time, not looper time: background threads need it to finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-thread work already posted; the sleep lets network and database
            // threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Advances the looper's clock and runs delayed posts; no real time passes.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that activity started, as the system would create it. */
    public static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails when the activity started something other than type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Enter as the splash opens it, once its enter button shows. */
    public static Enter enter() throws Exception {
        serve(DATA);
        Enter enter = Robolectric.buildActivity(Enter.class, new Intent(RuntimeEnvironment.getApplication(), Enter.class)).setup().get();
        await(() -> enter.btnEnterView.getVisibility() == View.VISIBLE);
        return enter;
    }

    /** List as Enter's button opens it, once its recipes are loaded. */
    public static List list() throws Exception {
        Enter enter = enter();
        enter.btnEnterView.performClick();
        idleFor(2500);
        List list = next(enter, List.class);
        // Loading ends with either the list or the alert showing.
        await(() -> List.recipeIds != null && (list.recipeList.getVisibility() == View.VISIBLE || list.alertText.getVisibility() == View.VISIBLE));
        return list;
    }
}
