/*
 * Two offline cases. Enter, after 10 s of looper time with no answer from the server, shows an
 * unreachable-database toast and keeps its enter button invisible. With no active network, each of
 * Enter, List and Detail shows a network dialog: its retry button finishes the activity and starts
 * it again with its own intent, and its cancel button only finishes it.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** No Firebase server answers here, and then no network at all. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void enterReportsTheDatabaseUnreachableAfterTenSeconds() {
        Enter enter = Robolectric.buildActivity(Enter.class).setup().get();
        // Advances the looper clock 10 s at once, so the toast checked is the latest one shown.
        Flow.idleFor(10000);
        assertEquals(enter.getString(R.string.Unable_to_connect_to_database), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, enter.btnEnterView.getVisibility());
    }

    @Test
    public void withoutNetworkEachScreenOffersRetryAndCancel() {
        Context app = RuntimeEnvironment.getApplication();
        // With null active network info, the ConnectivityManager reports no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The banner id is set by hand because no Firebase data is read in this test.
        UnitStock.getInstance().bann = "ca-app-pub-1/3";
        for (Class<? extends Activity> type : new Class[]{Enter.class, List.class, Detail.class}) {
            // Every type gets id 2, so Detail has a recipe to ask for.
            Intent intent = new Intent(app, type).putExtra("id_for_detail", 2);
            Activity retried = Robolectric.buildActivity(type, intent).setup().get();
            networkDialog().findViewById(R.id.btn_retry).performClick();
            assertTrue(retried.isFinishing());
            assertEquals(intent, shadowOf(retried).getNextStartedActivity());

            Activity cancelled = Robolectric.buildActivity(type, intent).setup().get();
            networkDialog().findViewById(R.id.btn_cancel).performClick();
            assertTrue(cancelled.isFinishing());
        }
    }

    /** The newest dialog_internet shown (List shows the consent form after it). */
    private static Dialog networkDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches back from the newest shown dialog; if none has a retry button, the index drops
        // below zero and get throws.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).findViewById(R.id.btn_retry) != null) {
                return shown.get(i);
            }
        }
    }
}
