/*
 * Lists .mp4 and .gif files from a folder under external storage in a two-column grid, newest
 * first. onCreateView finds the views, sets the static statusPath, shows the progress bar and
 * starts LoadVideosTask. The task builds mediaFiles and then videoData off the UI thread, and its
 * onPostExecute either attaches a new VideoAdapter or shows the empty text. For each row the
 * adapter checks whether a same-named copy exists under Downloads/<appFolderName> and shows either
 * the save or the share button, and tapping the thumbnail opens the player. copyFile copies one
 * file to another path and asks the media scanner to index the result.
 */
package app.ads.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.video.VideoItem;

import com.bumptech.glide.Glide;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class VideoListFragment extends Fragment {
    public RecyclerView.LayoutManager layoutManager;
    public VideoAdapter adapter;
    public ArrayList<VideoItem> mediaFiles = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView  emptyText;
    /**
     * Static, so every instance shares it; each onCreateView writes it, and the background task
     * reads it.
     */
    public static String statusPath;
    /**
     * The task replaces this list with a new object, so an adapter built earlier keeps the list it
     * was given.
     */
    public List<VideoList.Datum> videoData = new ArrayList<>();
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_video_pic, container, false);
        statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        Log.e("lllll", "....WHATSAPP_STATUSES_LOCATION ::: " + statusPath);
        emptyText = (TextView) v.findViewById(R.id.tv_no);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.pv_recyclerView);

        // set a GridLayoutManager with default vertical orientation and 2 columns
        layoutManager = new GridLayoutManager(MainActivity.instance, 2);
        recyclerView.setLayoutManager(layoutManager);
        progressBar.setVisibility(View.VISIBLE);
        // Started after every view field is assigned, because onPostExecute uses progressBar,
        // emptyText and recyclerView.
        new LoadVideosTask().execute();
        return v;
    }
    /**
     * doInBackground only fills the two lists; all view changes happen in onPostExecute on the UI
     * thread.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("llll.....", ".......get_wpVideo...........doInBackground");
            File directory = new File(statusPath);
            // New lists are assigned rather than the old ones cleared, so an attached adapter is
            // not changed during the background scan.
            mediaFiles = new ArrayList<>();
            videoData = new ArrayList<>();
            // listFiles returns null if the folder is missing or cannot be read; both lists then
            // stay empty and the empty text is shown.
            File[] files = directory.listFiles();
            if (files!=null){
                Log.d ("llll.....", ".......setAdapter...........listFiles :: "+files.length);
                // After the sort the grid shows the most recently modified file first.
                Arrays.sort (files, new ModifiedDateComparator());
            }
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory ()) {
                        VideoItem myFile = new VideoItem ();
                        // For example, "abc.mp4" is shown with the title "abc".
                        myFile.name = FilenameUtils.removeExtension(file.getName());
                        myFile.path = file.getAbsolutePath();
                        // The suffix check is case-sensitive, so a file named "ABC.MP4" is not
                        // listed.
                        if (file.getName().endsWith(".mp4")||file.getName().endsWith(".gif")) {
                            mediaFiles.add(myFile);
                        }
                    }
                }

                if (!mediaFiles.isEmpty()){
                    // Copies each file's name and absolute path into the Datum list that the
                    // adapter and PlayClickListener use.
                    for (VideoItem file : mediaFiles) {
                        VideoList.Datum faverite=new VideoList.Datum();
                        faverite.title = file.name;
                        faverite.video = file.path;
                        videoData.add(faverite);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("llll.....", ".......get_wpVideo...........onPostExecute");
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Log.d("llll.....", ".......setAdapter...........list :: " + videoData.size());
            // Each time the task finishes with entries, a new adapter is built over the task's own
            // videoData object.
            if (!videoData.isEmpty() && videoData.size() != 0){
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new VideoAdapter(videoData, MainActivity.instance);
                // Replaces the layout manager set in onCreateView with another two-column grid.
                recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.instance, 2));
                recyclerView.setAdapter(adapter);
            }else {
                emptyText.setText("No videos!");
                emptyText.setVisibility(View.VISIBLE);
                // The recycler view is hidden here, so rows from an earlier adapter are no longer
                // visible.
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding repeats each row's Downloads check, so the choice between the save and share
        // buttons is updated when the fragment comes back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds Datum entries to grid rows. The row's button depends on whether
     * Downloads/<appFolderName>/<file name> exists.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
        /**
         * PlayClickListener serializes this same list, so its order must match the adapter
         * positions.
         */
        public List<VideoList.Datum> videos;
        /**
         * Used as the Glide context, to start the player and to send the media scan broadcast.
         */
        public Activity activity;

        public VideoAdapter(List<VideoList.Datum> videos, Activity activity) {
            this.videos = videos;
            this.activity = activity;
        }
        @Override
        public int getItemCount() {
            return videos.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail, saveButton, shareButton;
            public TextView titleText;
            public ViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                saveButton = view.findViewById(R.id.save);
                shareButton = view.findViewById(R.id.share);
                titleText = view.findViewById(R.id.tv_name);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_video, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // One-element array so that SaveVideoClickListener can replace the File it holds.
            final File[] file = {new File(videos.get(position).video)};
            // For example, "abc.gif" is looked up as Downloads/<appFolderName>/abc.gif.
            final String fileName = file[0].getName();
            // The check runs on the UI thread at every bind, so the button state follows the
            // current contents of Downloads.
            final File alrady_exit = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + fileName);
            Log.e("vvvv....", "........alrady_exit.exists() :::: " + alrady_exit);
            Log.e("vvvv....", "........alrady_exit.exists() :::: " + alrady_exit.exists());
            // Exactly one of the two buttons is visible for each row.
            if (alrady_exit.exists()) {
                // already saved: offer sharing instead of saving
                holder.saveButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.VISIBLE);

            } else {
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);

            }
            Glide.with(activity).load(new File(videos.get(position).video)).into(holder.thumbnail);
            holder.titleText.setText(videos.get(position).title);

            // The position is captured at bind time and later sent to the player as the "pos"
            // extra.
            holder.thumbnail.setOnClickListener(new PlayClickListener(this, position));
            // The share listener gets the copy in Downloads, not the file in the status folder.
            holder.shareButton.setOnClickListener(new ShareVideoClickListener(this,alrady_exit));

            // Gets the one-element array, not the File itself, so a replacement File placed in it
            // is seen by anything holding the same array.
            holder.saveButton.setOnClickListener(new SaveVideoClickListener(this, file));
        }

        /**
         * Copies file1 to file2, creating the parent folders and the target first, then asks the
         * media scanner to index file2. A failed copy is printed, removes file2 and throws to the
         * caller.
         */
        public void copyFile(File file1, File file2, Activity context) throws IOException {
            Log.e("kkkkkk.......", ".....video_copyFile.....file :" + file1 + "\n....file2 : " + file2);
            // Creates the whole chain of missing parent folders before the target file is created.
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            if (!file2.exists()) {
                file2.createNewFile();
            }
            // Declared outside the try so that the outer finally can close the source even when
            // the copy fails.
            ReadableByteChannel source = null;
            FileChannel destination = null;
            try {
                FileInputStream sourceStream = new FileInputStream(file1);
                source = sourceStream.getChannel();
                destination = new FileOutputStream(file2).getChannel();
                try {
                    // Copies up to file1.length() bytes into file2 starting at position 0; opening
                    // the FileOutputStream has already truncated file2, so no old bytes remain
                    // after the copied data.
                    destination.transferFrom(source, 0, file1.length());
                    // The broadcast is sent only after transferFrom returns, so a failed copy is
                    // never indexed.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file2);
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                } finally {
                    // The inner finally closes the destination even if the scan broadcast throws.
                    destination.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Deletes the incomplete target so that a failed copy does not leave a partial
                // file behind.
                file2.delete();
                // Java's precise rethrow lets this compile under "throws IOException", because the
                // try block can throw only IOException or unchecked exceptions.
                throw e;
            } finally {
                // The source is null when opening file1 failed, and then there is nothing to
                // close.
                if (source != null) {
                    source.close();
                }
            }

        }

    }
}
