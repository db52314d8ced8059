/*
 * Robolectric tests of RatingDialog's star labels and its two buttons. Results are read from the
 * default SharedPreferences, the latest toast and the next started activity. Every test builds a
 * fresh activity and dialog through shown(). Four stars lead to the store page and store
 * "firsttime", while three stars only lead to a thank-you toast.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dialog built as Video_player_activity builds it after a finished download. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static RatingDialog shown() {
        // setup() takes the activity to the resumed state, so the dialog has a window to show in
        // before show() runs.
        RatingDialog dialog = new RatingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        return dialog;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachNumberOfStarsHasItsLabel() {
        RatingDialog dialog = shown();
        String[] labels = {"", "Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};
        // The index into labels equals the star count. The 0 comes last to check that the label
        // goes back to the empty string after a non-zero rating.
        for (int stars : new int[] {1, 2, 3, 4, 5, 0}) {
            dialog.ratingBar.setRating(stars);
            assertEquals(labels[stars], dialog.tvReview.getText().toString());
        }
    }

    @Test
    public void okWithFourStarsStoresFirsttimeAndOpensTheStorePage() {
        RatingDialog dialog = shown();
        dialog.ratingBar.setRating(4);
        dialog.tvOk.performClick();
        // A high rating writes "firsttime" as 1, while the three-star test checks that the key
        // stays absent.
        assertEquals(1, prefs().getInt("firsttime", 0));
        assertEquals("Thanks For Good Rating", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jaltenor.statussong", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAStoreAppFourStarsOpenTheWebPage() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.jaltenor.statussong");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, the market intent throws because nothing resolves it. The
        // dialog then falls back to the web URI, which the registered browser does resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RatingDialog dialog = shown();
        dialog.ratingBar.setRating(4);
        dialog.tvOk.performClick();
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okWithThreeStarsOnlyThanksAndNotNowCloses() {
        RatingDialog dialog = shown();
        dialog.ratingBar.setRating(3);
        dialog.tvOk.performClick();
        assertEquals("Thanks For Rating", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("firsttime"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first one closed on OK.
        RatingDialog later = shown();
        later.tvNot.performClick();
        assertFalse(later.isShowing());
    }
}
