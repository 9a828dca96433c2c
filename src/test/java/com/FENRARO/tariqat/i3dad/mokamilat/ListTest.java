/*
 * These tests cover the List screen: the recipes shown with their images and banner, the search
 * form, the drawer items, the consent form and the back key. names reads the rows through the
 * adapter, search waits for the search task to finish, and select calls the navigation handler
 * directly. Each test starts from Flow.list, so List has already been reached through Enter with
 * the served ad ids.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    private static String names(List list) {
        StringBuilder names = new StringBuilder();
        // Each row is built from the adapter rather than read from the screen, so rows scrolled
        // out of view count too; each name ends in ";".
        for (int i = 0; i < list.recipeList.getAdapter().getCount(); i++) {
            View row = list.recipeList.getAdapter().getView(i, null, list.recipeList);
            names.append(((TextView) row.findViewById(R.id.txtRecipeName)).getText()).append(';');
        }
        return names.toString();
    }

    /** Searches as the button does, until the task has shown its result and closed the database. */
    private static void search(List list, String text) throws InterruptedException {
        list.searchEdit.setText(text);
        list.searchButton.performClick();
        // Relies on the search task closing the shared List.dbHelper database after it has shown
        // its result.
        Flow.await(() -> !List.dbHelper.db.isOpen());
    }

    private static void select(List list, int id) {
        // Calls the handler directly, so the drawer does not need to be open.
        list.onNavigationItemSelected(list.navigationView.getMenu().findItem(id));
    }

    @Test
    public void showsEveryRecipeWithItsImageAndTheBanner() throws Exception {
        List list = Flow.list();
        // The three names come in id order, the order getAllData sorts by.
        assertEquals("حريرة مغربية;سلطة الحمص;عصير البرتقال بالجزر;", names(list));
        View row = list.recipeList.getAdapter().getView(0, null, list.recipeList);
        assertEquals(R.drawable.recipe_harira, shadowOf(((ImageView) row.findViewById(R.id.imgPreview)).getDrawable()).getCreatedFromResId());
        // The banner's unit id is the idb value from Flow.DATA, on the AdView that is the first
        // child of adLayout.
        assertEquals("ca-app-pub-1/3", ((AdView) list.adLayout.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void searchListsTheMatchingNamesOrTheAlert() throws Exception {
        List list = Flow.list();
        // The search item toggles the form: this call shows it, and the last call in this test
        // hides it.
        select(list, R.id.imgSearchNav);
        assertEquals(View.VISIBLE, list.searchForm.getVisibility());

        search(list, "حمص");
        assertEquals("سلطة الحمص;", names(list));
        int[] row = new int[2];
        // The first result row's window position is kept so it can be tapped after a search with
        // no match.
        list.recipeList.getChildAt(0).getLocationInWindow(row);
        search(list, "لا شيء");
        assertEquals(View.VISIBLE, list.alertText.getVisibility());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up just inside where that row was; with only the alert shown, no
            // Detail may start even after 2.5 s.
            list.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row[0] + 1, row[1] + 1, 0));
        }
        Flow.idleFor(2500);
        assertNull(shadowOf(list).getNextStartedActivity());
        search(list, "عصير");
        assertEquals("عصير البرتقال بالجزر;", names(list));
        // A match hides the alert with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.alertText.getVisibility());

        select(list, R.id.imgSearchNav);
        assertEquals(View.GONE, list.searchForm.getVisibility());
    }

    @Test
    public void drawerItems() throws Exception {
        List list = Flow.list();
        select(list, R.id.imgSearchNav);
        // While the search form is open, Home only closes it. A second Home finishes List and
        // starts it again with its own intent.
        select(list, R.id.Home);
        assertEquals(View.GONE, list.searchForm.getVisibility());
        assertNull(shadowOf(list).getNextStartedActivity());
        select(list, R.id.Home);
        assertTrue(list.isFinishing());
        assertEquals(list.getIntent(), shadowOf(list).getNextStartedActivity());

        // The URLs line up with the items by index, and rating uses the store page for the
        // package.
        String[] urls = {list.getString(R.string.join_us_URL), list.getString(R.string.more_apps_URL),
                "https://play.google.com/store/apps/details?id=" + list.getPackageName()};
        int[] items = {R.id.joinus, R.id.moreapps, R.id.rateapps};
        for (int i = 0; i < items.length; i++) {
            select(list, items[i]);
            Intent view = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + urls[i], view.getAction() + " " + view.getDataString());
        }

        select(list, R.id.shareapps);
        // Sharing goes through a chooser, so the shared intent is read from its EXTRA_INTENT; the
        // link in the text uses http.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(list.getString(R.string.app_name)
                + " من هدا الرابط http://play.google.com/store/apps/details?id=" + list.getPackageName()));

        select(list, R.id.aboutdev);
        assertEquals(list.getString(R.string.Developed_By_text), ShadowToast.getTextOfLatestToast());

        select(list, R.id.About);
        // About, like Detail, shows the wait layout and starts after 2.5 s.
        assertEquals(View.VISIBLE, list.waitLayout.getVisibility());
        Flow.idleFor(2500);
        About about = Flow.next(list, About.class);
        assertTrue(about.aboutText.getText().toString().startsWith("طرق إعداد المكملات"));
        assertEquals("ca-app-pub-1/3", ((AdView) about.adLayout.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void consentIsAskedUntilAChoiceIsHeld() throws Exception {
        List list = Flow.list();
        // The form shows when List first starts because no consent choice is held yet.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Picks the second listed option, which stores a choice; reset clears the record so the
        // next check sees only new dialogs.
        shadowOf(form).clickOnItem(1);
        ShadowAlertDialog.reset();

        // A new List, with a choice held, asks nothing.
        Robolectric.buildActivity(List.class, list.getIntent()).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The gdprmode item shows the form again, even with a choice held.
        select(list, R.id.gdprmode);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() throws Exception {
        List list = Flow.list();
        list.drawerLayout.openDrawer(Gravity.START);
        // The first back press only closes the open drawer.
        list.onBackPressed();
        assertFalse(list.drawerLayout.isDrawerOpen(Gravity.START));
        Dialog before = ShadowDialog.getLatestDialog();
        list.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Comparing identity shows this is a newly shown dialog, not the consent form or any
        // dialog shown before.
        assertTrue(exit != before && exit.isShowing());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(list.isFinishing());
    }
}
