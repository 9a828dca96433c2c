/*
 * Checks that the splash Screen goes on to start Enter and finishes itself.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void splashOpensEnterAfterTheKeyCheck() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // peek leaves the intent in place, so Flow.next can still take it.
        Flow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Flow.next(screen, Enter.class);
        assertTrue(screen.isFinishing());
    }
}
