/*
 * Tests the Home tab's online content. HomeFragment loads categories into tabs, each tab holds a
 * VideoFragment grid that pages through videos, and the grids support search, opening the player,
 * renewing an unknown token and recovering from failed requests. The helpers chain: launchMain
 * waits for the tab adapter, openHome clicks the home button and waits for the category pager,
 * gridOf polls the child fragment manager for the grid with a given categoryId, and grid also
 * waits for its first page. Failures are forced through backend().statuses(), which maps a path to
 * a status, with 0 for a dropped connection. Calling backend() again is relied on to answer
 * normally.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.video.Video_player_activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ads.video.HomeFragment;
import app.ads.video.VideoFragment;
import app.thank.VideoPlayerFragment;

/** The Home tab's category tabs, the video grids, search, opening a video, a token the server doesn't know, failed requests. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {

    @Before
    public void setUp() {
        // apiToken is static, so it is cleared before and after each test to keep a token from
        // leaking between tests.
        MainActivity.apiToken = null;
        grantStorage();
        backend();
    }

    @After
    public void tearDown() {
        MainActivity.apiToken = null;
    }

    @Test
    public void homeTabShowsTheServersCategoriesFirstTitledAll() {
        HomeFragment home = openHome(launchMain());
        // The first tab is always titled All, followed by the server's three categories, which
        // makes four tabs.
        assertEquals(Arrays.asList("All", "Love", "Sad", "Festival"), tabTitles(home));
        assertEquals(View.GONE, home.retryButton.getVisibility());
    }

    @Test
    public void homeTabOfflineShowsRetryWhichLoadsTheTabsOnceOnline() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.homeTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.tabsAdapter.getItem(0);
        assertEquals(View.VISIBLE, home.retryButton.getVisibility());
        assertEquals(main.getString(R.string.offline_check_your_internet), home.emptyText.getText().toString());

        online();
        home.retryButton.performClick();
        waitUntil(() -> home.pagerAdapter != null);
        assertEquals(4, home.tabLayout.getTabCount());
        assertEquals(View.GONE, home.emptyText.getVisibility());
    }

    @Test
    public void homeTabShowsRetryWhenItsTokenOrCategoriesFailAndLoadsThemOnRetry() {
        // A failing token request keeps the categories from loading at all.
        backend().statuses().put("/tokan", 500);
        MainActivity main = launchMain();
        main.homeTab.performClick();
        HomeFragment home = (HomeFragment) main.tabsAdapter.getItem(0);
        // Each pass waits for retry, then sets the next failure and clicks retry. The first retry
        // appears because the token failed, the second after catlist answers 500, and the wait
        // after the loop sees the third after catlist answers 0. The progress bar must be hidden
        // every time.
        for (int status : new int[] {500, 0}) { // the categories answer an error status, then the connection drops
            waitUntil(() -> home.retryButton.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.progressBar.getVisibility());
            backend().statuses().put("/catlist", status);
            home.retryButton.performClick();
        }
        waitUntil(() -> home.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.progressBar.getVisibility());

        // A fresh backend answers normally again, so this retry loads all four tabs.
        backend();
        home.retryButton.performClick();
        waitUntil(() -> home.pagerAdapter != null);
        assertEquals(4, home.tabLayout.getTabCount());
    }

    @Test
    public void allTabPagesThroughEveryCategoryInTwoColumnsUntilTheLastPage() {
        VideoFragment grid = grid(openHome(launchMain()), "1");
        assertEquals(2, ((GridLayoutManager) grid.videoList.getLayoutManager()).getSpanCount());
        // Page one holds the first 20 of 24 videos, so the grid is not yet on its last page.
        assertEquals(new HashSet<>(titles(0, 20)), shownTitles(grid));
        assertFalse(grid.isLastPage);
        View first = grid.videoList.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.tv_audio_title)).getText().toString();
        assertEquals(grid.videoAdapter.items.get(0).title, title);
        // The first cell's thumbnail finishes loading as well, not only its title.
        waitUntil(() -> ((ImageView) first.findViewById(R.id.imageItem)).getDrawable() != null);

        scrollToEnd(grid);
        // Reaching the end loads page two, which adds the remaining 4 videos for 24 in all and
        // marks the last page.
        waitUntil(() -> grid.videoAdapter.getItemCount() == 24);
        assertEquals(new HashSet<>(titles(0, 24)), shownTitles(grid));
        assertTrue(grid.isLastPage);
        assertFalse(grid.progressDialog.isShowing());

        scrollToEnd(grid);
        assertFalse(grid.isLoading);
        // A further scroll at the last page starts no load, and currentPage stays at 2.
        assertEquals(2, grid.currentPage);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() {
        VideoFragment grid = grid(openHome(launchMain()), "1");
        // Each failed page must end loading and hide the dialog, and the grid must still ask for
        // the same page on the next scroll.
        for (int status : new int[] {0, 500}) { // the connection drops, then an error status without a body
            backend().statuses().put("/videostatus", status);
            // Scrolling up and back again is needed because the grid reacts to reaching its last
            // row, not to staying there.
            scrollBackToEnd(grid);
            waitUntil(() -> !grid.isLoading);
            assertFalse(grid.progressDialog.isShowing());
        }
        backend();
        scrollBackToEnd(grid);
        waitUntil(() -> grid.videoAdapter.getItemCount() == 24);
        assertEquals(new HashSet<>(titles(0, 24)), shownTitles(grid));
    }

    @Test
    public void aCategoryTabShowsOnlyItsOwnVideosOnOneLastPage() {
        VideoFragment grid = grid(openHome(launchMain()), "2");
        // Category 2 has only 8 videos, titles 0 to 7, which fit on one page, so no further page
        // is requested.
        assertEquals(new HashSet<>(titles(0, 8)), shownTitles(grid));
        assertTrue(grid.isLastPage);
        scrollToEnd(grid);
        assertFalse(grid.isLoading);
    }

    @Test
    public void searchFiltersTheLoadedVideosByTitleIgnoringCase() {
        VideoFragment grid = grid(openHome(launchMain()), "1");
        // The trailing space and capitals still match Heart Beats and Broken Heart, so the query
        // is matched ignoring case and surrounding spaces.
        grid.searchBox.setText("HEART ");
        assertEquals(new HashSet<>(Arrays.asList("Heart Beats", "Broken Heart")), shownTitles(grid));
        // Lohri Fire is on page two, which is not loaded, so the search filters only the loaded
        // videos and finds none.
        grid.searchBox.setText("lohri");
        assertEquals(0, grid.videoAdapter.getItemCount());
        grid.searchBox.setText("");
        assertEquals(new HashSet<>(titles(0, 20)), shownTitles(grid));
    }

    @Test
    public void tappingAVideoOpensThePlayerWithTheListInThePreferences() {
        MainActivity main = launchMain();
        VideoFragment grid = grid(openHome(main), "1");
        grid.videoList.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Video_player_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("pos", -1));
        assertEquals(1, intent.getIntExtra("down", -1));
        // The player's list is stored as Gson JSON under MyObject in yourPrefsKey, holding the 20
        // loaded items in the grid's order.
        String json = main.getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).getString("MyObject", null);
        VideoList.Datum[] saved = new Gson().fromJson(json, VideoList.Datum[].class);
        assertEquals(20, saved.length);
        assertEquals(grid.videoAdapter.items.get(3).title, saved[3].title);
    }

    @Test
    public void aGridWithATokenTheServerDoesNotKnowGetsANewTokenThenPageOne() {
        HomeFragment home = openHome(launchMain());
        MainActivity.apiToken = "made-up";
        ((ViewGroup) home.tabLayout.getChildAt(0)).getChildAt(3).performClick();
        VideoFragment grid = grid(home, "4");
        assertNotEquals("made-up", MainActivity.apiToken);
        assertEquals(1, grid.currentPage);
        // After the rejected token is replaced, category 4 loads page 1 with titles 15 to 23.
        assertEquals(new HashSet<>(titles(15, 24)), shownTitles(grid));
    }

    @Test
    public void aGridWhoseNewTokenFailsStopsLoadingAndSaysSo() {
        HomeFragment home = openHome(launchMain());
        MainActivity.apiToken = "made-up";
        // This time the token renewal fails, so the grid stops and shows the offline text instead.
        backend().statuses().put("/tokan", 500);
        ((ViewGroup) home.tabLayout.getChildAt(0)).getChildAt(3).performClick();
        VideoFragment grid = gridOf(home, "4");
        waitUntil(() -> grid.loadingBar.getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.offline_check_your_internet), grid.emptyText.getText().toString());
        assertFalse(grid.isLoading);
    }

    @Test
    public void theFeedWithATokenTheServerDoesNotKnowGetsANewTokenThenPageOne() {
        // The feed on page 2 is built offline with an unknown token; going online and retrying
        // makes it request, get a new token and load page 1 of 20.
        MainActivity.apiToken = "made-up";
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoPlayerFragment feed = (VideoPlayerFragment) main.tabsAdapter.getItem(2);
        online();
        feed.btn_retry.performClick();
        waitUntil(() -> feed.adapter.videos.size() == 20);
        assertNotEquals("made-up", MainActivity.apiToken);
        assertEquals(1, feed.loadedPage);
        List<String> shown = new ArrayList<>();
        for (VideoList.Datum video : feed.adapter.videos) {
            shown.add(video.title);
        }
        assertEquals(new HashSet<>(titles(0, 20)), new HashSet<>(shown));
    }

    private static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.tabsAdapter != null);
        return main;
    }

    /** Selects the Home tab with its button and waits for the server's categories. */
    private static HomeFragment openHome(MainActivity main) {
        main.homeTab.performClick();
        HomeFragment home = (HomeFragment) main.tabsAdapter.getItem(0);
        waitUntil(() -> home.pagerAdapter != null);
        return home;
    }

    /** The category tab's grid once its first page is shown. */
    private static VideoFragment grid(HomeFragment home, String categoryId) {
        VideoFragment grid = gridOf(home, categoryId);
        waitUntil(() -> grid.videoAdapter.getItemCount() > 0);
        return grid;
    }

    /** The category tab's grid once its view is made. */
    private static VideoFragment gridOf(HomeFragment home, String categoryId) {
        VideoFragment[] found = new VideoFragment[1];
        waitUntil(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoFragment && categoryId.equals(((VideoFragment) f).categoryId)
                        && ((VideoFragment) f).videoAdapter != null) {
                    found[0] = (VideoFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> tabTitles(HomeFragment home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(home.tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Titles of the server's videos from..to-1, in its data order. */
    private static List<String> titles(int from, int to) {
        // Listed in the order the server returns them, so ranges such as 0 to 20 match its pages.
        List<String> all = Arrays.asList("Love Forever", "Heart Beats", "Sweet Promise", "Moonlight Kiss",
                "Rose Garden", "Only You", "Pure Love", "Dream Date", "Broken Heart", "Rainy Night", "Lonely Road",
                "Tears Fall", "Missing You", "Silent Pain", "Empty Room", "Diwali Lights", "Holi Colours",
                "Eid Mubarak", "New Year Party", "Happy Birthday", "Rakhi Bond", "Christmas Bells",
                "Navratri Dance", "Lohri Fire");
        return all.subList(from, to);
    }

    private static Set<String> shownTitles(VideoFragment grid) {
        Set<String> titles = new HashSet<>();
        for (VideoList.Datum video : grid.videoAdapter.items) {
            titles.add(video.title);
        }
        // A set smaller than the item list means some video appeared twice, for example a page
        // appended twice.
        assertEquals(grid.videoAdapter.items.size(), titles.size());
        return titles;
    }

    private static void scrollToEnd(VideoFragment grid) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending layout finish, then the large offset scrolls past the grid's
        // last row.
        grid.videoList.scrollBy(0, 100000);
    }

    /** Scrolls up a little and back to the end, so the grid sees a scroll to its last row again. */
    private static void scrollBackToEnd(VideoFragment grid) {
        grid.videoList.scrollBy(0, -100);
        scrollToEnd(grid);
    }

    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as active, so the code's connectivity checks see the
        // device as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
