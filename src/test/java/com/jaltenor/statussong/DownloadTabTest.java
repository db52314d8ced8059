/*
 * Tests MainActivity's Download tab, which lists saved videos and saved pictures. Files are placed
 * with WhatsappTabTest.put in a saved folder, with a pictures subfolder named by
 * R.string.wp_image. openDownloadTab grants storage, builds MainActivity and clicks its download
 * button, expecting pager page 3. tab, videoList and gallery then reach the nested fragments
 * through WallpaperAndDownloadFragment's child fragment manager. The expected lists follow the
 * third argument of put, largest first, which is the order the test names call newest first.
 * systemGrants plays the system permission screen by answering the latest permission request with
 * every permission granted.
 */
package com.jaltenor.statussong;

import static android.os.Looper.getMainLooper;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static com.jaltenor.statussong.WhatsappTabTest.find;
import static com.jaltenor.statussong.WhatsappTabTest.nextStarted;
import static com.jaltenor.statussong.WhatsappTabTest.put;
import static com.jaltenor.statussong.WhatsappTabTest.row;
import static com.jaltenor.statussong.WhatsappTabTest.savedFolder;
import static com.jaltenor.statussong.WhatsappTabTest.sharedPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;
import com.jaltenor.statussong.video.Video_player_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.DownloadVideoFragment;
import app.gallery.PictureGalleryFragment;
import app.gallery.WallpaperAndDownloadFragment;

/** Download tab: the saved videos and pictures. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest {

    /**
     * The extra keys under which a permission request intent carries the asked names and the
     * answered results; receiveResult needs both for the activity to see the grant.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private File videos;
    private File pictures;

    @Before
    public void setUp() throws IOException {
        offline();
        TestSupport.storage();
        videos = savedFolder();
        // Pictures live one level below the saved videos folder, in a subfolder named by the
        // wp_image string.
        pictures = new File(videos, RuntimeEnvironment.getApplication().getString(R.string.wp_image));
        pictures.mkdirs();
    }

    private MainActivity openDownloadTab() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.downloadTab.performClick();
        shadowOf(getMainLooper()).idle();
        // Page 3 is the download page; the helpers below assume the tab's fragments are attached.
        assertEquals(3, MainActivity.pager.getCurrentItem());
        return main;
    }

    private static WallpaperAndDownloadFragment tab(MainActivity main) {
        return find(main.getSupportFragmentManager(), WallpaperAndDownloadFragment.class);
    }

    private static DownloadVideoFragment videoList(MainActivity main) {
        DownloadVideoFragment list = find(tab(main).getChildFragmentManager(), DownloadVideoFragment.class);
        // Loading is over once either the empty text or the list becomes visible; until then,
        // adapter and titles may not be set yet.
        waitUntil(() -> list.emptyText.getVisibility() == View.VISIBLE || list.recyclerView.getVisibility() == View.VISIBLE);
        return list;
    }

    private static PictureGalleryFragment gallery(MainActivity main) {
        return find(tab(main).getChildFragmentManager(), PictureGalleryFragment.class);
    }

    private static List<String> titles(DownloadVideoFragment list) {
        List<String> titles = new ArrayList<>();
        list.adapter.videos.forEach(d -> titles.add(d.title));
        return titles;
    }

    /** The system's permission screen answers the activity's latest request. */
    private static void systemGrants(MainActivity main) {
        // The newest activity started for result is the permission screen; its intent holds the
        // asked names, which size the results array.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Storage is also granted in the shadow, so permission checks made after the result also
        // pass.
        grantStorage();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionTheVideosAskAndLoadOnceGranted() throws IOException {
        // declined before: the list explains first, and its OK asks again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Permission is not granted here, so the list must wait; the rationale flag set above
        // makes it show an explanation dialog first.
        put(videos, "saved.mp4", 1_000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        DownloadVideoFragment list = find(tab(main).getChildFragmentManager(), DownloadVideoFragment.class);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please grant permission", shadowOf(explain).getTitle().toString());
        // This first answer is to MainActivity's own startup request, which is the latest one at
        // this point, not the list's.
        systemGrants(main); // the main screen's own request

        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking OK only asks again, so the list has no adapter until that second request is
        // answered.
        assertNull(list.adapter);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        systemGrants(main);
        waitUntil(() -> list.adapter != null);
        assertEquals(Arrays.asList("saved.mp4"), titles(list));
    }

    @Test
    public void videosNewestFirstOpenInPlayerAndDeleteAfterAsking() throws IOException {
        put(videos, "old.mp4", 1_000_000L);
        put(videos, "new.gif", 3_000_000L);
        // Of these four, only old.mp4 and new.gif are listed: upper.MP4 is left out despite its
        // extension in a different case, and note.txt is left out as well.
        put(videos, "upper.MP4", 2_000_000L);
        put(videos, "note.txt", 4_000_000L);
        DownloadVideoFragment list = videoList(openDownloadTab());
        assertEquals(Arrays.asList("new.gif", "old.mp4"), titles(list));

        // Row 1 is old.mp4, the second entry, so the player gets pos 1; down is 2 from this list,
        // where the online grid passes 1.
        row(list.recyclerView, 1, R.id.iv_thumb).performClick();
        Intent play = nextStarted();
        assertEquals(Video_player_activity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals(2, play.getIntExtra("down", -1));

        row(list.recyclerView, 1, R.id.ic_more).performClick();
        // the row's menu (an appcompat popup list) has one item, delete
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete video", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the row's own file is removed, and the adapter's list shrinks with it.
        assertFalse(new File(videos, "old.mp4").exists());
        assertTrue(new File(videos, "new.gif").exists());
        assertEquals(Arrays.asList("new.gif"), titles(list));
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Video Delete Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothListsRefreshEachTimeTheTabShows() throws IOException {
        MainActivity main = openDownloadTab();
        // Both lists start empty and show their empty texts.
        assertEquals("No videos!", videoList(main).emptyText.getText().toString());
        assertEquals("No Image!", gallery(main).emptyText.getText().toString());

        put(videos, "later.mp4", 1_000_000L);
        put(pictures, "later.png", 1_000_000L);
        // Switching to the wallpaper tab and back is what reloads the lists; the files added above
        // appear only after the tab shows again.
        main.wpTab.performClick();
        main.downloadTab.performClick();
        shadowOf(getMainLooper()).idle();
        DownloadVideoFragment list = videoList(main);
        waitUntil(() -> list.adapter != null);
        assertEquals(Arrays.asList("later.mp4"), titles(list));
        assertEquals("later.png", gallery(main).pictures.get(0).getName());
    }

    @Test
    public void picturesNewestFirstOpenShareAndDeleteAfterAsking() throws IOException {
        // Files are given values 1 to 8 million in name order. The gallery keeps only the six with
        // jpg, jpeg or png in all-lower or all-upper case, so g.Jpg and h.gif drop out, leaving
        // f.JPEG first down to a.jpg.
        String[] names = {"a.jpg", "b.JPG", "c.png", "d.PNG", "e.jpeg", "f.JPEG", "g.Jpg", "h.gif"};
        for (int i = 0; i < names.length; i++) {
            put(pictures, names[i], 1_000_000L * (i + 1));
        }
        MainActivity main = openDownloadTab();
        WallpaperAndDownloadFragment tab = tab(main);
        tab.tabLayout.getTabAt(1).select();
        // Selecting the pictures tab is animated, so the looper is idled a second before the
        // gallery is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        PictureGalleryFragment gallery = gallery(main);
        List<String> shown = new ArrayList<>();
        gallery.pictures.forEach(f -> shown.add(f.getName()));
        assertEquals(Arrays.asList("f.JPEG", "e.jpeg", "d.PNG", "c.png", "b.JPG", "a.jpg"), shown);

        row(gallery.recyclerView, 1, R.id.thumbnail).performClick();
        Intent open = nextStarted();
        assertEquals(Picture_Activity.class.getName(), open.getComponent().getClassName());
        // Row 1 of the gallery is e.jpeg, and its full path and position 1 are passed to the
        // viewer.
        assertEquals(new File(pictures, "e.jpeg").getPath(), open.getStringExtra("Pic"));
        assertEquals(1, open.getIntExtra("pos", -1));
        assertEquals(0, Picture_Activity.sourceType);
        Picture_Activity viewer = Robolectric.buildActivity(Picture_Activity.class, open).setup().get();
        assertEquals("e.jpeg", viewer.titleView.getText().toString());
        // The viewer hides its download button for a picture that is already saved.
        assertEquals(View.GONE, viewer.downloadView.getVisibility());

        row(gallery.recyclerView, 2, R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // sourceType is static; setting it to 1 before Open and finding 0 afterwards shows that
        // the menu's open action sets it to 0.
        Picture_Activity.sourceType = 1;
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_open));
        assertEquals(new File(pictures, "d.PNG").getPath(), nextStarted().getStringExtra("Pic"));
        assertEquals(0, Picture_Activity.sourceType);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.add_share));
        // Row 2 is d.PNG, so the shared path must end with the pictures folder and that file name.
        assertTrue(sharedPath("image/*").endsWith("/" + pictures.getName() + "/d.PNG"));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("d.PNG", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new File(pictures, "d.PNG").exists());
        // Six pictures were shown, so deleting d.PNG leaves five.
        assertEquals(5, gallery.recyclerView.getAdapter().getItemCount());
        assertEquals("Picture Delete Successfully", ShadowToast.getTextOfLatestToast());
    }
}
