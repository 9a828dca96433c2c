/*
 * These Robolectric tests check Detail as a user reaches it, by tapping the first row of List that
 * the Flow helpers open. They cover three things: the recipe content shown for id 1, text size and
 * colour choices that must survive a freshly built Detail, and a touch on the size bar with no
 * drag made while loading is held back. reopen builds a new Detail from the same intent, so
 * anything it still shows must have been kept across activities.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Detail as a tap on the first row opens it, once its recipe is shown. */
    private static Detail open() throws Exception {
        List list = Flow.list();
        // Taps position 0; the wait layout shows at once, and the start of Detail only comes out
        // after the main looper is idled 2.5 s.
        list.recipeList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, list.waitLayout.getVisibility());
        Flow.idleFor(2500);
        // The Detail built by Flow.next is rebuilt by reopen, which waits until its content is
        // visible, so callers get a screen with the recipe loaded.
        return reopen(Flow.next(list, Detail.class));
    }

    private static Detail reopen(Detail detail) throws Exception {
        Detail next = Robolectric.buildActivity(Detail.class, detail.getIntent()).setup().get();
        // Flow.await idles the main looper in real time for up to 20 s, which gives background
        // loading time to post its result.
        Flow.await(() -> next.contentScroll.getVisibility() == View.VISIBLE);
        return next;
    }

    private static TextView[] texts(Detail detail) {
        return new TextView[]{detail.recipeNameView, detail.summaryView, detail.ingredientsView, detail.directionsView};
    }

    @Test
    public void tappingARowShowsThatRecipe() throws Exception {
        Detail detail = open();
        // The first row carries id 1 in the "id_for_detail" extra; the default of 0 would mean the
        // extra is missing.
        assertEquals(1, detail.getIntent().getIntExtra("id_for_detail", 0));
        assertEquals("حريرة مغربية", detail.recipeNameView.getText().toString());
        // The image is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.recipe_harira, shadowOf(detail.imageView.getDrawable()).getCreatedFromResId());
        assertEquals("حساء تقليدي غني بالبقول والطماطم.", detail.summaryView.getText().toString().trim());
        assertEquals("https://example.com/harira",
                ((Spanned) detail.ingredientsView.getText()).getSpans(0, 1000, URLSpan.class)[0].getURL());
        assertTrue(detail.directionsView.getText().toString().contains("أضف الدقيق المذاب"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeAndColoursAreAppliedAndKept() throws Exception {
        Detail detail = open();
        shadowOf(detail).clickMenuItem(R.id.textsize);
        assertEquals(View.VISIBLE, detail.seekBarLayout.getVisibility());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(detail.fontSizeSeekBar).getOnSeekBarChangeListener();
        // Mirrors a real drag: start, then move, then stop. The size must apply while dragging and
        // still hold after the stop.
        drag.onStartTrackingTouch(detail.fontSizeSeekBar);
        detail.fontSizeSeekBar.setProgress(40);
        assertEquals(40f, detail.summaryView.getTextSize(), 0);
        drag.onStopTrackingTouch(detail.fontSizeSeekBar);
        assertEquals(40f, detail.summaryView.getTextSize(), 0);
        assertEquals("حريرة مغربية", detail.recipeNameView.getText().toString());
        // A second press on the textsize item hides the bar again.
        shadowOf(detail).clickMenuItem(R.id.textsize);
        assertEquals(View.GONE, detail.seekBarLayout.getVisibility());

        int[] items = {R.id.red, R.id.green, R.id.blue, R.id.brown, R.id.reset};
        // The colours line up with the items by index, so reset is expected to give black.
        int[] colours = {R.color.red, R.color.green, R.color.blue, R.color.brown, R.color.black};
        for (int i = 0; i < items.length; i++) {
            shadowOf(detail).clickMenuItem(items[i]);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تم تغيير النص للون"));
            // Each colour is checked on the current screen and on a freshly built one, so both the
            // colour and the size of 40 must persist.
            for (Detail shown : new Detail[]{detail, reopen(detail)}) {
                assertEquals(detail.getColor(colours[i]), shown.summaryView.getCurrentTextColor());
                assertEquals(40f, shown.directionsView.getTextSize(), 0);
            }
        }
        // After all the colour picks, the recipe name keeps colorPrimaryDark.
        assertEquals(detail.getColor(R.color.colorPrimaryDark), reopen(detail).recipeNameView.getCurrentTextColor());
    }

    @Test
    public void aTouchWithoutADragBeforeTheRecipeLoadsKeepsTheSizeAndTheRecipe() throws Exception {
        Detail shown = open();
        CountDownLatch loading = new CountDownLatch(1);
        // The static AsyncTask.execute uses the default serial executor, so this blocking task
        // holds back AsyncTask work queued after it until countDown.
        AsyncTask.execute(() -> {
            try {
                loading.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Detail detail = Robolectric.buildActivity(Detail.class, shown.getIntent()).setup().get();
        SeekBar.OnSeekBarChangeListener touch = shadowOf(detail.fontSizeSeekBar).getOnSeekBarChangeListener();
        // Start and stop with no progress change, made while the recipe is still loading.
        touch.onStartTrackingTouch(detail.fontSizeSeekBar);
        touch.onStopTrackingTouch(detail.fontSizeSeekBar);
        loading.countDown();
        Flow.await(() -> detail.contentScroll.getVisibility() == View.VISIBLE);
        assertEquals("حريرة مغربية", detail.recipeNameView.getText().toString());
        // The default size of 26 must survive, which shows a touch without a drag stores no size.
        assertEquals(26f, reopen(detail).summaryView.getTextSize(), 0);
    }
}
