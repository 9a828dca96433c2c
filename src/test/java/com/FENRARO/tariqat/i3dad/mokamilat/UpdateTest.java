/*
 * Drives the remote "Permissions" value through Flow.server.set and checks the result. "disable"
 * and null open nothing, while "enable" makes List start Update. Update's first view then opens
 * the served link once a browser can handle it, and the back key does not close Update.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void permissionsEnableOpensUpdateWhichOpensTheLink() throws Exception {
        List list = Flow.list();
        // List.valeurperm holds the value last read, so each step waits for it to change and then
        // idles 1 s to give any start time to happen.
        Flow.await(() -> "disable".equals(List.valeurperm));
        Flow.idleFor(1000);
        assertNull(shadowOf(list).getNextStartedActivity());

        Flow.server.set("Permissions", null);
        Flow.await(() -> List.valeurperm == null);
        Flow.idleFor(1000);
        assertNull(shadowOf(list).getNextStartedActivity());

        Flow.server.set("Permissions", "enable");
        Flow.await(() -> "enable".equals(List.valeurperm));
        Flow.idleFor(1000);
        Update update = Flow.next(list, Update.class);
        // Waits until the served link has reached unitStock.lin.
        Flow.await(() -> update.unitStock.lin != null);
        // The button is taken as the first child of the first view in the content layout, so it
        // depends on that layout order.
        View button = ((ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        button.performClick();
        // With no activity yet able to handle the view intent, the click starts nothing.
        assertNull(shadowOf(update).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/app"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler for exactly this intent, built from the Link in Flow.DATA, lets
        // the next click open it.
        shadowOf(update.getPackageManager()).addResolveInfoForIntent(view, browser);
        button.performClick();
        assertEquals(view.getData(), shadowOf(update).getNextStartedActivity().getData());

        update.onBackPressed();
        // Back does not finish Update.
        assertFalse(update.isFinishing());
    }
}
