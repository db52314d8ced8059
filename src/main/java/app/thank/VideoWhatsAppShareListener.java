/*
 * WhatsApp share button for one video page. A tap writes the video URL and the derived file name
 * into fields shared on the adapter, then either shares the saved copy or starts a download.
 * Before the download task starts, VideoPlayerFragment's static pendingShareMode is set to 2 to
 * record which share is waiting. Because the tap also clears the ad flag in shared prefs, only one
 * page per flag shows the play button.
 */
package app.thank;

import android.util.Log;
import android.view.View;

import app.thank.VideoPlayerFragment.VideoAdapter;
import app.thank.VideoPlayerFragment.VideoAdapter.VideoViewHolder;

import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import java.io.File;

public class VideoWhatsAppShareListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    /**
     * Fixed when the page is bound. It indexes adapter.videos at click time, so the list must
     * still hold that entry then.
     */
    public final int position;
    public final VideoViewHolder holder;

    public VideoWhatsAppShareListener(VideoAdapter adapter, int position, VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Looks up the file the same way as the share listener. An existing file goes to
     * shareToWhatsApp; a missing one records mode 2 and starts the download.
     */
    @Override
    public void onClick(View v) {
        Log.e("vvvv....",".........iv_share.............");
            // These adapter fields are shared and are overwritten on every tap, so the next
            // download reads the values from the latest tap.
            adapter.videoUrl = adapter.videos.get(position).video;
            adapter.fileName = fileNameFor(adapter.videos.get(position).title);
            File file = new File(adapter.downloadDir + "/" + MainActivity.appFolderName + "/" + adapter.fileName);
            boolean exists = file.exists();
            StringBuilder sb = new StringBuilder();
            sb.append("........alrady_exit.exists() :::: ");
            sb.append(exists);
            Log.e("vvvv....", sb.toString());
            if (exists) {
                adapter.shareToWhatsApp(file.getAbsolutePath());
            } else {
                VideoPlayerFragment.pendingShareMode = 2;
                adapter.new DownloadTask().execute(adapter.videoUrl);
                // Follows the same show-ad rule: only the first download while the flag is set
                // clears it and shows the play button.
                if (VideoPlayerFragment.adPrefs.isShowAd()) {
                    VideoPlayerFragment.adPrefs.setShowAd(false);
                    holder.playbackButton.setVisibility(View.VISIBLE);
                    holder.playbackButton.setImageResource(R.drawable.ic_play);
                }
            }
    }

    /**
     * Must stay identical to the other two listeners' fileNameFor so all three resolve the same
     * file.
     */
    private static String fileNameFor(String title) {
        // The title "Heart/Beats" becomes "Heart_Beats.mp4". A null title becomes "null.mp4"
        // through String.valueOf, so it does not throw.
        return String.valueOf(title).replace(File.separatorChar, '_') + ".mp4";
    }
}
