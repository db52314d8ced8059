/*
 * Click handler for one row of the video list. A tap opens a confirmation dialog, and the positive
 * button copies the row's file through the adapter's copyFile, shows a centred toast and rebinds
 * the list. The dialog, the toasts and the copy all use the adapter's activity, so that activity
 * has to be alive when the row is tapped. Apart from the shared one-element array, the listener
 * holds no state.
 */
package app.ads.picture;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.statussong.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Asks for confirmation, then copies the file to Downloads/<appFolderName> under its own file
 * name, unless a file of that name already exists there.
 */
public class SaveVideoClickListener implements View.OnClickListener {
    /**
     * Supplies the activity for the dialog and the toasts, and also copyFile and
     * notifyDataSetChanged.
     */
    public final VideoListFragment.VideoAdapter adapter;
    /**
     * This is the same array the adapter built for this row; file[0] is replaced on confirm.
     */
    public final File file[];

    public SaveVideoClickListener(VideoListFragment.VideoAdapter adapter, File[] file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built on the adapter's activity, so a finished activity cannot host it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.activity);
        alertDialog.setTitle("Save Video");
        alertDialog.setMessage("Save this Video File ?");
        alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String rawPath = file[0].toString();
                String rawTitle = file[0].getName().toString();

                // The slot gets a new File with the same path, so it still names the same location
                // after confirm.
                file[0] = new File(rawPath);
                // The target keeps the source name. For example, "abc.mp4" becomes
                // Downloads/<appFolderName>/abc.mp4, matching the adapter's file name
                // check.
                final File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + MainActivity.appFolderName + File.separator + rawTitle);
                // An existing target is never overwritten; a toast is shown instead.
                if (target.exists()) {
                    Toast toast = Toast.makeText(adapter.activity, "File Alrady Exits.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    // Any IOException from the copy is only printed. In that case no success toast
                    // appears and the list is not rebound, so the row keeps its save state.
                    try {

                        // The copy runs inside the dialog callback and finishes before the toast
                        // and the refresh below.
                        adapter.copyFile(file[0], target, adapter.activity);
                        Log.e("kkkkkk.......", ".....video..save.....");
                        final Toast toast = Toast.makeText(adapter.activity, "Video Saved Successfully", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // Rebinding flips this row from save to share now that the copy exists.
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
                // The dialog closes whether the copy succeeded, failed or was skipped.
                dialog.cancel();
            }
        });


        // The negative button only dismisses the dialog, leaving the file and the array untouched.
        alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alertDialog.show();

    }
}
