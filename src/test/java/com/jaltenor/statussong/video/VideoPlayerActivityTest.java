/*
 * Drives Video_player_activity under Robolectric by storing a Gson list of VideoList.Datum under
 * "MyObject" in the "yourPrefsKey" preferences and passing "pos" and "down" extras, then checks
 * paging, play and pause, saving, sharing and the wake lock. The tests use "down" 1 for clips
 * served by the test backend, 2 for files already in the app folder and 3 for WhatsApp statuses
 * under the storage root. The ExoPlayer stub plays every clip for a fixed PLAY_TIME_MS, so a test
 * makes a clip end by moving the main looper clock past that time. share_status is static and is
 * reset around every test, and controller keeps the last activity opened so its lifecycle can be
 * stepped.
 */
package com.jaltenor.statussong.video;

import static app.thank.VideoPlayerFragmentTest.started;
import static app.thank.VideoPlayerFragmentTest.whatsApp;
import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import app.thank.VideoPlayerFragmentTest.ScannerShadow;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.TestSupport;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** Video_player_activity started as the grids start it: the list in prefs, extras "pos" and "down". */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Storage root from TestSupport; the WhatsApp status folders are made under it.
     */
    private File root;
    /**
     * Downloads/<app_name>, the folder where every save, download and "already downloaded" check
     * looks.
     */
    private File folder;

    @Before
    public void setUp() throws IOException {
        grantStorage();
        root = TestSupport.storage();
        // MainActivity, always open below this screen, names and makes the app folder
        MainActivity.appFolderName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MainActivity.appFolderName);
        folder.mkdirs();
    }

    /**
     * share_status is static and would carry over from one test to the next, so it is cleared
     * before and after each test; aFailedDownloadIsNeitherSavedNorShared asserts it is still 0.
     */
    @Before
    @After
    public void resetShare() {
        Video_player_activity.share_status = 0;
    }

    private static VideoList.Datum video(String title, String video) {
        VideoList.Datum datum = new VideoList.Datum();
        datum.title = title;
        datum.video = video;
        return datum;
    }

    /**
     * The URL is the backend base plus "files/" plus the clip, so served("Love Forever",
     * "clip1.mp4") points at files/clip1.mp4, and a download of it is expected to be saved as
     * "Love Forever.mp4".
     */
    private static VideoList.Datum served(String title, String clip) {
        return video(title, backend().baseUrl() + "files/" + clip);
    }

    /**
     * The file holds its own name as content, so each one is small and distinct; the Datum's title
     * is the file name and its video is the file's path.
     */
    private static VideoList.Datum file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        FileUtils.writeStringToFile(file, name, "UTF-8");
        return video(name, file.getPath());
    }

    /**
     * Static and overwritten by every open, so only the most recent activity can be stepped;
     * earlier ones are never destroyed.
     */
    private static ActivityController<Video_player_activity> controller;

    /**
     * The list is written with commit(), which is synchronous, so it is in the preferences before
     * the activity is built and reads it.
     */
    private static Video_player_activity open(int down, int pos, VideoList.Datum... list) {
        RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).edit()
                .putString("MyObject", new Gson().toJson(Arrays.asList(list))).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_player_activity.class)
                .putExtra("pos", pos).putExtra("down", down);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Video_player_activity.class, intent).setup();
        Video_player_activity player = controller.get();
        // Runs the posted work, including the player's BUFFERING then READY posts, so the first
        // clip is already playing when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static void swipe(Video_player_activity player) {
        // Scrolling by one full height moves the vertical list exactly one page further.
        player.recylerView.scrollBy(0, player.recylerView.getHeight());
    }

    private static View page(Video_player_activity player, int id) {
        // findViewByPosition gives null when the page at pos is not laid out, so call this only
        // after the looper has been idled.
        return player.layoutManager.findViewByPosition(player.pos).findViewById(id);
    }

    private static int icon(Video_player_activity player) {
        // The resource id the current drawable was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(player.playPause.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void itSwipesPlaysTheNextWhenOneEndsAndClosesAfterTheLast() {
        Video_player_activity player = open(1, 0, served("Love Forever", "clip1.mp4"),
                served("Heart Beats", "clip2.mp4"), served("Rose Garden", "clip3.mp4"));
        assertEquals(0, player.pos);
        assertTrue(player.player.isPlaying());

        // 5000 + 1000 = 6000 ms takes the first clip past its play time to ENDED, and the activity
        // moves on to pos 1 and starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimpleExoPlayer.PLAY_TIME_MS + 1000));
        assertEquals(1, player.pos);
        assertTrue(player.player.isPlaying());

        swipe(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.pos);
        assertFalse(player.isFinishing());
        // An end on the last page closes the screen instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimpleExoPlayer.PLAY_TIME_MS + 1000));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aTapTogglesPlayPauseAndBackClosesIt() {
        Video_player_activity player = open(1, 1, served("Love Forever", "clip1.mp4"), served("Heart Beats", "clip2.mp4"));
        assertEquals(1, player.pos);
        // A touch down at (10, 10) on the player view shows the play/pause button, which hides
        // again within 2 seconds.
        page(player, R.id.exoplayerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, player.playPause.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, player.playPause.getVisibility());

        // The first click pauses and shows ic_play; the second resumes and shows ic_pause.
        player.playPause.performClick();
        assertFalse(player.player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));
        player.playPause.performClick();
        assertTrue(player.player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));

        player.imv_back.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anOnlineVideoDownloadsAsTitleMp4AndShareDownloadsFirst() {
        Video_player_activity player = open(1, 0, served("Love Forever", "clip1.mp4"), served("Heart Beats", "clip2.mp4"));
        player.imv_down.performClick();
        // The download finishes asynchronously, so the test polls for its toast instead of idling
        // the looper.
        waitUntil(() -> "Video Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must be as long as the served clip.
        assertEquals(new File("stubs/server/data/files/clip1.mp4").length(), new File(folder, "Love Forever.mp4").length());
        assertEquals(View.GONE, player.imv_down.getVisibility());
        // Once downloaded, the icon is hidden and a further click only shows a toast.
        player.imv_down.performClick();
        assertEquals("Video Already Downloaded!", ShadowToast.getTextOfLatestToast());

        swipe(player);
        shadowOf(Looper.getMainLooper()).idle();
        // The second clip is not saved yet, so sharing downloads it first: the chooser's inner
        // intent carries "Heart Beats.mp4" as video/mp4 and the file exists in the folder.
        page(player, R.id.iv_share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        assertEquals("Heart Beats.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(new File(folder, "Heart Beats.mp4").isFile());
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void aDownloadedVideoIsSharedAndSentToWhatsAppAsItIs() throws IOException {
        VideoList.Datum clip = file(folder, "clip.mp4");
        // The clip already sits in the app folder, so it is shared from its own path without a
        // copy.
        Video_player_activity player = open(2, 0, clip);
        page(player, R.id.iv_share).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("clip.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // As the two halves show, with true the WhatsApp share targets com.whatsapp with the
        // clip's file Uri; with false it only shows the not-installed toast.
        whatsApp(true);
        page(player, R.id.iv_wp_share).performClick();
        send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(new File(clip.video)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        whatsApp(false);
        page(player, R.id.iv_wp_share).performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWhatsAppStatusIsSavedAsACopyAndSharedFromTheCopy() throws IOException {
        File statuses = new File(root, "WhatsApp/Media/.Statuses");
        Video_player_activity player = open(3, 0, file(statuses, "s1.mp4"), file(statuses, "s2.mp4"));
        // Saving a status is synchronous: the toast is set at once, and the copy in the folder has
        // the same name and the same bytes.
        player.imv_down.performClick();
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(FileUtils.readFileToByteArray(new File(statuses, "s1.mp4")),
                FileUtils.readFileToByteArray(new File(folder, "s1.mp4")));
        assertEquals(View.GONE, player.imv_down.getVisibility());

        swipe(player);
        shadowOf(Looper.getMainLooper()).idle();
        // The second status is shared from a copy that the share itself makes in the app folder.
        page(player, R.id.iv_share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("s2.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(new File(folder, "s2.mp4").isFile());
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void aSavedGifStatusHasNoDownloadIconAndIsSharedFromItsCopy() throws IOException {
        // the WhatsApp tab passes the base name as title and the status's path as video
        VideoList.Datum status = video("s1", file(new File(root, "WhatsApp/Media/.Statuses"), "s1.gif").video);
        // The copy s1.gif already exists in the folder, so the status titled "s1" counts as saved
        // on both pages and the icon stays hidden.
        File copy = new File(file(folder, "s1.gif").video);
        Video_player_activity player = open(3, 0, status, status);
        assertEquals(View.GONE, player.imv_down.getVisibility());
        swipe(player);
        assertEquals(View.GONE, player.imv_down.getVisibility());
        player.imv_down.performClick();
        assertEquals("Video Already Downloaded!", ShadowToast.getTextOfLatestToast());

        page(player, R.id.iv_share).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is the copy in the app folder, not the status path.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(folder.getName() + "/s1.gif"));
        whatsApp(true);
        page(player, R.id.iv_wp_share).performClick();
        assertEquals(Uri.fromFile(copy), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theDownloadIconShowsOnlyForAVideoNotYetInTheAppFolder() throws IOException {
        // read right after each swipe: the icon the page listener sets, before the adapter binds the page again
        file(folder, "Saved.mp4");
        // Both items serve the same clip, so only the title decides: "Saved" matches Saved.mp4 in
        // the folder, and the icon hides on page 2.
        Video_player_activity online = open(1, 0, served("New", "clip1.mp4"), served("Saved", "clip1.mp4"));
        assertEquals(View.VISIBLE, online.imv_down.getVisibility());
        swipe(online);
        assertEquals(View.GONE, online.imv_down.getVisibility());

        VideoList.Datum downloaded = file(folder, "clip.mp4");
        Video_player_activity local = open(2, 0, downloaded, downloaded);
        swipe(local);
        assertEquals(View.GONE, local.imv_down.getVisibility());

        VideoList.Datum status = file(new File(root, "WhatsApp/Media/.Statuses"), "s1.mp4");
        // The status has no copy in the folder yet, so the icon shows.
        Video_player_activity whatsApp = open(3, 0, status, status);
        swipe(whatsApp);
        assertEquals(View.VISIBLE, whatsApp.imv_down.getVisibility());
    }

    @Test
    public void theScreenIsKeptOnOnlyWhileThePlayerIsInFront() {
        open(1, 0, served("Love Forever", "clip1.mp4"));
        // The lock is held while the activity is resumed, dropped on pause, taken again on resume
        // and dropped by the end of destroy.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(lock.isHeld());
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void aFailedDownloadIsNeitherSavedNorShared() {
        Video_player_activity player = open(1, 0, served("Love Forever", "clip1.mp4"));
        // The backend answers 404 for /files/, so the download fails, no file is written and the
        // icon stays visible.
        backend().statuses().put("/files/", 404);
        player.imv_down.performClick();
        waitUntil(() -> "Video Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder, "Love Forever.mp4").exists());
        assertEquals(View.VISIBLE, player.imv_down.getVisibility());

        backend().statuses().put("/files/", 0);
        // The old "Download Failed" toast is cleared, so waitUntil cannot match it again.
        ShadowToast.reset();
        page(player, R.id.iv_share).performClick();
        waitUntil(() -> "Video Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing still fails with the status set to 0: no activity starts and share_status stays
        // 0.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, Video_player_activity.share_status);
    }

    @Test
    public void aStatusGoneBeforeItsSaveLeavesNoCopy() throws IOException {
        VideoList.Datum status = file(new File(root, "WhatsApp/Media/.Statuses"), "s1.mp4");
        Video_player_activity player = open(3, 0, status);
        // The status is deleted before the save, which then fails, leaves no copy and keeps the
        // icon visible.
        new File(status.video).delete();
        player.imv_down.performClick();
        assertEquals("Video Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "s1.mp4").exists());
        assertEquals(View.VISIBLE, player.imv_down.getVisibility());
    }
}
