/*
 * Tests MainActivity's bottom bar offline. Each button moves the static pager to its page, and
 * assertSelected checks by drawable resource and text colour that only that button is highlighted;
 * the plus button goes to page 2 and highlights none. Without storage permission a button asks for
 * it with request code 201, and the pager stays on page 2. The Settings page shows the app's
 * Downloads folder and starts share and rate intents.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.thank.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launchOffline() {
        offline();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Asserts that only the given tab (null: none) shows the selected icon and colour. */
    private void assertSelected(MainActivity main, TextView selected) {
        // tabs, on and off are parallel arrays: index i gives a button, its selected icon and its
        // unselected icon.
        TextView[] tabs = {main.homeTab, main.wpTab, main.downloadTab, main.settingsTab};
        int[] on = {R.drawable.sel_home, R.drawable.sel_wp, R.drawable.sel_down, R.drawable.sel_setting};
        int[] off = {R.drawable.unsel_home, R.drawable.unsel_wp, R.drawable.unsel_down, R.drawable.unsel_setting};
        for (int i = 0; i < tabs.length; i++) {
            boolean sel = tabs[i] == selected;
            // Drawable index 1 is the top compound drawable; getCreatedFromResId tells which
            // resource it was loaded from.
            assertEquals(sel ? on[i] : off[i], shadowOf(tabs[i].getCompoundDrawables()[1]).getCreatedFromResId());
            assertEquals(app.getColor(sel ? R.color.color_red : R.color.text_gray), tabs[i].getCurrentTextColor());
        }
    }

    @Test
    public void bottomButtonsSwitchAndHighlightTheTabsAndBackCloses() {
        grantStorage();
        MainActivity main = launchOffline();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // With storage granted, startup creates Downloads/app_name/wp_image as a directory.
        assertTrue(new File(downloads, app.getString(R.string.app_name) + "/" + app.getString(R.string.wp_image)).isDirectory());

        // Each row holds the view to click, the pager page expected afterwards, and the button
        // expected highlighted, with null for the plus button, which clears every highlight.
        Object[][] clicks = {{main.homeTab, 0, main.homeTab}, {main.wpTab, 1, main.wpTab}, {main.downloadTab, 3, main.downloadTab},
                {main.settingsTab, 4, main.settingsTab}, {main.plusButton, 2, null}};
        for (Object[] click : clicks) {
            ((android.view.View) click[0]).performClick();
            assertEquals(click[1], MainActivity.pager.getCurrentItem());
            assertSelected(main, (TextView) click[2]);
        }

        // Back on the main screen finishes the activity rather than moving between tabs.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutStorageTheButtonsAskForItAndStay() {
        MainActivity main = launchOffline();
        main.homeTab.performClick();
        // The pager stays on its starting page 2, because the click only asked for permission.
        assertEquals(2, MainActivity.pager.getCurrentItem());
        assertEquals(201, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void settingsShowsTheFolderAndSharesAndRatesTheApp() {
        grantStorage();
        MainActivity main = launchOffline();
        main.settingsTab.performClick();
        // Item 4 of the tab adapter is the settings page that the settings button shows.
        SettingsFragment settings = (SettingsFragment) main.tabsAdapter.getItem(4);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name));
        // The shown path is Downloads joined with app_name.
        assertEquals(folder.getPath(), settings.pathText.getText().toString());

        settings.shareLayout.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is wrapped in a chooser that holds the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is share_msg, a blank line, then the Play Store web link for this package.
        assertEquals(app.getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        settings.rateLayout.performClick();
        // Rating opens the market URI for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    }
}
