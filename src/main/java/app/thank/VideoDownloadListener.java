/*
 * Handles the download button on a video row. It makes sure the app folder under Downloads exists
 * and records the row's URL and file name on the adapter. It then either reports an existing file
 * or starts the adapter's DownloadTask. The URL and name live in shared adapter fields, so each
 * click overwrites the values left by the previous one.
 */
package app.thank;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.thank.VideoPlayerFragment.VideoAdapter;
import app.thank.VideoPlayerFragment.VideoAdapter.VideoViewHolder;

import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import java.io.File;

// Click listeners
public class VideoDownloadListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;
    public final VideoViewHolder holder;

    public VideoDownloadListener(VideoAdapter adapter, int position, VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.e("vvvv....",".........iv_down.............");
            // mkdir creates only the last folder level, so the Downloads directory must already
            // exist.
            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    MainActivity.appFolderName);
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            adapter.videoUrl = adapter.videos.get(position).video;
            adapter.fileName = fileNameFor(adapter.videos.get(position).title);
            // Existence is checked under adapter.downloadDir joined with appFolderName and the
            // built file name.
            File file = new File(adapter.downloadDir + "/" + MainActivity.appFolderName + "/" + adapter.fileName);
            boolean exists = file.exists();
            StringBuilder sb = new StringBuilder();
            sb.append("........alrady_exit.exists() :::: ");
            sb.append(exists);
            Log.e("vvvv....", sb.toString());
            // An existing file only shows a toast; no new download starts.
            if (exists) {
                Toast.makeText(adapter.context, "Video Already Downloaded!", Toast.LENGTH_SHORT).show();
            } else {
                adapter.new DownloadTask().execute(adapter.videoUrl);
                // When the adPrefs flag is set, it is cleared and the row's playback button is
                // shown with the play icon.
                if (VideoPlayerFragment.adPrefs.isShowAd()) {
                    VideoPlayerFragment.adPrefs.setShowAd(false);
                    holder.playbackButton.setVisibility(View.VISIBLE);
                    holder.playbackButton.setImageResource(R.drawable.ic_play);
                }
            }
    }

    /**
     * "a/b" becomes "a_b.mp4", and a null title becomes "null.mp4". The two share listeners
     * must build the same name, or their exists checks will look for a different file.
     */
    static String fileNameFor(String title) {
        return String.valueOf(title).replace(File.separatorChar, '_') + ".mp4";
    }
}
