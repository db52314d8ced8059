/*
 * Scan-completion callback for MediaScannerConnection that only logs the path the scanner finished
 * with; nothing else changes.
 */
package app.thank;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.thank.VideoPlayerFragment.VideoAdapter;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        public MediaScanListener(VideoAdapter videoAdapter) {

        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.i("vvvv......", "Finished scanning " + path);
        }
    }
