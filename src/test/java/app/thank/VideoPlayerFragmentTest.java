/*
 * Robolectric tests that open MainActivity against the backend from TestSupport and then check
 * playback, paging, downloads and sharing on the player tab. They read VideoPlayerFragment's
 * static fields and its adapter directly. The static fields outlive each activity, so resetFeed
 * clears them around every test. openPlayerTab is the usual entry point: it starts the backend,
 * then the activity, then waits until the shared player exists. Saved copies are expected under
 * folder, which is named by title plus ".mp4".
 */
package app.thank;

import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** The Player tab: MainActivity opens on it, and its feed runs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    /** The device's media scanner: it answers each scan with the file's URI, as a device does once it is done. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            if (callback != null) {
                callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
            }
        }
    }

    /** Puts the public folders under the external storage root, as on a device (FileProvider's external-path),
     *  at one fixed place, because FileProvider keeps the first root it sees for the whole JVM. */
    public static void whatsApp(boolean installed) {
        // Installing the package lets the WhatsApp share go ahead, and removing it leads to the
        // not-installed toast.
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.whatsapp";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = "com.whatsapp";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        } else {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.whatsapp");
        }
    }

    /** The activity the app starts next, once it is started. */
    public static Intent started() {
        // Waits because a share may have to finish a download first. Peeking leaves the intent
        // queued, so the get below returns that same intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private VideoPlayerFragment feed;
    private File folder;

    @Before
    @After
    public void resetFeed() {
        MainActivity.apiToken = null;
        VideoPlayerFragment.currentPosition = 0;
        VideoPlayerFragment.sharedPlayer = null;
        VideoPlayerFragment.currentHolder = null;
        VideoPlayerFragment.pendingShareMode = 0;
    }

    @Before
    public void setUp() throws IOException {
        grantStorage();
        // Downloads/Status Song under the test storage root, where the tests expect the app's
        // saved copies.
        folder = new File(new File(TestSupport.storage(), Environment.DIRECTORY_DOWNLOADS), "Status Song");
    }

    private void openApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // tabsAdapter is set asynchronously, so getItem must wait for it. Index 2 is the player
        // tab.
        waitUntil(() -> main.tabsAdapter != null);
        feed = (VideoPlayerFragment) main.tabsAdapter.getItem(2);
    }

    private VideoPlayerFragment.VideoAdapter.VideoViewHolder openPlayerTab() {
        backend();
        openApp();
        // currentHolder is read only after this wait, on the assumption that the first page is
        // bound once the player exists.
        waitUntil(() -> VideoPlayerFragment.sharedPlayer != null);
        return VideoPlayerFragment.currentHolder;
    }

    private static boolean playing() {
        return VideoPlayerFragment.sharedPlayer.isPlaying();
    }

    private static int icon(ImageView view) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String title(VideoPlayerFragment.VideoAdapter.VideoViewHolder page) {
        return page.titleView.getText().toString();
    }

    @Test
    public void theFeedPlaysOnlyWhileThePlayerTabIsCurrentAndTheAppRuns() {
        ImageView button = openPlayerTab().playbackButton;
        // The first page the backend serves holds 20 videos. The play button stays hidden while
        // the video plays.
        assertEquals(20, feed.adapter.getItemCount());
        assertTrue(playing());
        assertEquals(View.GONE, button.getVisibility());

        // Leaving the tab pauses playback and shows the play icon. plusButton goes back to the tab
        // and resumes with the pause icon.
        main.homeTab.performClick();
        assertFalse(playing());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.ic_play, icon(button));

        main.plusButton.performClick();
        assertTrue(playing());
        assertEquals(R.drawable.ic_pause, icon(button));

        // Pausing and resuming the activity also pauses and resumes the shared player.
        controller.pause();
        assertFalse(playing());
        controller.resume();
        assertTrue(playing());
    }

    @Test
    public void aSwipeAndAnEndedVideoMoveToTheNextPageWhichPlays() {
        openPlayerTab();
        // A scroll of one view height moves exactly one page. Idling lets the snap and the
        // rebinding finish before the position is read.
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VideoPlayerFragment.currentPosition);
        assertTrue(playing());

        // Moving the clock one second past PLAY_TIME_MS ends the current video, and the feed moves
        // on to page 2 by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimpleExoPlayer.PLAY_TIME_MS + 1000));
        assertEquals(2, VideoPlayerFragment.currentPosition);
        assertEquals(feed.adapter.videos.get(2).title, title(VideoPlayerFragment.currentHolder));
        assertTrue(playing());
    }

    @Test
    public void aNextPageGoesAfterTheLoadedVideos() {
        openPlayerTab();
        // a fling to the last loaded video: near the end the scroll listener asks for page 2 by itself
        feed.recyclerView.scrollBy(0, 19 * feed.recyclerView.getHeight());
        // 24 is the 20 first-page videos plus 4 from page 2. Because lastPageReached is set, no
        // further page will be requested.
        waitUntil(() -> feed.adapter.getItemCount() == 24);
        assertTrue(feed.lastPageReached);
        assertEquals(19, VideoPlayerFragment.currentPosition);
        assertEquals(feed.adapter.videos.get(19).title, title(VideoPlayerFragment.currentHolder));
    }

    @Test
    public void aTapShowsThePlayButtonWhichTogglesPlayback() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        // A touch down at (10, 10) shows the button, which hides again after two seconds of idle
        // main-looper time.
        page.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, page.playbackButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, page.playbackButton.getVisibility());

        page.playbackButton.performClick();
        assertFalse(playing());
        assertEquals(R.drawable.ic_play, icon(page.playbackButton));
        page.playbackButton.performClick();
        assertTrue(playing());
        assertEquals(R.drawable.ic_pause, icon(page.playbackButton));
    }

    @Test
    public void downloadWritesTheTitleFileOnceThenSaysItIsThere() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        String url = feed.adapter.videos.get(0).video;
        page.downloadButton.performClick();
        // The progress dialog has to be the latest dialog right after the click, before the task
        // finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        waitUntil(() -> "Video Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // The served file is found by the last path segment of the URL. Equal lengths show that
        // the whole file was copied.
        File served = new File("stubs/server/data/files", Uri.parse(url).getLastPathSegment());
        assertEquals(served.length(), new File(folder, title(page) + ".mp4").length());
        // Once the copy exists the download button is hidden, and a second tap only brings up the
        // already-downloaded toast.
        assertEquals(View.GONE, page.downloadButton.getVisibility());

        page.downloadButton.performClick();
        assertEquals("Video Already Downloaded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTitleWithASlashIsSavedWithAnUnderscoreAndItsPagePlaysTheCopy() {
        openPlayerTab();
        // Renaming before the scroll makes page 1 bind with a title that contains a slash.
        feed.adapter.videos.get(1).title = "Heart/Beats";
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = VideoPlayerFragment.currentHolder;
        assertEquals("Heart/Beats", title(page));
        page.downloadButton.performClick();
        waitUntil(() -> "Video Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The slash turns into an underscore in the saved name, the same rule as fileNameFor.
        File copy = new File(folder, "Heart_Beats.mp4");
        assertTrue(copy.isFile());
        assertEquals(View.GONE, page.downloadButton.getVisibility());

        // Scrolling back and then forward again rebinds page 1, which now has to point at the
        // local copy and keep its download button hidden.
        feed.recyclerView.scrollBy(0, -feed.recyclerView.getHeight());
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(copy, new File(VideoPlayerFragment.currentHolder.getVideoUrl()));
        assertEquals(View.GONE, VideoPlayerFragment.currentHolder.downloadButton.getVisibility());
    }

    @Test
    public void aPageBoundWhileADownloadRunsLeavesItsFileName() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        String tapped = title(page);
        // Holding back AsyncTask execution lets two other pages bind before the download runs. The
        // file must still be named after the title that was tapped.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        page.downloadButton.performClick();
        feed.recyclerView.scrollBy(0, 2 * feed.recyclerView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        held.runAll();
        waitUntil(() -> "Video Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder, tapped + ".mp4").isFile());
    }

    @Test
    public void shareDownloadsFirstThenOffersTheFileAsVideoMp4() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        // The first tap downloads before sharing, and started() waits through that download.
        page.shareButton.performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI whose authority is the package name plus ".provider",
        // and whose last segment is the saved file name.
        assertEquals("com.jaltenor.statussong.provider", stream.getAuthority());
        assertEquals(title(page) + ".mp4", stream.getLastPathSegment());
        assertTrue(new File(folder, title(page) + ".mp4").isFile());

        // The file exists by now, so the second tap starts the chooser at once without a wait.
        page.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void whatsAppShareSendsTheDownloadedFileToWhatsAppOrSaysItIsNotInstalled() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        whatsApp(true);
        page.whatsAppShareButton.performClick();
        Intent send = started();
        File file = new File(folder, title(page) + ".mp4");
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        whatsApp(false);
        page.whatsAppShareButton.performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineItOffersRetryWhichLoadsTheFeedOnceOnline() {
        // Without a network, the feed shows the retry button and the offline text instead of
        // loading.
        offline();
        openApp();
        assertEquals(View.VISIBLE, feed.btn_retry.getVisibility());
        assertEquals(main.getString(R.string.offline_check_your_internet), feed.tv_nodata.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network plus a fresh backend lets the retry click load the first 20
        // videos and hide both views.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        backend();
        feed.btn_retry.performClick();
        waitUntil(() -> VideoPlayerFragment.sharedPlayer != null);
        assertEquals(20, feed.adapter.getItemCount());
        assertEquals(View.GONE, feed.btn_retry.getVisibility());
        assertEquals(View.GONE, feed.tv_nodata.getVisibility());
    }

    @Test
    public void aFailedPageOrTokenOffersRetryFirstAndIsAskedAgainOnTheNextScrollLater() {
        // With a preset token and the given status on /tokan, the first load fails and the retry
        // button appears.
        MainActivity.apiToken = "made-up";
        backend().statuses().put("/tokan", 0);
        openApp();
        waitUntil(() -> feed.btn_retry.getVisibility() == View.VISIBLE);
        // Both statuses on /videostatus have to leave the retry button and the no-data text shown,
        // with the progress bar hidden.
        for (int status : new int[] {500, 0}) {
            backend().statuses().put("/videostatus", status);
            feed.btn_retry.performClick();
            waitUntil(() -> feed.btn_retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, feed.tv_nodata.getVisibility());
            assertEquals(View.GONE, feed.progressBar.getVisibility());
        }
        // A fresh backend() lets this retry load page 1, so loadedPage becomes 1.
        backend();
        feed.btn_retry.performClick();
        waitUntil(() -> feed.adapter.getItemCount() == 20);
        assertEquals(1, feed.loadedPage);

        backend().statuses().put("/videostatus", 0);
        // Scrolling five pages asks for the next page. Its failure ends loading without showing
        // the retry button over the loaded videos, and the next scroll asks again and gets 24
        // items.
        feed.recyclerView.scrollBy(0, 5 * feed.recyclerView.getHeight());
        assertTrue(feed.loading);
        waitUntil(() -> !feed.loading);
        assertEquals(View.GONE, feed.btn_retry.getVisibility());
        backend();
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        waitUntil(() -> feed.adapter.getItemCount() == 24);
    }

    @Test
    public void aFailedDownloadIsNeitherSavedNorShared() {
        VideoPlayerFragment.VideoAdapter.VideoViewHolder page = openPlayerTab();
        // A 404 for file paths makes the download fail: nothing is saved, and the download button
        // stays visible.
        backend().statuses().put("/files/", 404);
        page.downloadButton.performClick();
        waitUntil(() -> "Video Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder, title(page) + ".mp4").exists());
        assertEquals(View.VISIBLE, page.downloadButton.getVisibility());

        backend().statuses().put("/files/", 0);
        ShadowToast.reset();
        page.shareButton.performClick();
        waitUntil(() -> "Video Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After the failed share download, pendingShareMode is back at 0 and no chooser has
        // started.
        assertEquals(0, VideoPlayerFragment.pendingShareMode);
    }
}
