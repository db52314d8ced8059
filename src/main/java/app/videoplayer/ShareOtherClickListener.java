/*
 * Works like the general share button but sends every share through the activity's
 * shareToWhatsApp. With downloadFlag 2, the video path goes there directly. Otherwise an existing
 * local copy is shared. When no copy exists, share_status is set to 2 before saveVideo (flag 3) or
 * a VideoDownloadTask (any other flag) fetches the video. Playback is stopped first, and the
 * item's button is reset to the play icon at the end.
 */
package app.videoplayer;

import android.util.Log;
import android.view.View;

import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;

import java.io.File;

public class ShareOtherClickListener implements View.OnClickListener {

    public ShareOtherClickListener(VideoAdapter.VideoViewHolder holder,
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
        // The cast requires the adapter's listener to be a Video_player_activity.ItemHandler.
        Video_player_activity activity = ((Video_player_activity.ItemHandler) listener).activity;
        Video_player_activity.stopPlayback(activity);
        if (Video_player_activity.downloadFlag == 2) {
            Log.e("vvvv....", "...shar.2222...fileURL :::: " + datum.video);
            activity.shareToWhatsApp(datum.video);
        } else {
            String text = datum.title;
            text = Video_player_activity.downloadFlag == 1 ? text + ".mp4" : new File(datum.video).getName();
            // The path is downloadDir/appFolderName/name; for example, title "Song" with flag 1
            // resolves to downloadDir/appFolderName/Song.mp4.
            final File alrady_exit = new File(activity.downloadDir + "/" + MainActivity.appFolderName + "/" + text);
            Log.e("vvvv....", "........alrady_exit.exists() :::: " + alrady_exit.exists());
            if (alrady_exit.exists()) {
                activity.shareToWhatsApp(alrady_exit.getAbsolutePath());
            } else {
                if (Video_player_activity.downloadFlag == 3) {
                    // This button stores 2, while the general share button stores 1 in the same
                    // static field.
                    Video_player_activity.share_status = 2;
                    Log.e("vvvv....", "...shar.2222...fileURL :::: " + datum.video);
                    activity.saveVideo(datum.video);
                } else {
                    Video_player_activity.share_status = 2;
                    activity.new VideoDownloadTask(datum.video, datum.title).execute(datum.video);
                }
            }
        }
        holder.playPauseButton.setImageResource(R.drawable.ic_play);
    }
}
