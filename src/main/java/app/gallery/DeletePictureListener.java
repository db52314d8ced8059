/*
 * Runs when the delete confirmation is accepted. It deletes the image file at the given path and
 * drops the entry at the given index from the adapter's shared static list. It then asks the media
 * scanner to rescan the path so gallery apps stop listing it, and refreshes the grid.
 */
package app.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Deleting downloaded picture
 */
public class DeletePictureListener implements DialogInterface.OnClickListener {

    public final PictureGalleryFragment.PictureAdapter adapter;
    public final String path;
    public final int position;

    public DeletePictureListener(PictureGalleryFragment.PictureAdapter pictureAdapter, String videoPath, int videoPos) {
        this.adapter = pictureAdapter;
        this.path = videoPath;
        this.position = videoPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The list entry is removed, the list refreshed and the toast shown only when delete()
        // succeeds.
        File file = new File(path);
        if (!file.delete()) {
            return;
        }

        PictureGalleryFragment.PictureAdapter.pictures.remove(position);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        adapter.activity.sendBroadcast(intent);

        // notifyDataSetChanged rebinds every row, so later rows get listeners with their shifted
        // index: deleting index 1 from [a, b, c] leaves c at index 1.
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, "Picture Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
