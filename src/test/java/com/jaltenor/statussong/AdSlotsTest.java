/*
 * Robolectric tests of the native ad slot on the settings tab. AD, a fixed UnifiedNativeAd, is
 * handed to AdLoader.setTestNativeAd before MainActivity starts. The test then opens the settings
 * tab and reads SettingsFragment's adContainer and adPlaceholder views. Both tests depend on the
 * ad loading and binding finishing while the main looper idles.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.thank.SettingsFragment;

/**
 * Each test starts a fresh MainActivity with no API token, storage granted and the backend
 * running. tearDown clears the test ad so that later tests load none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /**
     * A single drawable instance, so assertSame can show that the icon view holds exactly the ad's
     * drawable.
     */
    private static final Drawable ICON = new ColorDrawable(0xff00ff00);

    /**
     * Returns fixed values from the getters the slot binds, so each bound view can be checked
     * against a known string or drawable.
     */
    private static final UnifiedNativeAd AD = new UnifiedNativeAd() {
        public String getHeadline() { return "Headline"; }
        public String getBody() { return "Body"; }
        public String getCallToAction() { return "Install"; }
        public NativeAd.Image getIcon() {
            return new NativeAd.Image() {
                public Drawable getDrawable() { return ICON; }
            };
        }
        public void destroy() { }
    };

    @Before
    public void setUp() {
        MainActivity.apiToken = null;
        grantStorage();
        backend();
    }

    @After
    public void tearDown() {
        AdLoader.setTestNativeAd(null);
    }

    private SettingsFragment openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.tabsAdapter != null);
        // Opening the settings tab and idling lets the ad load and bind. Index 4 is the settings
        // fragment.
        main.settingsTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) main.tabsAdapter.getItem(4);
    }

    @Test
    public void aServedAdFillsTheSlotAndHidesThePlaceholder() {
        AdLoader.setTestNativeAd(AD);
        SettingsFragment settings = openSettings();

        // With an ad, adContainer is hidden, the placeholder is shown, and the bound
        // UnifiedNativeAdView is the placeholder's first child.
        assertEquals(View.GONE, settings.adContainer.getVisibility());
        assertEquals(View.VISIBLE, settings.adPlaceholder.getVisibility());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) settings.adPlaceholder.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        assertSame(ICON, ((ImageView) adView.getIconView()).getDrawable());
    }

    @Test
    public void withoutAnAdTheSlotHides() {
        // When no test ad is set, both adContainer and adPlaceholder end up hidden.
        SettingsFragment settings = openSettings();

        assertEquals(View.GONE, settings.adContainer.getVisibility());
        assertEquals(View.GONE, settings.adPlaceholder.getVisibility());
    }
}
