/*
 * Callback for a media scanner connection: when scanning of a file completes, it only logs the
 * scanned path, and the resulting Uri is not used.
 */
package app.videoplayer;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.jaltenor.statussong.video.Video_player_activity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(Video_player_activity videoAdapter) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("vvvv......", "Finished scanning " + path);
    }
}
