/*
 * Lists the .mp4 and .gif files from the app's folder under the public Downloads directory in a
 * two-column grid, and lets the user play or delete them. onCreateView checks the storage
 * permission and either starts LoadVideosTask at once or asks for the permission, and
 * onRequestPermissionsResult starts the task once it is granted. The task builds the videos list
 * on a background thread, and onPostExecute hands that list to a new VideoAdapter, so the fragment
 * and the adapter share one list object. A tap opens the player and stores the serialized list in
 * shared preferences; the popup menu's delete goes through a confirmation dialog and
 * DeleteVideoListener.
 */
package app.gallery;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.video.VideoItem;

import com.bumptech.glide.Glide;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadVideoFragment extends Fragment {
    /**
     * Intermediate list of name/path pairs, rebuilt by each LoadVideosTask run before being copied
     * into videos.
     */
    public ArrayList<VideoItem> videoItems;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public VideoAdapter adapter;
    public TextView emptyText;
    /**
     * Entries shown in the grid; each load replaces this with a new list, and the adapter holds
     * the list from the load that created it.
     */
    public List<VideoList.Datum> videos = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_video_pic, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.pv_recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyText = (TextView) view.findViewById(R.id.tv_no);

        // Below API 23 the storage permission is granted at install, so loading starts without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            new LoadVideosTask().execute();
        } else {
            // The permission is checked through MainActivity.instance, so that activity must
            // already exist.
            int writePermission = MainActivity.instance.checkSelfPermission(WRITE_EXTERNAL_STORAGE);

            if (writePermission == PackageManager.PERMISSION_GRANTED) {
                new LoadVideosTask().execute();
            } else {
                // When the system advises explaining the request, a dialog does so first; Cancel
                // only closes it and loads nothing.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.instance);
                    alertBuilder.setMessage("Write external storage permission is required.");
                    alertBuilder.setTitle("Please grant permission");
                    alertBuilder.setPositiveButton("OK", new RetryPermissionListener());
                    alertBuilder.setNeutralButton("Cancel", null);
                    alertBuilder.create().show();
                } else {
                    // Request code 123 is the code onRequestPermissionsResult matches before it
                    // loads.
                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        }
        return view;
    }



    /**
     * OK button of the rationale dialog: it repeats the same request with code 123.
     */
    public class RetryPermissionListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since a single permission is requested; an empty result
        // array takes the denial branch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 123) {
                new LoadVideosTask().execute();
            }
        } else {

            // Any denial shows this text whatever the request code, and no load is started.
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("Please grant permission. To access your downloaded videos.");

        }
    }

    /**
     * Scans the download folder in doInBackground, then switches the views in onPostExecute on the
     * main thread; each run replaces both lists wholesale.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            Log.d("llll.....", ".......GetStatusesAsyncTask...........doInBackground");


            // The target folder is MainActivity.appFolderName inside the public Downloads
            // directory.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName);
            videoItems = new ArrayList<>();
            videos = new ArrayList<>();
            // listFiles returns null when the directory is missing or unreadable; both null checks
            // then skip, the lists stay empty, and onPostExecute shows No videos!.
            File[] files = directory.listFiles();
            if (files != null) {
                // Sorting happens before filtering, so the grid keeps the NewestFirstComparator
                // order.
                Arrays.sort(files, new NewestFirstComparator());
            }
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        VideoItem item = new VideoItem();
                        item.name = file.getName();
                        item.path = file.getAbsolutePath();
                        // The suffix match is case-sensitive: clip.mp4 and loop.gif are kept,
                        // while clip.MP4 and notes.txt are skipped.
                        if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                            videoItems.add(item);
                        }
                    }
                }
                // Each kept item becomes a Datum whose title is the file name and whose video is
                // the absolute path, which is what VideoAdapter reads.
                if (!videoItems.isEmpty()) {
                    for (VideoItem item : videoItems) {

                        VideoList.Datum datum = new VideoList.Datum();
                        datum.title = item.name;
                        datum.video = item.path;
                        videos.add(datum);
                    }
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("llll.....", ".......GetStatusesAsyncTask...........onPostExecute");

            progressBar.setVisibility(View.GONE);

            progressBar.setVisibility(View.GONE);
            // With no entries the empty text replaces the grid; otherwise a new adapter over the
            // freshly built list is installed with a two-column grid.
            if (videos.isEmpty() || videos.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("No videos!");
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new VideoAdapter(MainActivity.instance, videos);
                recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.instance, 2));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        Log.e("bbbb.....", ".Download_VideoFragment......onResume..................");
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Binds the Datum list to grid cells and owns the play and delete actions; context is used for
     * inflation, dialogs, starting the player and shared preferences.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public Context context;
        public List<VideoList.Datum> videos;

        public VideoAdapter(Context context, List<VideoList.Datum> videos) {
            this.context = context;
            this.videos = videos;

        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates VideoViewHolder, so this check passes for every
            // holder from this adapter.
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                final VideoList.Datum item = videos.get(position);
                // Glide loads the thumbnail from the local file at item.video.
                Glide.with(viewHolder.itemView.getContext()).load(new File(item.video)).into(viewHolder.thumbView);

                viewHolder.titleView.setText(item.title);
                // Tapping the cell or the thumbnail plays the video at the position bound here.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(position);
                    }
                });

                viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(position);
                    }
                });

                // The overflow icon opens a popup; only the delete_video item acts, but every
                // click returns true to mark it handled.
                viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu menu = new PopupMenu(context, view);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (menuItem.getItemId() == R.id.delete_video) {
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                                    alertBuilder.setTitle(context.getResources().getString(R.string.delete_title)).setMessage(context.getResources().getString(R.string.delete_msg));
                                    // Yes runs DeleteVideoListener with the path and the bound
                                    // position. On a successful delete it removes that index from
                                    // this adapter's list and calls notifyDataSetChanged, so the
                                    // cells rebind with new positions. No does nothing beyond
                                    // closing the dialog.
                                    alertBuilder.setPositiveButton(context.getResources().getString(R.string.yes), new DeleteVideoListener(VideoAdapter.this, videos.get(position).video, position)).setNegativeButton(context.getResources().getString(R.string.no), new DismissListener(VideoAdapter.this));
                                    AlertDialog alertDialog = alertBuilder.create();
                                    alertDialog.show();
                                }
                                return true;
                            }
                        });
                        menu.inflate(R.menu.video_item_popup);
                        menu.show();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_down_video, parent, false));
        }

        /**
         * Serializes the whole list to JSON with Gson and starts Video_player_activity with extra
         * pos set to the index (the third cell gives 2) and down set to 2. It then stores the JSON
         * under MyObject in the yourPrefsKey preferences using commit, which writes synchronously.
         */
        public final void playVideo(int position) {
            String json = new com.google.gson.Gson().toJson(videos);
            Intent i = new Intent(context, Video_player_activity.class);
            i.putExtra("pos", position);
            i.putExtra("down", 2);
            context.startActivity(i);

            SharedPreferences prefs = context.getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MyObject", json);
            editor.commit();
        }

        /**
         * Holds the title text, thumbnail and overflow icon views, found once for each inflated
         * item_down_video cell.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, moreView;

            public VideoViewHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                thumbView = (ImageView) v.findViewById(R.id.iv_thumb);
                moreView = (ImageView) v.findViewById(R.id.ic_more);


            }
        }
    }

}
