/*
 * These tests cover Enter: the ad ids it reads from the Firebase data served through Flow.DATA,
 * the enter button's path to List and its interstitial, the privacy button's path to Policy, the
 * more-apps link, and the exit dialog. A Robolectric shadow replaces MobileAds.initialize and only
 * records the app id it is given.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnterTest.InitializedMobileAds.class)
public class EnterTest {

    /** Keeps the app id that the Ads SDK was last initialized with. */
    @Implements(MobileAds.class)
    public static class InitializedMobileAds {
        public static String appId;

        @Implementation
        protected static void initialize(Context context, String applicationCode) {
            // Replaces the SDK call entirely, so the Ads SDK is not initialized in these tests.
            appId = applicationCode;
        }
    }

    @Test
    public void enterButtonOpensListWithTheIdsFromFirebase() throws Exception {
        // Clears the held UnitStock so the ids asserted below come from this run's Firebase read
        // rather than an earlier test.
        UnitStock.instance = null;
        Enter enter = Flow.enter();
        // "ca-app-pub-1~2" is the "ida" value in Flow.DATA.
        Flow.await(() -> "ca-app-pub-1~2".equals(InitializedMobileAds.appId));
        UnitStock stock = UnitStock.getInstance();
        // The four fields are expected in the order of idp, ida, idb and idi in Flow.DATA.
        assertEquals("pub-1 ca-app-pub-1~2 ca-app-pub-1/3 ca-app-pub-1/4",
                stock.pub + " " + stock.appid + " " + stock.bann + " " + stock.inter);
        enter.btnEnterView.performClick();
        assertEquals(View.VISIBLE, enter.waitLayout.getVisibility());
        // The start of List only comes out after 2.5 s of looper time.
        Flow.idleFor(2500);
        Flow.next(enter, List.class);
        assertTrue(enter.isFinishing());
        assertEquals(View.GONE, enter.waitLayout.getVisibility());
        // Either state is accepted, since it only has to be shown that the interstitial was
        // requested.
        assertTrue(Enter.mInterstitialAd.isLoading() || Enter.mInterstitialAd.isLoaded());
    }

    @Test
    public void privacyOpensThePolicyFile() throws Exception {
        Enter enter = Flow.enter();
        enter.btnPrivacyView.performClick();
        Flow.idleFor(1500);
        Policy policy = Flow.next(enter, Policy.class);
        assertEquals("Privacy Policy", policy.headerText.getText().toString());
        assertTrue(policy.mainText.getText().toString().startsWith("سياسة الخصوصية\n"));
        // Unlike the enter button, opening the policy leaves Enter running.
        assertFalse(enter.isFinishing());
    }

    @Test
    public void moreAppsAndTheExitDialog() throws Exception {
        Enter enter = Flow.enter();
        enter.btnMoreView.performClick();
        Intent more = shadowOf(enter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + enter.getString(R.string.more_apps_URL), more.getAction() + " " + more.getDataString());

        enter.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only dismisses the dialog, so a second back press builds a new one, read again from
        // ShadowDialog.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        enter.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        // Rating opens the store page for this package; exit then finishes Enter.
        assertEquals("https://play.google.com/store/apps/details?id=" + enter.getPackageName(), shadowOf(enter).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(enter.isFinishing());
    }
}
