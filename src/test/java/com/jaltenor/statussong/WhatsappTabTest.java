/*
 * Walks the WhatsApp tab of MainActivity over the WhatsApp/Media/.Statuses folder of a test
 * external storage. It covers the video and picture list fragments, saving a status into a folder
 * under Downloads named after the app, sharing the saved copy, and the Picture_Activity viewer.
 * setUp grants storage, turns the network off, empties storage, makes the status folder and resets
 * the viewer's static hint flag. put writes files whose content is their own name and whose
 * modified time is chosen, so both list order and copy contents can be checked. The other helpers
 * find fragments by type, lay out rows, confirm save dialogs by title and read the file path from
 * a chooser's share intent.
 */
package com.jaltenor.statussong;

import static android.os.Looper.getMainLooper;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;
import com.jaltenor.statussong.video.Video_player_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.picture.MediaTabsFragment;
import app.ads.picture.PictureListFragment;
import app.ads.picture.VideoListFragment;

/** Whatsapp tab: saved statuses (videos, pictures) and the picture viewer opened from them. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappTabTest {

    private File statuses;

    @Before
    public void setUp() throws IOException {
        grantStorage();
        offline();
        // Static flag, reset so that every test's first viewer shows the swipe hint.
        Picture_Activity.swipeAnimationShown = false;
        TestSupport.storage();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
    }

    /**
     * Writes the name as the file's bytes and sets the modified time in milliseconds; tests check
     * list order and copy contents against these.
     */
    static File put(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(modified);
        return f;
    }

    /**
     * Returns the first attached fragment of the type, or throws an AssertionError naming the type
     * when there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Idles first so the RecyclerView lays out; findViewHolderForAdapterPosition gives null for a
     * row not laid out, and the call below would then throw.
     */
    static View row(RecyclerView list, int position, int id) {
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Clicks the positive button of the latest (appcompat) dialog after checking its title. */
    static void confirm(String title) {
        // The cast fails if the latest dialog is a framework dialog rather than an appcompat one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The stream path of the chooser's share intent, checking its type. */
    static String sharedPath(String type) {
        // Shares go through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; only the
        // path is returned, so tests compare the folder and name at its end.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    /**
     * The folder the tests expect saves in: Downloads plus the app_name string.
     */
    static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private MediaTabsFragment openWhatsappTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.wpTab.performClick();
        shadowOf(getMainLooper()).idle();
        // Page 1 of the main pager is the WhatsApp tab.
        assertEquals(1, MainActivity.pager.getCurrentItem());
        return find(main.getSupportFragmentManager(), MediaTabsFragment.class);
    }

    private VideoListFragment videoList() {
        VideoListFragment list = find(openWhatsappTab().getChildFragmentManager(), VideoListFragment.class);
        // Loading runs off the main thread; the progress bar turning GONE marks the list as
        // filled.
        waitUntil(() -> list.progressBar.getVisibility() == View.GONE);
        return list;
    }

    private PictureListFragment pictureList() {
        MediaTabsFragment tabs = openWhatsappTab();
        // The second inner tab holds pictures; the one-second idle lets the pager settle on it.
        tabs.tabLayout.getTabAt(1).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tabs.viewPager.getCurrentItem());
        return find(tabs.getChildFragmentManager(), PictureListFragment.class);
    }

    @Test
    public void videosNewestFirstOpenInPlayerSaveGifThenShareTheCopy() throws IOException {
        // Newest first would give new.gif, upper.MP4, old.mp4, pic.jpg, but the list expected
        // below is only "new" then "old": the jpg, the folder and the upper-case MP4 are all left
        // out, and titles drop the extension.
        put(statuses, "old.mp4", 1_000_000L);
        put(statuses, "new.gif", 3_000_000L);
        put(statuses, "upper.MP4", 2_000_000L);
        put(statuses, "pic.jpg", 4_000_000L);
        new File(statuses, "folder.mp4").mkdir();
        VideoListFragment list = videoList();
        List<String> titles = new ArrayList<>();
        list.adapter.videos.forEach(d -> titles.add(d.title));
        assertEquals(Arrays.asList("new", "old"), titles);

        row(list.recyclerView, 0, R.id.thumbnail).performClick();
        Intent play = nextStarted();
        assertEquals(Video_player_activity.class.getName(), play.getComponent().getClassName());
        // The player receives the clicked row index as pos and, for this row, down=3; the list is
        // also stored in shared preferences under MyObject.
        assertEquals(0, play.getIntExtra("pos", -1));
        assertEquals(3, play.getIntExtra("down", -1));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", 0)
                .getString("MyObject", "").contains("new.gif"));

        // Before saving, the row offers Save and hides Share.
        assertEquals(View.GONE, row(list.recyclerView, 0, R.id.share).getVisibility());
        row(list.recyclerView, 0, R.id.save).performClick();
        confirm("Save Video");
        // The copy lands directly in the saved folder, with the same name and the same bytes.
        File copy = new File(savedFolder(), "new.gif");
        assertEquals("new.gif", new String(Files.readAllBytes(copy.toPath())));
        assertEquals("Video Saved Successfully", ShadowToast.getTextOfLatestToast());
        // the saved GIF switches its row to Share, which sends the copy
        assertEquals(View.GONE, row(list.recyclerView, 0, R.id.save).getVisibility());
        row(list.recyclerView, 0, R.id.share).performClick();
        // The share type is video/mp4, even for the GIF.
        assertTrue(sharedPath("video/mp4").endsWith("/" + savedFolder().getName() + "/new.gif"));
    }

    @Test
    public void savingAVideoThatIsAlreadyThereKeepsTheCopy() throws IOException {
        put(statuses, "clip.mp4", 1_000_000L);
        VideoListFragment list = videoList();
        // A copy already there, with different content, written after the list has loaded.
        File copy = put(savedFolder(), "clip.mp4", 2_000_000L);
        Files.write(copy.toPath(), "earlier copy".getBytes());
        row(list.recyclerView, 0, R.id.save).performClick();
        confirm("Save Video");
        // The save is refused and the earlier content stays untouched.
        assertEquals("File Alrady Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals("earlier copy", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void withoutStatusesBothListsSayEmpty() {
        // With the status folder gone, neither list has a source and each shows its own empty
        // text.
        statuses.delete();
        VideoListFragment videos = videoList();
        assertEquals("No videos!", videos.emptyText.getText().toString());
        assertEquals(View.VISIBLE, videos.emptyText.getVisibility());
        PictureListFragment pictures = find(videos.getParentFragment().getChildFragmentManager(), PictureListFragment.class);
        assertEquals("No Image !", pictures.emptyText.getText().toString());
        assertEquals(View.VISIBLE, pictures.emptyText.getVisibility());
    }

    @Test
    public void picturesOfSixExtensionsOpenInViewerSaveThenShareTheCopy() throws IOException {
        // Of nine files, only jpg, png and jpeg in all lower or all upper case count; g.Jpg, the
        // gif and the mp4 are left out, leaving six. All share one time, so only the set of names
        // is compared.
        for (String name : new String[]{"a.jpg", "b.JPG", "c.png", "d.PNG", "e.jpeg", "f.JPEG", "g.Jpg", "h.gif", "i.mp4"}) {
            put(statuses, name, 1_000_000L);
        }
        PictureListFragment list = pictureList();
        HashSet<String> names = new HashSet<>();
        list.files.forEach(f -> names.add(f.getName()));
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.JPG", "c.png", "d.PNG", "e.jpeg", "f.JPEG")), names);

        // Row 2 opens the viewer with its path and position, and sets the static sourceType to 1.
        row(list.recyclerView, 2, R.id.thumbnail).performClick();
        Intent open = nextStarted();
        assertEquals(Picture_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(list.files.get(2).getPath(), open.getStringExtra("Pic"));
        assertEquals(2, open.getIntExtra("pos", -1));
        assertEquals(1, Picture_Activity.sourceType);

        String name = list.files.get(2).getName();
        row(list.recyclerView, 2, R.id.save).performClick();
        confirm("Save Picture");
        // Pictures are saved into a wallpaperFolderName subfolder of the saved folder.
        File copy = new File(savedFolder(), MainActivity.wallpaperFolderName + "/" + name);
        assertEquals(name, new String(Files.readAllBytes(copy.toPath())));
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(list.recyclerView, 2, R.id.save).getVisibility());
        row(list.recyclerView, 2, R.id.share).performClick();
        assertTrue(sharedPath("image/*").endsWith("/" + MainActivity.wallpaperFolderName + "/" + name));
    }

    @Test
    public void savingAStatusGoneMeanwhileLeavesNoCopy() throws IOException {
        put(statuses, "a.jpg", 1_000_000L);
        PictureListFragment list = pictureList();
        row(list.recyclerView, 0, R.id.thumbnail).performClick();
        Picture_Activity viewer = Robolectric.buildActivity(Picture_Activity.class, nextStarted()).setup().get();
        // The status is deleted after the viewer opened, so the save writes no copy and Download
        // stays visible.
        new File(statuses, "a.jpg").delete();
        viewer.downloadView.performClick();
        confirm("Save Picture");
        assertFalse(new File(savedFolder(), MainActivity.wallpaperFolderName + "/a.jpg").exists());
        assertEquals(View.VISIBLE, viewer.downloadView.getVisibility());
    }

    @Test
    public void viewerSwipesSavesAndSharesTheCurrentPicture() throws IOException {
        put(statuses, "a.jpg", 1_000_000L);
        put(statuses, "b.png", 2_000_000L);
        PictureListFragment list = pictureList();
        row(list.recyclerView, 0, R.id.thumbnail).performClick();
        Intent open = nextStarted();
        Picture_Activity viewer = Robolectric.buildActivity(Picture_Activity.class, open).setup().get();
        String first = list.files.get(0).getName();
        String second = list.files.get(1).getName();
        assertEquals(first, viewer.titleView.getText().toString());
        assertEquals(View.VISIBLE, viewer.swipeView.getVisibility());
        // frames of the hint's animation (nothing draws on the JVM): it ends, then hides
        Animation hint = viewer.swipeView.getAnimation();
        // Nothing draws on the JVM, so the hint's animation clock is stepped in 50 ms frames up to
        // 10 s to run it to its end; the idle after it runs the posted hide.
        for (long frame = 0; frame <= 10_000; frame += 50) {
            hint.getTransformation(frame, new Transformation());
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, viewer.swipeView.getVisibility());

        // Moving to the second page switches the title and the download button to that picture.
        viewer.pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(second, viewer.titleView.getText().toString());
        assertEquals(View.VISIBLE, viewer.downloadView.getVisibility());
        viewer.downloadView.performClick();
        confirm("Save Picture");
        assertTrue(new File(savedFolder(), MainActivity.wallpaperFolderName + "/" + second).exists());
        assertFalse(new File(savedFolder(), MainActivity.wallpaperFolderName + "/" + first).exists());
        assertEquals("Picture Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.downloadView.getVisibility());
        viewer.shareView.performClick();
        // The viewer shares the status file itself, not the saved copy.
        assertTrue(sharedPath("image/*").endsWith("/.Statuses/" + second));

        // Download visibility follows whether the current picture has a saved copy: only the
        // second has one.
        viewer.pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, viewer.downloadView.getVisibility());
        viewer.pager.setCurrentItem(1);
        assertEquals(View.GONE, viewer.downloadView.getVisibility());
        viewer.backView.performClick();
        assertTrue(viewer.isFinishing());

        // the swipe hint shows only the first time
        Picture_Activity again = Robolectric.buildActivity(Picture_Activity.class, open).setup().get();
        assertEquals(View.GONE, again.swipeView.getVisibility());
    }
}
