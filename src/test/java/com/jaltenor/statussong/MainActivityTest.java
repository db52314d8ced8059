/*
 * Checks how MainActivity starts. Online it fetches a token into the static apiToken before its
 * tab adapter exists, so the test waits for tabsAdapter. Offline the adapter is already there
 * right after setup and no token is fetched. setUp clears the static token because it outlives
 * each test instance.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MainActivity.apiToken = null;
        grantStorage();
    }

    @Test
    public void onlineItGetsATokenThenBuildsTheFiveTabs() {
        backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.tabsAdapter != null);
        assertNotNull(MainActivity.apiToken);
        assertEquals(5, main.tabsAdapter.getCount());
        // Page 2 is the pager's starting page.
        assertEquals(2, MainActivity.pager.getCurrentItem());
    }

    @Test
    public void offlineItBuildsTheTabsWithoutAToken() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No wait is needed offline: the adapter exists as soon as setup returns.
        assertEquals(5, main.tabsAdapter.getCount());
        assertNull(MainActivity.apiToken);
    }
}
