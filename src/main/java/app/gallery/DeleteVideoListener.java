package app.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the confirmed file and drops its list entry by position. It then asks the media scanner
 * to rescan the path. When delete() fails, the entry stays and nothing is shown.
 */
public class DeleteVideoListener implements DialogInterface.OnClickListener {

    public final DownloadVideoFragment.VideoAdapter adapter;
    public final String path;
    public final int position;

    public DeleteVideoListener(DownloadVideoFragment.VideoAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(path);
        if (!file.delete()) {
            return;
        }
        adapter.videos.remove(position);
        adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
