/*
 * Handles the download button of one list item. It stops playback and works out the local file
 * name the video would have. If that file already exists in the app folder under the activity's
 * download directory, it shows a toast. Otherwise it passes the URL to saveVideo or starts a
 * VideoDownloadTask, depending on downloadFlag. In every case the item's play/pause button is
 * reset to the play icon.
 */
package app.videoplayer;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {

    public DownloadClickListener(VideoAdapter.VideoViewHolder holder,
                                 VideoAdapter.VideoItemListener listener,
                                 int position,
                                 VideoList.Datum datum) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
        this.datum = datum;
    }

    public final VideoAdapter.VideoViewHolder holder;
    public final VideoAdapter.VideoItemListener listener;
    public final int position;
    public final VideoList.Datum datum;

    @Override
    public void onClick(View view) {
        // The listener given by the adapter must be a Video_player_activity.ItemHandler; any other
        // implementation makes this cast throw ClassCastException.
        Video_player_activity activity = ((Video_player_activity.ItemHandler) listener).activity;
        // make sure the app folder exists in Downloads
        File privateDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                MainActivity.appFolderName);
        if (!privateDir.exists()) {
            privateDir.mkdir();
        }
        Video_player_activity.stopPlayback(activity);

        String text = datum.title;
        // With downloadFlag 1 the name is the title plus ".mp4", so title "Song" gives "Song.mp4".
        // Any other flag uses the last path segment of the video path, so "media/clip.mp4" gives
        // "clip.mp4". The adapter and both share listeners use the same rule, so they agree on
        // whether a copy exists.
        text = Video_player_activity.downloadFlag == 1 ? text + ".mp4" : new File(datum.video).getName();

        final File alrady_exit = new File(activity.downloadDir + "/" + MainActivity.appFolderName + "/" + text);
        String fileURL = datum.video;

        Log.e("vvvv....", "........fileURL :::: " + fileURL);
        Log.e("vvvv....", "........alrady_exit.exists() :::: " + alrady_exit.exists());
        if (alrady_exit.exists()) {
            Toast.makeText(activity, "Video Already Downloaded!", Toast.LENGTH_SHORT).show();
        } else {
            if (Video_player_activity.downloadFlag == 3) {
                Log.e("vvvv....", "........fileURL :::: " + fileURL);
                // downloadFlag 3 hands the URL to the activity's saveVideo; every other flag goes
                // through a VideoDownloadTask instead.
                activity.saveVideo(fileURL);
            } else {
                activity.new VideoDownloadTask(fileURL, datum.title).execute(datum.video);
            }
        }
        holder.playPauseButton.setImageResource(R.drawable.ic_play);
    }
}
