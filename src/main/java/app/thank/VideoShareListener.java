/*
 * Handles the share button on a video row. It stores the row's URL and file name on the adapter.
 * If that file already exists under the adapter's download folder, it passes the file's absolute
 * path to shareVideo. Otherwise it sets pendingShareMode to 1 and starts a DownloadTask for the
 * URL.
 */
package app.thank;

import android.util.Log;
import android.view.View;

import app.thank.VideoPlayerFragment.VideoAdapter;
import app.thank.VideoPlayerFragment.VideoAdapter.VideoViewHolder;

import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import java.io.File;

public class VideoShareListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;
    public final VideoViewHolder holder;

    public VideoShareListener(VideoAdapter adapter, int position, VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.e("vvvv....",".........iv_share.............");
            // Writes the shared adapter fields, overwriting whatever an earlier click on any row
            // left there.
            adapter.videoUrl = adapter.videos.get(position).video;
            Log.e("vvvv....", ".1111...shar.3333...fileURL :::: " + adapter.videoUrl);
            adapter.fileName = fileNameFor(adapter.videos.get(position).title);
            // Same path the download listener checks, so a video already downloaded there is
            // shared here without fetching it again.
            File file = new File(adapter.downloadDir + "/" + MainActivity.appFolderName + "/" + adapter.fileName);
            boolean exists = file.exists();
            StringBuilder sb = new StringBuilder();
            sb.append("........alrady_exit.exists() :::: ");
            sb.append(exists);
            Log.e("vvvv....", sb.toString());
            if (exists) {
                adapter.shareVideo(file.getAbsolutePath());
            } else {
                // Set before execute, so the mode is already recorded when the task starts. The
                // WhatsApp share listener records 2 instead.
                VideoPlayerFragment.pendingShareMode = 1;
                adapter.new DownloadTask().execute(adapter.videoUrl);
                // As in the download listener, a set adPrefs flag is cleared and the row's play
                // button is shown.
                if (VideoPlayerFragment.adPrefs.isShowAd()) {
                    VideoPlayerFragment.adPrefs.setShowAd(false);
                    holder.playbackButton.setVisibility(View.VISIBLE);
                    holder.playbackButton.setImageResource(R.drawable.ic_play);
                }
            }
    }

    /**
     * Must match fileNameFor in the download and WhatsApp share listeners, or an existing file
     * will not be found.
     */
    private static String fileNameFor(String title) {
        return String.valueOf(title).replace(File.separatorChar, '_') + ".mp4";
    }
}
