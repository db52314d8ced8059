/*
 * Checks the thank-you screen's buttons: rate opens the https store page and leaves the screen
 * open, while no and yes both finish it.
 */
package com.jaltenor.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThankActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // An empty list, so the screen never shows entries an earlier test left in this static.
        Splash_Activity.appList = new ArrayList<>();
    }

    @Test
    public void noReturnsYesClosesTheAppAndRateOpensTheStorePage() {
        ThankActivity thank = Robolectric.buildActivity(ThankActivity.class).setup().get();
        thank.rateView.performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()),
                shadowOf(app).getNextStartedActivity().getData());
        assertFalse(thank.isFinishing());
        thank.noView.performClick();
        assertTrue(thank.isFinishing());

        // A second instance is needed because the first is already finishing after no.
        ThankActivity again = Robolectric.buildActivity(ThankActivity.class).setup().get();
        again.yesView.performClick();
        assertTrue(again.isFinishing());
    }
}
